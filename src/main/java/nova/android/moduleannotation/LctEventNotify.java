package nova.android.moduleannotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 用于观察者注解事件
 * 用于观察PeopleManger中的心跳数据和位置数据
 */
@Retention(RetentionPolicy.CLASS)
@Target(ElementType.METHOD)
@Inject("nova.android.moudlecompiler.generator.LctEventNotifyInjectGenerator")
public @interface LctEventNotify {
    /**
     * 心跳 1
     * 位置 2
     * 电量 3
     * 报警 4
     */
    int[] address();
}

/*
 * Meta-annotation that lists other annotation types, and is itself kept at runtime.
 * LoRequestMapping uses it to name LocalRequestMapping and CloudRequestMapping, and repeats their
 * four members with identical defaults.
 */
package nova.android.moduleannotation;

import java.lang.annotation.Annotation;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 组合注解,只能注解注解类型的类.用于组合某类注解,使其具有多种注解的功能.<br/>
 * 因为组合注解的计算需要用到注解处理器，所以组合注解的生效只能是在编译期间.
 *  ------------------------------------------------------------------<br>
 *  一些概念：<br>
     注解的生命周期：<br>
        RetentionPolicy.SOURCE-仅在源码时有效，类文件中和内存中都不存在.(编译器执行的一个临时功能)<br>
    	  RetentionPolicy.CLASS-仅在源码、类文件生存，被加载的时候消失,静静的躺在类文件中.(底层的一个时机功能)<br>
    	  RetentionPolicy.RUNTIME-在所有阶段都存在.(普通的一个预留接口功能)<br>
 */
@Target(ElementType.ANNOTATION_TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface Combine {
    /**
     * No default is given, so each use must list the annotation types explicitly.
     */
    Class<? extends Annotation>[] value();
}

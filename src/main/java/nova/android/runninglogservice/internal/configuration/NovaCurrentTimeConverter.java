/*
 * Renders the current clock time as a Logback pattern field, not the event's own timestamp. It
 * keeps one SimpleDateFormat per thread, because that class is not thread-safe.
 */
package nova.android.runninglogservice.internal.configuration;

import ch.qos.logback.classic.pattern.ClassicConverter;
import ch.qos.logback.classic.spi.ILoggingEvent;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

/**
 * @description: 自定义获取当前时间转换器，使得支持多线程。
 */
public class NovaCurrentTimeConverter extends ClassicConverter {
    /*@description 获取当前时间默认值*/
    private static final String DEFAULT_VALUE = "---";
    /*@description 格式化创建线程单独SimpleDateFormat*/
    private final ThreadLocal<SimpleDateFormat> mThreadLocal = new ThreadLocal<SimpleDateFormat>() {
        @Override
        protected SimpleDateFormat initialValue() {
            // Runs once per thread on its first get, giving millisecond precision with a fixed
            // locale.
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.CHINA);
        }
    };

    @Override
    public String convert(ILoggingEvent event) {
        String ret = DEFAULT_VALUE;
        try {
            // 当前时间
            SimpleDateFormat simpleDF = mThreadLocal.get();
            // The zone is reapplied on every call, so a later change of the default zone still
            // reaches a formatter the thread already has.
            simpleDF.setTimeZone(TimeZone.getDefault());
            ret = simpleDF.format(System.currentTimeMillis());
        } catch (Exception e) {
            // On failure the field prints "---".
            e.printStackTrace();
        }
        return ret;
    }
}

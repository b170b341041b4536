/*
 * Writes log lines to standard output or error when no SLF4J logger exists. Each public method
 * passes a level index to out. out prefixes a timestamp and a level label, turns the SLF4J-style
 * {} placeholders into %s and fills them with String.format. WARN and ERROR lines go to
 * System.err, the others to System.out.
 */
package nova.android.loggercomponent.logger;

import java.text.SimpleDateFormat;

/*
 * 输出到控制台的日志，slf4j不可用时使用
 */

public class SystemLogger {

    // message格式
    private static final String REGEX = "\\{\\}";
    private static final String REPLACEMENT = "%s";

    // 打印级别
    private static final int DEBUG = 0;
    private static final int INFO = 1;
    private static final int WARN = 2;
    private static final int ERORR = 3;

    /**
     * Indexed by the level constants 0 to 3, so this order must match DEBUG, INFO, WARN, ERORR.
     */
    private static final String[] LEVEL = {" DEBUG ", " INFO ", " WARN ", " ERROR "};

    public static void debug(String msg, Object... arguments) {
        out(DEBUG, msg, arguments);
    }

    public static void info(String msg, Object... arguments) {
        out(INFO, msg, arguments);
    }

    public static void warn(String msg, Object... arguments) {
        out(WARN, msg, arguments);
    }

    public static void error(String msg, Object... arguments) {
        out(ERORR, msg, arguments);
    }

    private static void out(final int level, final String msg, final Object... arguments) {
        try {
            String message;
            message = LEVEL[level].concat(msg);
            // A fresh formatter per call means no SimpleDateFormat, which is not thread-safe, is
            // shared between threads.
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss.SSS");
            message = dateFormat.format(System.currentTimeMillis()).concat(message);
            // Example: " INFO a={} b={}" with arguments [1, 2] becomes " INFO a=%s b=%s", which
            // formats to " INFO a=1 b=2" after the timestamp.
            message = String.format(message.replaceAll(REGEX, REPLACEMENT), arguments);
            if (level == ERORR || level == WARN) {
                System.err.println(message);
            } else {
                System.out.println(message);
            }

        } catch (Exception e) {
            // A format failure, for example a stray % in the text, lands here, and the line is
            // replaced by a stack trace.
            e.printStackTrace();
        }
    }
}

/*
 * Fallback console output used when no SLF4J logger is available. Each line is a timestamp, then
 * the level word, then the message, with any SLF4J-style {} placeholders filled by String.format.
 */
package nova.system.sdk.inter.core.basecomponent.logger;

import java.text.SimpleDateFormat;

class SystemLogger {
    private static final int DEBUG = 0;
    private static final int INFO = 1;
    private static final int WARN = 2;
    private static final int ERORR = 3;
    /**
     * Each {} becomes %s, so ("x={}", 5) prints "... INFO x=5".
     */
    private static final String REGEX = "\\{\\}";
    private static final String REPLACEMENT = "%s";

    private static final String[] LEVEL = {" DEBUG ", " INFO ", " WARN ", " ERROR "};

    public static void debug(String msg, Object... e) {
        out(DEBUG, msg, e);
    }

    public static void info(String msg, Object... e) {
        out(INFO, msg, e);
    }

    public static void warn(String msg, Object... e) {
        out(WARN, msg, e);
    }

    public static void error(String msg, Object... e) {
        out(ERORR, msg, e);
    }

    private static void out(int level, String msg, Object... e) {
        try {

            msg = LEVEL[level].concat(msg);
            msg = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss.SSS").format(System.currentTimeMillis()).concat(msg);
            // A stray % in the message, or too few arguments for the placeholders, makes
            // String.format throw. The catch below then prints the stack trace instead of the
            // line.
            msg = String.format(msg.replaceAll(REGEX, REPLACEMENT), e);

            // WARN and ERROR go to standard error, and DEBUG and INFO to standard output.
            if (level == ERORR || level == WARN) {
                //err：标准错误输出流
                System.err.println(msg);
            } else {
                //out：标准输出流
                System.out.println(msg);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}

/*
 * Console fallback for CommonLogger. It builds "<timestamp> LEVEL message", turns SLF4J-style "{}"
 * placeholders into "%s" for String.format, and writes WARN and ERROR to System.err and INFO to
 * System.out.
 */
package novj.publ.logger;

import java.text.SimpleDateFormat;


public class SystemLogger {

    private static final String[] LEVEL = new String[] { " DEBUG ", " INFO ", " WARN ", " ERROR " };

    public static void info(String format, Object... args) {
        out(1, format, args);
    }

    public static void warn(String format, Object... args) {
        out(2, format, args);
    }

    public static void error(String format, Object... args) {
        out(3, format, args);
    }

    private static void out(int level, String format, Object... args) {
        try {

            String levelString = LEVEL[level];
            String newFormat = levelString + format;
            @SuppressWarnings("all")
            SimpleDateFormat dateFormater = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss.SSS");
            String logFormat = dateFormater.format(System.currentTimeMillis());
            logFormat += newFormat;

            // A literal "%" in the message is read as a format specifier, so text such as "50%"
            // makes String.format throw. The catch below then prints a stack trace instead of the
            // line.
            String value = String.format(logFormat.replaceAll("\\{\\}", "%s"), args);

            if (level == 3 || level == 2) {
                System.err.println(value);
            } else {
                System.out.println(value);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

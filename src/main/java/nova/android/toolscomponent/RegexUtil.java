package nova.android.toolscomponent;

import java.util.regex.Pattern;

public class RegexUtil {
    /**
     * matches() needs the whole text to fit; a part with a leading zero such as 01 is refused.
     */
    private static final Pattern IPV4 = Pattern.compile("((25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)\\.){3}(25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)");
    /**
     * Needs at least one dot; labels of 1 to 63 characters with no hyphen at either end.
     */
    private static final Pattern DOMAIN = Pattern.compile("([a-zA-Z0-9]([a-zA-Z0-9-]{0,61}[a-zA-Z0-9])?\\.)+[a-zA-Z]{2,63}");

    public static boolean isIPv4Address(String text) {
        return text != null && IPV4.matcher(text).matches();
    }

    public static boolean isValidDomain(String text) {
        return text != null && DOMAIN.matcher(text).matches();
    }
}

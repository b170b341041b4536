package nova.android.toolscomponent;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.security.MessageDigest;

public class StringUtil {

    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    /**
     * True for text that is a JSON object or array.
     */
    public static boolean isJsonStr(String text) {
        if (isEmpty(text)) {
            return false;
        }
        try {
            // A number or a bare string also parses, so the type test below is what limits this to
            // object or array.
            JsonElement element = JsonParser.parseString(text);
            return element.isJsonObject() || element.isJsonArray();
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * True for text of decimal digits only.
     */
    public static boolean isNumeric(String text) {
        // Character.isDigit also accepts non-ASCII digits and there is no length limit, so true
        // does not mean the text fits an int.
        return !isEmpty(text) && text.chars().allMatch(Character::isDigit);
    }

    /**
     * The decimal value of text, or -1 when it is not a number.
     */
    public static int parseInt(String text) {
        try {
            // Null, overflow and non-numbers all give -1, so a parsed -1 cannot be told apart from
            // failure.
            return Integer.parseInt(text.trim());
        } catch (Exception e) {
            return -1;
        }
    }

    public static String getMd5FromBytes(byte[] bytes) {
        try {
            return BitConverter.toHexString(MessageDigest.getInstance("md5").digest(bytes));
        } catch (Exception e) {
            return "";
        }
    }
}

/*
 * Converts between subtitle time strings and integer milliseconds, parsing colon fields with an
 * optional decimal or ratio fraction, and formatting milliseconds back as h:mm:ss.
 */
package android.media.utils;

import java.util.Formatter;
import java.util.Locale;

public class TimeUtils{
    /**
     * 转换时间为毫秒
     * @param realTime
     * @return
     */
    public static int convertRealTimeToInt(String realTime){
        // Null or empty input gives -1, while any parse failure gives 0, so missing input can be
        // told apart from bad input.
        if (realTime == null || "".equals(realTime)) {
            return -1;
        }
        
        try {
            // A '.' or '-' separates the fraction, read as decimal digits or as a ratio a/b and
            // folded into a milliseconds field, e.g. "1:02.5" becomes "1:02:500" (62500) and
            // "0:07-1/4" becomes "0:07:250".
            String[] splits = realTime.split("\\.|-");
            boolean hasMillis = false;

            if (splits.length > 1) {
                String lastSplits = splits[1];
                String[] lastSplists = lastSplits.split("\\/");
                double milliSecond = 0.0;
                if (lastSplists.length > 1) {
                    milliSecond = Double.parseDouble(lastSplists[0])
                            / Double.parseDouble(lastSplists[1]);
                } else {
                    milliSecond = Double.parseDouble("0." + lastSplits);
                }
                realTime = splits[0] + ':' + (int)(1000 * milliSecond);
                hasMillis = true;
            }

            splits = realTime.split(":");
            // Fields are read from the right with base 1000, multiplied by 60 per field, so
            // "12:34" gives 754000.
            int time = 0, base = 1000;
            for (int i = splits.length - 1; i >= 0; i--) {
                int value = Integer.parseInt(splits[i]);
                // With four fields or a folded fraction the last one is already milliseconds; "0:00:14.0" gives 14000.
                // Otherwise, the last is seconds times 1000.
                if (i == splits.length - 1 && (splits.length == 4 || hasMillis)) {
                    time += value;
                } else {
                    time += value * base;
                    base *= 60;
                }
            }
            return time;
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * 获取真实时间
     * @param intTime
     * @return
     */
    public static String convertToRealTime(int intTime){
        // Milliseconds are truncated to whole seconds and hours do not wrap, e.g. 3723500 gives
        // "1:02:03".
        int second = intTime / 1000;
        int s = second % 60;
        int m = second / 60 % 60;
        int h = second / 3600;
        StringBuilder mFormatBuilder =new StringBuilder();
        Formatter mFormatter = new Formatter(mFormatBuilder, Locale.getDefault());
        mFormatBuilder.setLength(0);
        return mFormatter.format("%d:%02d:%02d", h, m, s).toString();
    }    

    public static void main(String[] args) {

        System.out.println(TimeUtils.convertRealTimeToInt("0:00:14.0"));

    }
}

/*
 * Gives output positions for red, green, blue and virtual red. The defaults are the identity order
 * 0 to 3, matching RGBValue.
 */
package nova.android.hwmonitorcomponent.external.bean;

/**
 * RGB顺序映射
 */
public class RGBIndexMapping {
    /**
     * R 0	color  IC输出
     * G 1
     * B 2
     * vR3
     */
    public int rIndex = 0;
    public int gIndex = 1;
    public int bIndex = 2;
    public int vrIndex = 3;

    public static class RGBValue {
        public static final int RED = 0;
        public static final int GREEN = 1;
        public static final int BLUE = 2;
        public static final int VIRTUAL_RED = 3;
    }
}

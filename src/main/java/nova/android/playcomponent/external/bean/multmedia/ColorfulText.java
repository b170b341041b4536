/*
 * Holds the settings for drawing one colorful text item on top of the base Text fields: gradient
 * colors, stroke, spacing, alignment, effect type, texture paths and an offset. toReverseArray
 * gives the gradient colors in back-to-front order.
 */
package nova.android.playcomponent.external.bean.multmedia;

import nova.android.playcomponent.external.bean.programinfo.ColorfulTextAttribute;
import nova.android.playcomponent.external.bean.programinfo.Offset;

public class ColorfulText extends Text {
    public static final String DEFAULT_COLORFUL_TEXT_TEXTURE_FILE_NAME = "default_colorful_text_texture.png";

    public int type;

    public boolean colorfulEnable;
    public boolean twinkleEnable;
    public boolean strokeEnable;
    public int strokeColor;
    public int strokeWidth;
    public int lineSpacing;
    public int letterSpacing;
    public int textAlignment;
    public ColorfulTextAttribute.Effect.Type effectType;
    public int[] gradientColors;
    public String textureFilePath;
    public String defaultTextureFilePath;
    public Offset offset;

    /**
     * The constructor always creates an Offset, so offset is non-null unless a caller later sets
     * it to null.
     */
    public ColorfulText(){
        offset = new Offset();
    }

    /**
     * Builds and returns a new array, leaving gradientColors unchanged; it returns null when no
     * gradient is set and an empty array for an empty one. Example: {A, B, C} becomes {C, B, A},
     * since index i reads from length - 1 - i.
     */
    public int[] toReverseArray() {
        if (gradientColors == null) {
            return null;
        }
        int[] orderedArray = new int[gradientColors.length];
        for (int i = 0; i < gradientColors.length; i++) {
            orderedArray[i] = gradientColors[gradientColors.length - 1 - i];
        }
        return orderedArray;
    }

}

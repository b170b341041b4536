/*
 * Plain data holder for a text item: its content, colors, measured size and a Font, plus
 * drop-shadow settings. The nested TextAttribute groups the same style fields without the text
 * itself, and Font bundles the size, paint style, typeface and underline and strikeout flags.
 * Fields are public and set directly; no method checks their values.
 */
package nova.android.playcomponent.external.bean.multmedia;

import android.graphics.Paint;
import android.graphics.Typeface;

/**
 * 文本对象
 */
public class Text {
    //text属性
    public String text;         //文本内容
    public int bkColor;         //文本背景颜色
    public int textColor;       //文本颜色（主要用于图片文本的颜色）
    public float width;         //图片文本的宽度
    public float measuredHeight;   //字体尺寸和分辨率和dpi换算的高度
    public Font font;           //字体

    //字体阴影的相关属性
    public boolean shadowEnable;
    public int shadowColor;
    public int shadowRadius;
    public int shadowDx;
    public int shadowDy;

    public Text(){
    }

    /**
     * Only content, colors and font are taken here; width, measuredHeight and all shadow fields
     * keep their zero or false defaults, so the shadow starts off.
     */
    public Text(String text, int bkColor, int textColor, Font font) {
        this.text = text;
        this.bkColor = bkColor;
        this.textColor = textColor;
        this.font = font;
    }

    /**
     * 文本属性
     */
    public static class TextAttribute {
        //文本阴影相关属性
        public int shadowColor;        //阴影颜色
        public int shadowRadius;       //阴影半径
        public int shadowDx;           //阴影水平偏移量
        public int shadowDy;           //阴影垂直偏移量
        public boolean shadowEnable;   //阴影开关状态

        public int bkColor;         //背景色（其四个字节分别为ARGB）
        public Font font;           //字体，包含字体尺寸和字型
        public int textColor;       //文字的颜色（主要用于图片文本的颜色）

        /**
         * Shadow fields are not parameters; they stay zero and shadowEnable stays false until set
         * on the fields.
         */
        public TextAttribute(Font font, int bkColor, int textColor) {
            this.font = font;
            this.bkColor = bkColor;
            this.textColor = textColor;
        }
    }

    public static class Font {
        public int size;                //字体大小
        public Paint.Style style;       //字体风格
        public Typeface typeface;       //字型
        public boolean isUnderline;     //是否有下划线
        public boolean isStrikeout; //是否有删除线

        /**
         * Defaults to size 16, the FILL paint style, a null typeface and no underline.
         */
        public Font(){
            this(16, Paint.Style.FILL, null, false);
        }

        public Font(int size, Paint.Style style, Typeface typeface, boolean isUnderline) {
            this.size = size;
            this.style = style;
            this.typeface = typeface;
            this.isUnderline = isUnderline;
            // Strikeout is not a constructor parameter, so it always starts false and must be set
            // on the field afterwards.
            isStrikeout = false;
        }
    }

}

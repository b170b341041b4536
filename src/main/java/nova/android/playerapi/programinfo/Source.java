/*
 * Describes where a program list came from as two integers, a source type from the SOURCE_
 * constants and a platform code, serialized by fastjson in that order. Type defaults to
 * SOURCE_HANDY and platform to 0.
 */
package nova.android.playerapi.programinfo;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 节目单来源描述
 */
public class Source {

    /**
     * @see Source#Source(int, int)
     */
    public static final int SOURCE_HANDY    = 1;
    public static final int SOURCE_PC       = 2;
    public static final int SOURCE_PAD      = 3;
    public static final int SOURCE_VNNOX    = 4;
    public static final int SOURCE_CARE     = 5;

    public static final int SOURCE_lCT = 6;
    public static final int SOURCE_LORA = 7;

    /**
     * 来源分类
     * @see Source#SOURCE_HANDY
     * @see Source#SOURCE_PC
     * @see Source#SOURCE_PAD
     * @see Source#SOURCE_VNNOX
     * @see Source#SOURCE_CARE
     */
    @JSONField(ordinal = 1)
    private int type = SOURCE_HANDY;
    /**
     * 平台类型
     */
    @JSONField(ordinal = 2)
    private int platform;

    public Source() {

    }

    public Source(int type, int platform) {
        this.type = type;
        this.platform = platform;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public void setPlatform(int platform) {
        this.platform = platform;
    }

    public int getPlatform() {
        return platform;
    }

    @Override
    public String toString() {
        return "Source{" +
                "type=" + type +
                ", platform=" + platform +
                '}';
    }

    /**
     * Two Sources are equal when both type and platform match, and null is never equal. Any
     * non-Source object falls back to Object identity, which compares unequal since it cannot be
     * this instance.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == null) return false;
        if (obj instanceof Source) {
            Source src = (Source) obj;
            return getType() == src.getType() && getPlatform() == src.getPlatform();
        }
        return super.equals(obj);
    }
}

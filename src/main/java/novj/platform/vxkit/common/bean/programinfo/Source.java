/*
 * Identifies where a file came from as a pair of ints: a source type taken from the SOURCE_
 * constants, and a platform number. Sources are compared by that pair. The fastjson ordinals place
 * type before platform when the object is serialized.
 */
package novj.platform.vxkit.common.bean.programinfo;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 文件来源
 *
 * 来源(source)：来自{@link #type}的{@link #platform}
 */
public class Source {
    public static final int SOURCE_HANDY        = 0x01; //来源于移动端
    public static final int SOURCE_PC           = 0x02; //来源于PC端
    public static final int SOURCE_PAD          = 0x03; //来源于PAD端
    public static final int SOURCE_VNNOX        = 0x04; //来源于vnnox云平台
    public static final int SOURCE_CARE        = 0x05; //来源于vnnox娱乐平台
    public static final int SOURCE_lCT        = 0x06;
    public static final int SOURCE_LORA        = 0x07;

    /**
     * Defaults to SOURCE_HANDY, so a Source built with the no-argument constructor reports a
     * mobile origin with platform 0.
     */
    @JSONField(ordinal = 1)
    private int type = SOURCE_HANDY;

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

    @Override
    public boolean equals(Object o) {
        // Null gives false. Another Source matches only when both type and platform are equal; for
        // example, Source(2, 5) equals Source(2, 5) but not Source(1, 5). Any other type falls
        // back to identity and so gives false.
        if (o != null) {
            if (o instanceof Source) {
                Source objOther = (Source) o;
                return getType() == objOther.getType() && getPlatform() == objOther.getPlatform();
            } else {
                return super.equals(o);
            }
        }
        return false;
    }
}

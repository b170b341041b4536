/*
 * Identifies where a plan or solution came from by an integer type and a platform number, which
 * fastjson writes with type first. The constants list the known type codes 1 to 7, and a new
 * Source defaults to SOURCE_HANDY with platform 0. Equality compares both numbers.
 */
package nova.android.playcomponent.external.bean.programinfo;

import com.alibaba.fastjson.annotation.JSONField;

public class Source {

    public static final int SOURCE_HANDY = 1;
    public static final int SOURCE_PC = 2;
    public static final int SOURCE_PAD = 3;
    public static final int SOURCE_VNNOX = 4;
    public static final int SOURCE_CARE = 5;
    public static final int SOURCE_lCT = 6;
    public static final int SOURCE_LORA = 7;

    public Source() {
        super();
    }

    public Source(int type, int platform) {
        super();
        this.type = type;
        this.platform = platform;
    }

    @JSONField(ordinal = 1)
    private int type = SOURCE_HANDY;
    @JSONField(ordinal = 2)
    private int platform;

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
    public boolean equals(Object obj) {
        if (obj == null)
            return false;
        if (obj instanceof Source) {
            Source s = (Source) obj;
            // For example, two separate Sources with type 2 and platform 0 are equal.
            return (getType() == s.getType() && getPlatform() == s.getPlatform()) ? true : false;
        } else {
            // A non-Source argument falls to Object.equals, which compares identity, so the result
            // is false for every object that is not a Source.
            return super.equals(obj);
        }
    }
}

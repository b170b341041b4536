/*
 * JSON bean for one arch line, holding its ArchSeg segments; the setter and constructor store the
 * list reference as given.
 */
package nova.android.playcomponent.external.bean.programinfo;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class ArchLine {

    @JSONField(ordinal = 1)
    private List<ArchSeg> segs;

    public ArchLine() {
    }

    public ArchLine(List<ArchSeg> segs) {
        this.segs = segs;
    }

    public List<ArchSeg> getSegs() {
        return segs;
    }

    public void setSegs(List<ArchSeg> segs) {
        this.segs = segs;
    }
}

/*
 * JSON bean holding a list of ArchSeg segments; the no-argument constructor leaves the list null,
 * and the other stores the given list without copying it.
 */
package nova.android.playerapi.programinfo;

import nova.android.playcomponent.external.bean.programinfo.ArchSeg;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class ArchLine {
	@JSONField(ordinal = 1)
	private List<ArchSeg> segs;

	public ArchLine(List<ArchSeg> segs) {
		super();
		this.segs = segs;
	}

	public ArchLine() {
	}

	public List<ArchSeg> getSegs() {
		return segs;
	}

	public void setSegs(List<ArchSeg> segs) {
		this.segs = segs;
	}

}

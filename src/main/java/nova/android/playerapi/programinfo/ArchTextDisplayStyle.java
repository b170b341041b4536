/*
 * Extends DisplayStyle with a single-line flag for text, which stays false until set.
 */
package nova.android.playerapi.programinfo;

import nova.android.playcomponent.external.bean.programinfo.DisplayStyle;

import com.alibaba.fastjson.annotation.JSONField;

public class ArchTextDisplayStyle extends DisplayStyle {
	/* 单行 **/
	@JSONField(ordinal = 1)
	private boolean singleLine;

	public boolean isSingleLine() {
		return singleLine;
	}

	public void setSingleLine(boolean singleLine) {
		this.singleLine = singleLine;
	}
}

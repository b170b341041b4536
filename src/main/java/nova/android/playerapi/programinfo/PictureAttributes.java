/*
 * Wraps a picture's playback effect settings. The only one is a ScrollAttributes object, which is
 * null until set.
 */
package nova.android.playerapi.programinfo;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * Description:图片播放效果属性
 *
 *
 */
public class PictureAttributes {
	@JSONField(ordinal = 1)
	private ScrollAttributes scrollAttributes;

	public ScrollAttributes getScrollAttributes() {
		return scrollAttributes;
	}

	public void setScrollAttributes(ScrollAttributes scrollAttributes) {
		this.scrollAttributes = scrollAttributes;
	}

}

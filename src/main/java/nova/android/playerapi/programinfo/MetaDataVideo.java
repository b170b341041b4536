/*
 * Carries one video page setting, volume, which fastjson writes first and which reads -1 until a
 * setter or the parser assigns it.
 */
package nova.android.playerapi.programinfo;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * Description:视频页面元数据
 *
 *
 */
public class MetaDataVideo {
	@JSONField(ordinal = 1)
	private int volume = -1;

	public int getVolume() {
		return volume;
	}

	public void setVolume(int volume) {
		this.volume = volume;
	}
}

/*
 * JSON bean grouping audio content under one program name, with a play policy, a plan MD5, a
 * source code and an MD5-check flag.
 */
package nova.android.playerapi.programinfo;

import nova.android.playcomponent.external.bean.programinfo.AudioContent;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class AudioContentGroup {
	/**
	 * Held as free text; PlayPolicy below names the two values ORDER and RANDOM, but the setter
	 * accepts any string, including null.
	 */
	@JSONField(ordinal = 1)
	private String playPolicy;
	@JSONField(ordinal = 2)
	private List<AudioContent> audioList;
	@JSONField(ordinal = 3)
	private String programName;
	@JSONField(ordinal = 4)
	private String planMd5;
	@JSONField(ordinal = 5)
	private int source;
	@JSONField(ordinal = 6)
	private boolean isSupportMd5Checkout;

	/**
	 * String constants, not an enum, so comparisons against playPolicy must use equals rather than
	 * identity.
	 */
	public static final class PlayPolicy {
		public static final String ORDER = "ORDER";
		public static final String RANDOM = "RANDOM";
	}

	public String getPlayPolicy() {
		return playPolicy;
	}

	public void setPlayPolicy(String playPolicy) {
		this.playPolicy = playPolicy;
	}

	public List<AudioContent> getAudioList() {
		return audioList;
	}

	public void setAudioList(List<AudioContent> audioList) {
		this.audioList = audioList;
	}

	public String getProgramName() {
		return programName;
	}

	public void setProgramName(String programName) {
		this.programName = programName;
	}

	public String getPlanMd5() {
		return planMd5;
	}

	public void setPlanMd5(String planMd5) {
		this.planMd5 = planMd5;
	}

	public int getSource() {
		return source;
	}

	public void setSource(int source) {
		this.source = source;
	}

	public boolean isSupportMd5Checkout() {
		return isSupportMd5Checkout;
	}

	/**
	 * The setter drops the leading "is" from the field name, while the getter keeps it.
	 */
	public void setSupportMd5Checkout(boolean isSupportMd5Checkout) {
		this.isSupportMd5Checkout = isSupportMd5Checkout;
	}
}

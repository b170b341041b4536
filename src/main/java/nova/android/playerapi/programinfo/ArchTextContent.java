/*
 * JSON bean describing text content: display style, text attributes, an auto-paging flag,
 * paragraphs and background music, each reached through a plain getter and setter. The ordinal
 * values on the annotations set the order in which fastjson writes these fields, which here is the
 * same as the declaration order.
 */
package nova.android.playerapi.programinfo;

import nova.android.playcomponent.external.bean.programinfo.BackgroundMusic;
import nova.android.playcomponent.external.bean.programinfo.ArchTextAttribute;
import nova.android.playcomponent.external.bean.programinfo.ArchParagraph;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class ArchTextContent {
	@JSONField(ordinal = 1)
	private ArchTextDisplayStyle displayStyle;
	@JSONField(ordinal = 2)
	private List<ArchTextAttribute> textAttributes;
	/**
	 * A primitive boolean, so it reads false when never set or when absent from the parsed JSON.
	 */
	@JSONField(ordinal = 3)
	private boolean autoPaging;
	@JSONField(ordinal = 4)
	private List<ArchParagraph> paragraphs;
	@JSONField(ordinal = 5)
	private BackgroundMusic backgroundMusic;

	public ArchTextDisplayStyle getDisplayStyle() {
		return displayStyle;
	}

	public void setDisplayStyle(ArchTextDisplayStyle displayStyle) {
		this.displayStyle = displayStyle;
	}

	public List<ArchTextAttribute> getTextAttributes() {
		return textAttributes;
	}

	public void setTextAttributes(List<ArchTextAttribute> textAttributes) {
		this.textAttributes = textAttributes;
	}

	public boolean isAutoPaging() {
		return autoPaging;
	}

	public void setAutoPaging(boolean autoPaging) {
		this.autoPaging = autoPaging;
	}

	public List<ArchParagraph> getParagraphs() {
		return paragraphs;
	}

	public void setParagraphs(List<ArchParagraph> paragraphs) {
		this.paragraphs = paragraphs;
	}

	public BackgroundMusic getBackgroundMusic() {
		return backgroundMusic;
	}

	public void setBackgroundMusic(BackgroundMusic backgroundMusic) {
		this.backgroundMusic = backgroundMusic;
	}
}

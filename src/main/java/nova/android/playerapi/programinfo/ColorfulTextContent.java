/*
 * JSON bean describing one piece of coloured text: the content string, a type string, scroll, text
 * and twinkle attributes, an offset and paragraph attributes.
 */
package nova.android.playerapi.programinfo;

import nova.android.playcomponent.external.bean.programinfo.Offset;
import nova.android.playcomponent.external.bean.programinfo.ColorfulTextAttribute;
import nova.android.playcomponent.external.bean.programinfo.ParagraphAttribute;

import com.alibaba.fastjson.annotation.JSONField;

public class ColorfulTextContent {

	@JSONField(ordinal = 1)
	private String content; // 文字内容
	/**
	 * Declared second but given ordinal 6, so in fastjson output offset comes after
	 * twinkleAttributes. The written order is content, type, scrollAttributes, textAttributes,
	 * twinkleAttributes, offset, paragraphAttributes.
	 */
	@JSONField(ordinal = 6)
	private Offset offset;
	@JSONField(ordinal = 7)
	private ParagraphAttribute paragraphAttributes;
	/**
	 * type is free text; this class does not limit it to any set of values.
	 */
	@JSONField(ordinal = 2)
	private String type;
	@JSONField(ordinal = 3)
	private ColorfulTextScrollAttributes scrollAttributes;
	@JSONField(ordinal = 4)
	private ColorfulTextAttribute textAttributes;
	/**
	 * TwinkleAttribute comes from this package, while the text attributes, offset and paragraph
	 * attributes come from the play component bean package.
	 */
	@JSONField(ordinal = 5)
	private TwinkleAttribute twinkleAttributes;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public ColorfulTextScrollAttributes getScrollAttributes() {
		return scrollAttributes;
	}

	public void setScrollAttributes(ColorfulTextScrollAttributes scrollAttributes) {
		this.scrollAttributes = scrollAttributes;
	}

	public ColorfulTextAttribute getTextAttributes() {
		return textAttributes;
	}

	public void setTextAttributes(ColorfulTextAttribute textAttributes) {
		this.textAttributes = textAttributes;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public TwinkleAttribute getTwinkleAttributes() {
		return twinkleAttributes;
	}

	public void setTwinkleAttributes(TwinkleAttribute twinkleAttributes) {
		this.twinkleAttributes = twinkleAttributes;
	}

	public Offset getOffset() {
		return offset;
	}

	public void setOffset(Offset offset) {
		this.offset = offset;
	}

	public ParagraphAttribute getParagraphAttributes() {
		return paragraphAttributes;
	}

	public void setParagraphAttributes(ParagraphAttribute paragraphAttributes) {
		this.paragraphAttributes = paragraphAttributes;
	}

}

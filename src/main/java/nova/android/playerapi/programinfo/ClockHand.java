/*
 * JSON bean for one clock hand, given as a colour string and a drawable string; the no-argument
 * constructor leaves both null, while the other sets both together.
 */
package nova.android.playerapi.programinfo;

import com.alibaba.fastjson.annotation.JSONField;

public class ClockHand {
	@JSONField(ordinal = 1)
	private String color;
	@JSONField(ordinal = 2)
	private String drawable;

	public String getColor() {
		return color;
	}

	public void setColor(String color) {
		this.color = color;
	}

	public String getDrawable() {
		return drawable;
	}

	public void setDrawable(String drawable) {
		this.drawable = drawable;
	}

	public ClockHand() {
		super();
	}

	public ClockHand(String color, String drawable) {
		super();
		this.color = color;
		this.drawable = drawable;
	}
}

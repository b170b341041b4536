/*
 * Wraps the scroll effect of colorful text. ColorfulTextEffect extends Effect with its own
 * speedByPixelEnable field, and the overrides read and write that field instead of the one in
 * Effect.
 */
package nova.android.playcomponent.external.bean.programinfo;

public class ColorfulTextScrollAttributes {

	/**
	 * Null until setEffects is called.
	 */
	private ColorfulTextEffect effects;

	public ColorfulTextEffect getEffects() {
		return effects;
	}

	public void setEffects(ColorfulTextEffect effects) {
		this.effects = effects;
	}

	public class ColorfulTextEffect extends Effect {
		/**
         * 是否使用速度：true，使用像素作为速度单位。false：使用帧作为速度单位
         */
		private boolean speedByPixelEnable;

		/**
		 * Returns this subclass's field, false by default; the Effect copy of the flag stays at
		 * its false default because the setter is overridden too.
		 */
		@Override
		public boolean isSpeedByPixelEnable() {
			return speedByPixelEnable;
		}

		@Override
		public void setSpeedByPixelEnable(boolean speedByPixelEnable) {
			this.speedByPixelEnable = speedByPixelEnable;
		}

	}

}

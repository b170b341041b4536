/*
 * Wraps the scroll effect for coloured text. ColorfulTextEffect is a non-static inner class, so it
 * needs an enclosing instance, and it overrides Effect's pixel-speed accessors to use its own
 * field.
 */
package nova.android.playerapi.programinfo;

public class ColorfulTextScrollAttributes {

	private ColorfulTextEffect effects;

	public ColorfulTextEffect getEffects() {
		return effects;
	}

	public void setEffects(ColorfulTextEffect effects) {
		this.effects = effects;
	}

	public class ColorfulTextEffect extends Effect {
		private boolean speedByPixelEnable;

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

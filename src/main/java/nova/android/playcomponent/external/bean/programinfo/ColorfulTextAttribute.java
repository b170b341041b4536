package nova.android.playcomponent.external.bean.programinfo;

/**
 * Text attributes of a colourful text, as the program JSON carries them.
 */
public class ColorfulTextAttribute {

    /**
     * The effect of a colourful text.
     */
    public static class Effect {

        /**
         * The kind of effect.
         */
        public enum Type {
        }
    }
}

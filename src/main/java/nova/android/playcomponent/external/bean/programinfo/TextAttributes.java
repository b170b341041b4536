package nova.android.playcomponent.external.bean.programinfo;

/**
 * Text attributes of a clock, date or RSS text element, as the program JSON carries them.
 */
public class TextAttributes {
}

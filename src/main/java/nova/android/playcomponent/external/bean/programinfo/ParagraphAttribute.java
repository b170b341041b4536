package nova.android.playcomponent.external.bean.programinfo;

/**
 * Paragraph attributes of a colourful text, as the program JSON carries them.
 */
public class ParagraphAttribute {
}

package nova.android.playcomponent.external.bean.programinfo;

/**
 * The offset of a colourful text, as the program JSON carries it.
 */
public class Offset {
}

package nova.android.playcomponent.external.bean.programinfo;

/**
 * The display style of a text widget (base of ArchTextDisplayStyle), as the program JSON carries it.
 */
public class DisplayStyle {
}

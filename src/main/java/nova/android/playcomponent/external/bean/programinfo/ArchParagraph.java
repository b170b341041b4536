package nova.android.playcomponent.external.bean.programinfo;

/**
 * A paragraph of an arch text, as the program JSON carries it.
 */
public class ArchParagraph {
}

package nova.android.playcomponent.external.bean.programinfo;

/**
 * A text attribute of an arch text, as the program JSON carries it.
 */
public class ArchTextAttribute {
}

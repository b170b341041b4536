package nova.android.playcomponent.external.bean.programinfo;

/**
 * A segment of an arch-text line, as the program JSON carries it.
 */
public class ArchSeg {
}

package nova.android.playcomponent.external.bean.programinfo;

/**
 * The background music of an arch text, as the program JSON carries it.
 */
public class BackgroundMusic {
}

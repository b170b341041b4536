package nova.android.playcomponent.external.bean.programinfo;

/**
 * The area a weather widget shows, as the program JSON carries it.
 */
public class WeatherArea {
}

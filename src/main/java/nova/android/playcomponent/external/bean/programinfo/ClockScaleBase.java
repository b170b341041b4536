package nova.android.playcomponent.external.bean.programinfo;

/**
 * A scale of an analogue clock (base of ClockScaleWithText), as the program JSON carries it.
 */
public class ClockScaleBase {
}

package nova.android.playcomponent.external.bean.programinfo;

/**
 * A schedule constraint of the plan's constraint file.
 */
public class ConstraintScheduler {
}

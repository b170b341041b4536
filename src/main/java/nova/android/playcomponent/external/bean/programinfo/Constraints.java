package nova.android.playcomponent.external.bean.programinfo;

import java.util.List;

/**
 * The schedule constraint file of a plan.
 */
public class Constraints {
    /**
     * Null until set, or when the file omits the list.
     */
    private List<ConstraintScheduler> constraints;

    public List<ConstraintScheduler> getConstraints() {
        return constraints;
    }

    public void setConstraints(List<ConstraintScheduler> constraints) {
        this.constraints = constraints;
    }
}

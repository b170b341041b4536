/*
 * A PlanItemFile subtype for schedule constraints; its constructor only forwards url, fileName and
 * md5 to the parent.
 */
package nova.android.playcomponent.external.bean.programinfo;

public class PlanItemScheduleConstraint extends PlanItemFile {

    public PlanItemScheduleConstraint() {
    }

    public PlanItemScheduleConstraint(String url, String fileName, String md5) {
        super(url, fileName, md5);
    }

}

/*
 * A PlanItemFile subtype for display solutions; its constructor only forwards url, fileName and
 * md5 to the parent.
 */
package nova.android.playcomponent.external.bean.programinfo;

public class PlanItemDisplaySolution extends PlanItemFile {

    public PlanItemDisplaySolution() {
    }

    public PlanItemDisplaySolution(String url, String fileName, String md5) {
        super(url, fileName, md5);
    }

}

/*
 * A PlanItemFile subtype for play solutions; its constructor only forwards url, fileName and md5
 * to the parent.
 */
package nova.android.playcomponent.external.bean.programinfo;

public class PlanItemPlaySolution extends PlanItemFile {

    public PlanItemPlaySolution() {
    }

    public PlanItemPlaySolution(String url, String fileName, String md5) {
        super(url, fileName, md5);
    }
}

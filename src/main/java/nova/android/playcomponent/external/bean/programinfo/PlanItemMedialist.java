/*
 * A PlanItemFile subtype for media lists; its constructor only forwards url, fileName and md5.
 */
package nova.android.playcomponent.external.bean.programinfo;

public class PlanItemMedialist extends PlanItemFile {

    public PlanItemMedialist() {
    }

    public PlanItemMedialist(String url, String fileName, String md5) {
        super(url, fileName, md5);
    }

}

/*
 * A PlanItemFile subtype for playlists; its constructor only forwards url, fileName and md5.
 */
package nova.android.playcomponent.external.bean.programinfo;

public class PlanItemPlaylist extends PlanItemFile {

    public PlanItemPlaylist() {
    }

    public PlanItemPlaylist(String url, String fileName, String md5) {
        super(url, fileName, md5);
    }

}

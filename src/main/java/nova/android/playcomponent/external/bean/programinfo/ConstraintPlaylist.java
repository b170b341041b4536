/*
 * JSON bean naming one playlist by integer id and source string. equals and hashCode use both
 * fields, so instances with the same id and source count as equal and hash alike in lists, sets
 * and maps; ConstraintSchedule's equality depends on this through its playlist list.
 */
package nova.android.playcomponent.external.bean.programinfo;

import com.alibaba.fastjson.annotation.JSONField;

public class ConstraintPlaylist {

    /**
     * 播单ID
     */
    @JSONField(ordinal = 1)
    private int playlistId;

    /**
     * 播单源
     */
    @JSONField(ordinal = 2)
    private String playlistSource;

    public int getPlaylistId() {
        return playlistId;
    }

    public void setPlaylistId(int playlistId) {
        this.playlistId = playlistId;
    }

    public String getPlaylistSource() {
        return playlistSource;
    }

    public void setPlaylistSource(String playlistSource) {
        this.playlistSource = playlistSource;
    }

    public ConstraintPlaylist() {
    }

    public ConstraintPlaylist(int playlistId, String playlistSource) {

        this.playlistId = playlistId;
        this.playlistSource = playlistSource;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Comparing getClass means an instance of a subclass never equals a ConstraintPlaylist,
        // even with the same fields.
        if (o == null || getClass() != o.getClass()) return false;

        ConstraintPlaylist that = (ConstraintPlaylist) o;

        if (playlistId != that.playlistId) return false;
        // A null source equals only another null source.
        return playlistSource != null ? playlistSource.equals(that.playlistSource) : that.playlistSource == null;
    }

    @Override
    public int hashCode() {
        int result = playlistId;
        // Example: id 3 with a null source hashes to 31 * 3 + 0 = 93.
        result = 31 * result + (playlistSource != null ? playlistSource.hashCode() : 0);
        return result;
    }

}

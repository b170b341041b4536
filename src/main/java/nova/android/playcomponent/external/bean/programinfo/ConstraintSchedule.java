/*
 * JSON bean for a constraint: an integer id, a source string and the playlists it applies to.
 * equals and hashCode cover all three fields and handle null for the source and the list, so
 * schedules that match field by field are equal and produce the same hash.
 */
package nova.android.playcomponent.external.bean.programinfo;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class ConstraintSchedule {

    @JSONField(ordinal = 1)
    private int constraintId;

    @JSONField(ordinal = 2)
    private String constraintSource;

    @JSONField(ordinal = 3)
    private List<ConstraintPlaylist> playlists;

    public int getConstraintId() {
        return constraintId;
    }

    public void setConstraintId(int constraintId) {
        this.constraintId = constraintId;
    }

    public String getConstraintSource() {
        return constraintSource;
    }

    public void setConstraintSource(String constraintSource) {
        this.constraintSource = constraintSource;
    }

    public List<ConstraintPlaylist> getPlaylists() {
        return playlists;
    }

    public void setPlaylists(List<ConstraintPlaylist> playlists) {
        this.playlists = playlists;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ConstraintSchedule schedule = (ConstraintSchedule) o;

        if (constraintId != schedule.constraintId) return false;
        // A null source matches only a null source; otherwise String.equals decides.
        if (constraintSource != null ? !constraintSource.equals(schedule.constraintSource) : schedule.constraintSource != null)
            return false;
        // List equality is ordered and element by element through ConstraintPlaylist.equals, so
        // the same playlists in a different order make two schedules unequal.
        return playlists != null ? playlists.equals(schedule.playlists) : schedule.playlists == null;

    }

    @Override
    public int hashCode() {
        int result = constraintId;
        result = 31 * result + (constraintSource != null ? constraintSource.hashCode() : 0);
        // The list hash is built from each element's hashCode in order, which keeps it consistent
        // with equals.
        result = 31 * result + (playlists != null ? playlists.hashCode() : 0);
        return result;
    }
}

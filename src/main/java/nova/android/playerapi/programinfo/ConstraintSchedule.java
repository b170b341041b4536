/*
 * Groups the playlists under one constraint, which is identified by an int id and a source string,
 * and holds them as a list for fastjson binding. The getters and setters pass the list reference
 * itself, with no copy, and equals and hashCode cover all three fields.
 */
package nova.android.playerapi.programinfo;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

/**
 * Constraint Schedule Rules
 */

public class ConstraintSchedule {

    // 当前约束的Id
    @JSONField(ordinal = 1)
    private int constraintId;

    // 当前约束的名称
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

    /**
     * Playlists are compared with List.equals, which needs the same elements in the same order. A
     * reordered list therefore makes two schedules unequal, and a null list equals only another
     * null list.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ConstraintSchedule that = (ConstraintSchedule) o;

        if (constraintId != that.constraintId) return false;
        if (constraintSource != null ? !constraintSource.equals(that.constraintSource) : that.constraintSource != null)
            return false;
        return playlists != null ? playlists.equals(that.playlists) : that.playlists == null;
    }

    @Override
    public int hashCode() {
        int result = constraintId;
        result = 31 * result + (constraintSource != null ? constraintSource.hashCode() : 0);
        result = 31 * result + (playlists != null ? playlists.hashCode() : 0);
        return result;
    }
}

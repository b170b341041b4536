/*
 * Links a task id to a play-solution source string and a list of ConstraintSchedule entries, which
 * fastjson writes in that order. Two relations are equal when all three fields match, with null
 * matching only null, and hashCode mixes the same three fields, so equal relations hash alike and
 * can be used as set members or map keys.
 */
package nova.android.playcomponent.external.bean.programinfo;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class Relation {

    @JSONField(ordinal = 1)
    private int taskId;
    @JSONField(ordinal = 2)
    private String playSolutionSource;
    @JSONField(ordinal = 3)
    private List<ConstraintSchedule> scheduleConstraints;

    public int getTaskId() {
        return taskId;
    }

    public void setTaskId(int taskId) {
        this.taskId = taskId;
    }

    public String getPlaySolutionSource() {
        return playSolutionSource;
    }

    public void setPlaySolutionSource(String playSolutionSource) {
        this.playSolutionSource = playSolutionSource;
    }

    public List<ConstraintSchedule> getScheduleConstraints() {
        return scheduleConstraints;
    }

    public void setScheduleConstraints(List<ConstraintSchedule> scheduleConstraints) {
        this.scheduleConstraints = scheduleConstraints;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // getClass rather than instanceof means a subclass instance never equals a plain Relation,
        // which keeps equality symmetric.
        if (o == null || getClass() != o.getClass()) return false;

        Relation relation = (Relation) o;

        if (taskId != relation.taskId) return false;
        if (playSolutionSource != null ? !playSolutionSource.equals(relation.playSolutionSource) : relation.playSolutionSource != null)
            return false;
        // List equality compares elements pairwise in order, so it depends on
        // ConstraintSchedule.equals, and lists holding the same constraints in a different order
        // are not equal.
        return scheduleConstraints != null ? scheduleConstraints.equals(relation.scheduleConstraints) : relation.scheduleConstraints == null;

    }

    @Override
    public int hashCode() {
        // Starts from taskId and folds in each field with multiplier 31; for example, taskId 2
        // with both other fields null gives 31 * (31 * 2 + 0) + 0 = 1922.
        int result = taskId;
        result = 31 * result + (playSolutionSource != null ? playSolutionSource.hashCode() : 0);
        result = 31 * result + (scheduleConstraints != null ? scheduleConstraints.hashCode() : 0);
        return result;
    }
}

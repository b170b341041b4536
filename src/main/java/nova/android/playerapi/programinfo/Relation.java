/*
 * Holds one constraint: a task id, a play solution source string and a list of schedule
 * constraints, written by fastjson in that order. equals and hashCode compare all three fields, so
 * two Relations with the same values act as one key in hashed collections.
 */
package nova.android.playerapi.programinfo;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

/**
 * Description:约束条件
 *
 *
 */
public class Relation {

	@JSONField(ordinal = 1)
	private int taskId;

	@JSONField(ordinal = 2)
	private String playSolutionSource;

	/**
	 * Null until set. equals and hashCode treat null as a distinct value.
	 */
	@JSONField(ordinal = 3)
	private List<ConstraintSchedule> scheduleConstraints;

	public Relation() {
		super();
	}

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

	/**
	 * Value equality over all three fields.
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;
		// Compares exact classes, so a subclass instance is never equal to a plain Relation.
		if (o == null || getClass() != o.getClass())
			return false;

		Relation relation = (Relation) o;

		if (taskId != relation.taskId)
			return false;
		// Null-safe. Two null sources match, but null and any string do not.
		if (playSolutionSource != null ? !playSolutionSource.equals(relation.playSolutionSource)
				: relation.playSolutionSource != null)
			return false;
		// List equality is element by element and order matters, so the same constraints in
		// another order are unequal.
		return scheduleConstraints != null ? scheduleConstraints.equals(relation.scheduleConstraints)
				: relation.scheduleConstraints == null;
	}

	/**
	 * Uses the same three fields as equals, so equal objects share a hash. For example, taskId 5
	 * with both references null gives 5, then 155, then 4805. Since the fields are mutable, a
	 * Relation must not change while stored as a hash key.
	 */
	@Override
	public int hashCode() {
		int result = taskId;
		result = 31 * result + (playSolutionSource != null ? playSolutionSource.hashCode() : 0);
		result = 31 * result + (scheduleConstraints != null ? scheduleConstraints.hashCode() : 0);
		return result;
	}
}

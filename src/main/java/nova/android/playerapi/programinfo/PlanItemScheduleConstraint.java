/*
 * Marks a PlanItemFile as a schedule constraint entry. Both constructors pass through to
 * PlanItemFile with no added fields.
 */
package nova.android.playerapi.programinfo;

import nova.android.playcomponent.external.bean.programinfo.PlanItemFile;

/**
 * Description:排期约束，用于约束方案播放时间。
 *
 *
 */
public class PlanItemScheduleConstraint extends PlanItemFile {

	public PlanItemScheduleConstraint() {
		super();
	}

	/**
	 * Description:排期约束，用于约束方案播放时间。
	 */
	public PlanItemScheduleConstraint(String plan, String uuid, String md5) {
		super(plan, uuid, md5);
	}

}

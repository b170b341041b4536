/*
 * Marks a PlanItemFile as a display solution entry. Both constructors pass straight through and
 * add no fields.
 */
package nova.android.playerapi.programinfo;

import nova.android.playcomponent.external.bean.programinfo.PlanItemFile;

/**
 * Description:显示方案数据
 *
 *
 */
public class PlanItemDisplaySolution extends PlanItemFile {
	public PlanItemDisplaySolution() {
		super();
	}

	public PlanItemDisplaySolution(String plan, String uuid, String md5) {
		super(plan, uuid, md5);
	}
}

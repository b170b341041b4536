/*
 * Marks a PlanItemFile as a play solution constraint entry. Both constructors pass through
 * unchanged.
 */
package nova.android.playerapi.programinfo;

import nova.android.playcomponent.external.bean.programinfo.PlanItemFile;

/**
 * Description:播放方案约束
 *
 *
 */
public class PlanItemPlaySolutionRelation extends PlanItemFile {
	public PlanItemPlaySolutionRelation() {
		super();
	}

	public PlanItemPlaySolutionRelation(String plan, String uuid, String md5) {
		super(plan, uuid, md5);
	}
}

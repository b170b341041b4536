/*
 * Marks a PlanItemFile as a play solution entry. Both constructors pass through unchanged.
 */
package nova.android.playerapi.programinfo;

import nova.android.playcomponent.external.bean.programinfo.PlanItemFile;

/**
 * Description:播放方案数据
 *
 *
 */
public class PlanItemPlaySolution extends PlanItemFile {
	public PlanItemPlaySolution() {
		super();
	}

	public PlanItemPlaySolution(String plan, String uuid, String md5) {
		super(plan, uuid, md5);
	}
}

/*
 * Marks a PlanItemFile as an on-demand media list entry. Both constructors pass through unchanged.
 */
package nova.android.playerapi.programinfo;

import nova.android.playcomponent.external.bean.programinfo.PlanItemFile;

/**
 * Description:点播列表数据
 *
 *
 */
public class PlanItemMedialist extends PlanItemFile {
	public PlanItemMedialist() {
		super();
	}

	public PlanItemMedialist(String plan, String uuid, String md5) {
		super(plan, uuid, md5);
	}
}

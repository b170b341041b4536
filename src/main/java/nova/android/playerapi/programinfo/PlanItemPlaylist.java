/*
 * Marks a PlanItemFile as a virtual playlist entry. Both constructors pass through to
 * PlanItemFile.
 */
package nova.android.playerapi.programinfo;

import nova.android.playcomponent.external.bean.programinfo.PlanItemFile;

/**
 * Description:虚拟列表数据
 *
 *
 */
public class PlanItemPlaylist extends PlanItemFile {

	public PlanItemPlaylist() {
		super();
	}

	/**
	 * Description:虚拟列表
	 */
	public PlanItemPlaylist(String plan, String uuid, String md5) {
		super(plan, uuid, md5);
	}
}

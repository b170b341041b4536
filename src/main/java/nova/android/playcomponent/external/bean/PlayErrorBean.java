/*
 * Groups the error list reported for an engine failure with the time, plan and media it happened
 * under.
 */
package nova.android.playcomponent.external.bean;

import java.util.List;

public class PlayErrorBean {
	public String time;// 引擎错误发生时间
	public String plan;// 引擎错误发生前播放的节目名称
	public String media;// 引擎错误发生前播放的节目中的素材名称
	public List<BasePlayErrorBean> error; 

	public PlayErrorBean(String time, String plan, String media, List<BasePlayErrorBean> error) {
		this.time = time;
		this.plan = plan;
		this.media = media;
		this.error = error;
	}
	
	/**
	 * Leaves time null, for callers that record no timestamp.
	 */
	public PlayErrorBean(String plan, String media, List<BasePlayErrorBean> error) {
		this.plan = plan;
		this.media = media;
		this.error = error;
	}
}

/*
 * Mutable record of one media playback entry for logging: in and out strings, a duration, the
 * widget, container, group, page and task ids, the media name, mid and a request id. Callers
 * either fill everything through the eleven-argument constructor or start empty and use the
 * setters. No method checks or derives any value.
 */
package nova.android.playcomponent.external.bean;

public class MediaPlayLogInfo {
	private String in;
	private String out;
	private long duration;
	private int widgetId;// 播放widget属性
	private int widgetContainerId;
	private int widgetGroupId;
	private int pageId;
	private int taskId;
	private String mediaName;
	private int mid;
	private String requestId;

	/**
	 * Leaves every field at its default, null for the strings and 0 for the numbers, so each
	 * getter returns that until its setter runs.
	 */
	public MediaPlayLogInfo() {
	};

	/**
	 * Parameters follow the field order one for one. Duration is the only long, the ids are ints,
	 * and in, out, mediaName and requestId are strings.
	 */
	public MediaPlayLogInfo(String in, String out, long duration, int widgetId, int widgetContainerId, int widgetGroupId, int pageId, int taskId,
			String mediaName, int mid, String requestId) {
		this.in = in;
		this.out = out;
		this.duration = duration;
		this.widgetId = widgetId;
		this.widgetContainerId = widgetContainerId;
		this.widgetGroupId = widgetGroupId;
		this.pageId = pageId;
		this.taskId = taskId;
		this.mediaName = mediaName;
		this.mid = mid;
		this.requestId = requestId;
	}

	public String getIn() {
		return in;
	}

	public void setIn(String in) {
		this.in = in;
	}

	public String getOut() {
		return out;
	}

	public void setOut(String out) {
		this.out = out;
	}

	public long getDuration() {
		return duration;
	}

	public void setDuration(long duration) {
		this.duration = duration;
	}

	public int getWidgetId() {
		return widgetId;
	}

	public void setWidgetId(int widgetId) {
		this.widgetId = widgetId;
	}

	public int getWidgetContainerId() {
		return widgetContainerId;
	}

	public void setWidgetContainerId(int widgetContainerId) {
		this.widgetContainerId = widgetContainerId;
	}

	public int getWidgetGroupId() {
		return widgetGroupId;
	}

	public void setWidgetGroupId(int widgetGroupId) {
		this.widgetGroupId = widgetGroupId;
	}

	public int getPageId() {
		return pageId;
	}

	public void setPageId(int pageId) {
		this.pageId = pageId;
	}

	public int getTaskId() {
		return taskId;
	}

	public void setTaskId(int taskId) {
		this.taskId = taskId;
	}

	public String getMediaName() {
		return mediaName;
	}

	public void setMediaName(String mediaName) {
		this.mediaName = mediaName;
	}

	public int getMid() {
		return mid;
	}

	public void setMid(int mid) {
		this.mid = mid;
	}

	public String getRequestId() {
		return requestId;
	}

	public void setRequestId(String requestId) {
		this.requestId = requestId;
	}
}

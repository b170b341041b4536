/*
 * Carries one media play record as a plain bean that fastjson turns into JSON. The ordinal on each
 * field fixes the key order: in, out, duration, window-id, taskId, pageId, media-name, mid,
 * requestId.
 */
package nova.android.service.playlogservice.external.bean;

import com.alibaba.fastjson.annotation.JSONField;

public class MediaPlayInfo {
    @JSONField(ordinal = 1)
    private String in;
    @JSONField(ordinal = 2)
    private String out;
    @JSONField(ordinal = 3)
    private float duration;
    /**
     * Written under the hyphenated key window-id instead of the field name. Fields without a name
     * attribute keep their Java names as keys.
     */
    @JSONField(name = "window-id",ordinal = 4)
    private int windowId;
    @JSONField(ordinal = 5)
    private int taskId;
    @JSONField(ordinal = 6)
    private int pageId;
    /**
     * Written under the key media-name, for the same reason as window-id.
     */
    @JSONField(name = "media-name",ordinal = 7)
    private String mediaName;
    @JSONField(ordinal = 8)
    private int mid;
    @JSONField(ordinal = 9)
    private String requestId;
    /**
     * Parameters come in the same order as the ordinals, so the argument order matches the JSON
     * key order.
     */
    public MediaPlayInfo(String in, String out, float duration,int windowId ,int taskId, int pageId, String mediaName,int mid,String requestId) {
        this.in = in;
        this.out = out;
        this.duration = duration;
        this.windowId = windowId;
        this.taskId = taskId;
        this.pageId = pageId;
        this.mediaName = mediaName;
        this.mid = mid;
        this.requestId = requestId;
    }
    /**
     * Leaves the strings null and the numbers zero, to be filled through the setters. By
     * fastjson's default, null strings are left out of the output.
     */
    public MediaPlayInfo() {
        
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

    public float getDuration() {
        return duration;
    }

    public void setDuration(float duration) {
        this.duration = duration;
    }

    public int getWindowId() {
        return windowId;
    }

    public void setWindowId(int windowId) {
        this.windowId = windowId;
    }

    public int getTaskId() {
        return taskId;
    }

    public void setTaskId(int taskId) {
        this.taskId = taskId;
    }

    public int getPageId() {
        return pageId;
    }

    public void setPageId(int pageId) {
        this.pageId = pageId;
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

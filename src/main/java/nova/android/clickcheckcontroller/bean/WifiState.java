package nova.android.clickcheckcontroller.bean;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * Wi-Fi station switch as the self-check reports it ("打开" or "关闭").
 */
public class WifiState {
    @JSONField(ordinal = 1)
    private String status;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    @Override
    public String toString() {
        return "WifiState{status='" + status + "'}";
    }
}

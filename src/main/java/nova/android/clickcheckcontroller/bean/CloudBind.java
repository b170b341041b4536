package nova.android.clickcheckcontroller.bean;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * Binding of the terminal to a cloud platform (VNNOX or care): whether it is bound, the node it is
 * bound to and the user.
 */
public class CloudBind {
    @JSONField(ordinal = 1)
    private boolean bind;

    @JSONField(ordinal = 2)
    private String baseUrl;

    @JSONField(ordinal = 3)
    private String username;

    public boolean isBind() {
        return bind;
    }

    public void setBind(boolean bind) {
        this.bind = bind;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    @Override
    public String toString() {
        return "CloudBind{bind=" + bind + ", baseUrl='" + baseUrl + "', username='" + username + "'}";
    }
}

package nova.android.configscreenservice.external.bean;

/**
 * 文件地址
 */
public class UriBean {
    private String uri;

    public UriBean(String uri) {
        this.uri = uri;
    }

    public String getUri() {
        return uri;
    }
}

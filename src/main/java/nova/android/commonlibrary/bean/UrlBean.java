package nova.android.commonlibrary.bean;

public class UrlBean {
    /**
     * Set once at construction; there is no setter.
     */
    private String url;

    public UrlBean(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}

package nova.android.commonlibrary.bean;

public class FilePathBean {
    /**
     * Set once at construction, with no accessor to read or change it.
     */
    private String path;

    public FilePathBean(String path) {
        this.path = path;
    }
}

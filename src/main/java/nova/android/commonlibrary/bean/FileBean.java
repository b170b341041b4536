package nova.android.commonlibrary.bean;

/**
 * Text content and the path of the file that holds it.
 */
public class FileBean {
    private String content;
    /**
     * filePath is fixed at construction; only content can be replaced.
     */
    private String filePath;

    public FileBean(String content, String filePath) {
        this.content = content;
        this.filePath = filePath;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getFilePath() {
        return filePath;
    }
}

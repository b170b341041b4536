package nova.android.softspacecomponent.external.bean;

/**
 * One file kept in the soft space: its type and version (as in the file-info area) and its
 * uncompressed bytes.
 */
public class FileBean {
    private String fileType;
    private String version;
    /**
     * Uncompressed file content; the getter and setter pass this same array along rather than a
     * copy.
     */
    private byte[] data;

    public String getFileType() {
        return fileType;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }
}

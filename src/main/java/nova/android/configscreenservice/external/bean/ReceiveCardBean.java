package nova.android.configscreenservice.external.bean;

/**
 * 接收卡文件名（接收卡文件目录下）
 */
public class ReceiveCardBean {
    private String fileName;

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }
}

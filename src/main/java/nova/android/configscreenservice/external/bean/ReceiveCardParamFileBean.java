package nova.android.configscreenservice.external.bean;

/**
 * 一张接收卡的参数备份文件及其 MD5
 */
public class ReceiveCardParamFileBean extends BoardBean {
    private String filePath;
    private String md5;

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }
}

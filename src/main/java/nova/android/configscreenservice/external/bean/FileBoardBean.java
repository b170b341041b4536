package nova.android.configscreenservice.external.bean;

/**
 * 接收卡及其升级包路径
 */
public class FileBoardBean extends BoardBean {
    public String filePath;
}

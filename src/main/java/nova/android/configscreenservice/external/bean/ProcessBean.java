package nova.android.configscreenservice.external.bean;

/**
 * 接收卡升级进度：第几张卡、该卡的第几个文件及文件发送百分比
 */
public class ProcessBean {
    public int totalLists;
    public int listIndex;
    public int portIndex;
    public int connectedIndex;
    public int totalFiles;
    public int fileIndex;
    public String fileLabel;
    public int fileProcess;
}

package nova.android.configscreenservice.internal.bean;

import java.util.List;

/**
 * 新格式升级包（Config.xml）：包信息、开始前命令、各文件及其命令、结束命令
 */
public class NewDataPackageBean {
    public String bigMarker;
    public String deviceTypes;
    public int moduleID;
    public String version;
    public boolean isSupportFromScratch;
    public int stepType;
    public String createPackageTime;
    public SendCmdBean beforeStartCmd;
    public SendCmdBean endSendCmd;
    public List<FileInfoBean> fileInfo;

    public static class SendCmdBean {
        public List<CommandConfigBean> commandConfig;
    }

    public static class FileInfoBean {
        public boolean isSupportBroadcast;
        public boolean isMCUFile;
        public String fileLabel;
        public String version;
        public String remark;
        public int address;
        public String fileName;
        public int extendNum;
        public boolean isFileAddrNoIncrease;
        public List<CommandConfigBean> commandConfig;
    }
}

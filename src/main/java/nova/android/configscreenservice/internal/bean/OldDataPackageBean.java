package nova.android.configscreenservice.internal.bean;

/**
 * 旧格式升级包（LCTDictionary.xml）：各程序文件名与接收卡型号
 */
public class OldDataPackageBean {
    public String senderMCU;
    public String senderFPGA;
    public String scanBoardFPGA;
    public String scanBoardModel;
}

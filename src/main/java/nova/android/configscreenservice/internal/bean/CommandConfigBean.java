package nova.android.configscreenservice.internal.bean;

/**
 * 升级包 Config.xml 中的一条命令：名称、是否普通命令、数据（"-" 分隔的十进制字节）、地址和等待时间
 */
public class CommandConfigBean {
    public String cmdName;
    public boolean isCommonCmd;
    public String data;
    public int address;
    public int waitTime;
    public int timeOut;
    public int executeTimes;
    public int cmdFromNoneType;
    public int specialPackID;
}

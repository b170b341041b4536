/*
 * One player found by a search: its address, ports, screen size, rotation, codec setting and
 * binding state. It is held in public fields and marked Serializable so it can be passed as a
 * whole.
 */
package novj.platform.vxkit.common.bean.search;

import java.io.Serializable;
import java.util.List;

/**
 * 搜索多媒体播放器返回结果实体类
 */
public class SearchResult implements Serializable {

    public String sn;               //设备的序列号
    public String aliasName;        //别名,如果别名为空，就显示SN号
    public String ipAddress;        //设备IP地址
    public String productName;      //设备机型名
    public String platform;
    public String key;
    public int tcpPort;             //tcpserver端口号
    public int ftpPort;
    public boolean logined;         //是否绑定过客户端
    public List<String> loginedUsernames;   //绑定该播放器的登录用户名
    public int width;
    public int height;
    public int syssetTcpPort;       //tcpserver端口号
    public int syssetFtpPort;
    public int rotation;
    public byte encodeType;         //播放器编解码配置
    /**
     * privacy is the only private field, has no accessor in this class, and starts true.
     */
    private boolean privacy = true;
}

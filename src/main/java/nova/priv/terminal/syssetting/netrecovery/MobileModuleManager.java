/*
 * Inspects and recovers a USB mobile modem. It identifies the modem by reading vendor and product
 * IDs from sysfs and matching them against a fixed table. The type code of the match then chooses
 * the AT commands, sent through ICommandService, and the network node to check. Recovery writes
 * the modem power node, sends a reboot command or toggles airplane mode. airplaneCount and
 * isExecuteReboot keep state between calls, so repeated failures escalate from one airplane toggle
 * to alternating reboot and power cycle. initModuleInfo must succeed before isPPPNodeExist is
 * used.
 */
package nova.priv.terminal.syssetting.netrecovery;

import android.content.Context;
import android.content.Intent;
import android.os.RemoteException;
import android.os.SystemProperties;
import android.provider.Settings;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

import nova.platform.terminal.net.NetworkCheckUtil;
import nova.priv.terminal.syssetting.ICommandService;
import nova.android.toolscomponent.NetworkUtil;
import nova.publ.util.PlatformUtils;

import nova.android.commonlibrary.bean.BooleanBean;
import novj.platform.vxkit.common.bean.cmd.Module4GBean;
import novj.publ.logger.MobileLogger;
import nova.android.loggercomponent.loggerInterface.IBaseLogger;
import novj.publ.util.FileUtils;
import nova.android.toolscomponent.JsonUtil;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MobileModuleManager {

    private Logger mLogger = LoggerFactory.getLogger("MobileModuleManager");
    private String moduleName;
    private ICommandService mCommandImpl;

    private String nodePath = null;
    private String idVendorPath;
    private String idProductPath;
    private String parentPath = "/sys/bus/usb/devices/";
    private List<Module4GBean> modules;
    /**
     * Number of airplane toggles reConnect may perform before it falls back to reboot or power
     * cycle; resetParam clears the counter.
     */
    private int MAX_AIRPLANE_COUNT = 1;
    private int airplaneCount = 0;

    public Module4GBean mCurrentModule;

    private ScheduledExecutorService mExecutorService;
    private Context mContext;
    /**
     * Which action rebootOrSwitchPower takes next; it starts with a reboot and flips on every
     * call.
     */
    private boolean isExecuteReboot = true;
    IBaseLogger logger = new MobileLogger();
    BooleanBean booleanBean = new BooleanBean();

    public MobileModuleManager(ICommandService commandImpl, Context context){
        this.mContext = context;
        this.mCommandImpl = commandImpl;
        mExecutorService = Executors.newSingleThreadScheduledExecutor();

        // Known modules as vendor ID, product ID, name and type code; the type code picks AT
        // commands in rebootMobileModule and the network node in initModuleInfo.
        modules = new ArrayList<>();
        modules.add(new Module4GBean("19d2", "1476", "ZTE", 1));
        modules.add(new Module4GBean("305a", "1406", "ZTE-Foreign", 1));
        modules.add(new Module4GBean("1e0e", "9001", "SIMCOM", 2));
        modules.add(new Module4GBean("2c7c", "0125", "quectel", 3));
        // Detection can fail here, and initModuleInfo tries again while this stays null.
        mCurrentModule = getModule();
        mLogger.info("mCurrentModule: {}", JsonUtil.toJsonString(mCurrentModule));
    }

    private String getID(String idPath){
        // An absent file yields an empty string, which matches no table entry.
        String content = "";
        File file = new File(idPath);
        if(file.exists()) {
            content = readStringFromSystemFile(idPath);
        }
        return content;
    }

    public String getModulePID(){
        return getID(idProductPath);
    }

    public String getModuleVID(){
        return getID(idVendorPath);
    }

    public Module4GBean getModule() {
        // Paths come from system properties first. These fields are overwritten on every call and
        // are what getModuleVID and getModulePID read.
        idVendorPath = SystemProperties.get("4G.idVendor.path");
        idProductPath = SystemProperties.get("4G.idProduct.path");
        // If either property path is missing, known board layouts replace both. rk312x uses port
        // 1-1.4, and rk3368 tries 1-1.2 and then 2-1.2 for each file separately. Other platforms
        // keep the property paths, so detection returns null if those files are absent.
        if (!new File(idVendorPath).exists() || !new File(idProductPath).exists()){
            String platform = PlatformUtils.platform();
            if ("rk312x".equals(platform)){
                idVendorPath = parentPath + "1-1.4/idVendor";
                idProductPath = parentPath + "1-1.4/idProduct";
            } else if ("rk3368".equals(platform)){
                idVendorPath = parentPath + "1-1.2/idVendor";
                idProductPath = parentPath + "1-1.2/idProduct";
                if (!new File(idVendorPath).exists()){
                    idVendorPath = parentPath + "2-1.2/idVendor";
                }

                if (!new File(idProductPath).exists()){
                    idProductPath = parentPath + "2-1.2/idProduct";
                }
            }
        }

        boolean vExist = new File(idVendorPath).exists();
        boolean pExist = new File(idProductPath).exists();
        mLogger.info("getModule: idVendorPath = {}, exist = {}", idVendorPath, vExist);
        mLogger.info("getModule: idProductPath = {}, exist = {}", idProductPath, pExist);
        Module4GBean mobileModule = null;
        if (vExist && pExist) {
            if (modules != null) {
                String vID = getModuleVID();
                String pID = getModulePID();
                for (Module4GBean module : modules) {
                    // Both IDs must equal an entry exactly; the first match wins, and no match
                    // returns null.
                    if (vID.equals(module.getVId()) && pID.equals(module.getPId())) {
                        mobileModule = module;
                        break;
                    }
                }
            }
        }else{
            mLogger.info("getModule: idVendorPath or idProductPath is not exist");
        }
        return mobileModule;
    }

    public boolean isMobileModuleExist() {
        // The modem counts as present when the first USB serial device node exists.
        String mobileModulePath = "/dev/ttyUSB0";
        File mobileModule = new File(mobileModulePath);
        return mobileModule.exists();
    }

    public boolean isSimCardExist() {
        boolean isSimCardExist = false;
        if (mCurrentModule != null){
            // 设置AT命令
            String doCmd = "AT+CPIN?";
            // The command is stored on the shared current module before sending, replacing
            // whatever it held.
            mCurrentModule.setCommand(doCmd);
            try {
                log(" AT 指令内容 " + mCurrentModule.getCommand());
                String result = mCommandImpl.sendATCmd(mCurrentModule.getCommand(), mCurrentModule.getType());
                if (result != null){
                    String[] res = result.split("\n");
                    log("SIM卡检测回复：" + result.replace("\n", "|"));
                    //判断是否含有READY关键字
                    if (result.contains("READY")) {
                        isSimCardExist = true;
                    }
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        return isSimCardExist;
    }

    public boolean rebootMobileModule() {
        boolean result = false;
        if (mCurrentModule != null){
            // 设置AT命令
            if (mCurrentModule.getType() == 2) {
                mCurrentModule.setCommand("AT+CRESET");
            } else if (mCurrentModule.getType() == 1) {
                mCurrentModule.setCommand("AT+ZRST");
            } else if (mCurrentModule.getType() == 3) {
                mCurrentModule.setCommand("AT+CFUN=1,1");   //移远要重启
            }
            try {
                log(" AT 指令内容 " + mCurrentModule.getCommand());
                String result2 = mCommandImpl.sendATCmd(mCurrentModule.getCommand(), mCurrentModule.getType());
                if (result2 != null){
                    String[] res = result2.split("\n");
                    log("模块重启回复：" + result2.replace("\n", "|"));
                    // Success needs the lowercase text ok in the reply; the match is case
                    // sensitive.
                    if (result2.contains("ok")) {
                        result = true;
                    }
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    public void resetParam(){
        this.airplaneCount = 0;
    }

    public void switchPower(){
        log("关闭4G模块电源");
        setMobileNetPower("0", "/sys/class/leds/4g/brightness");
        try {
            // Power stays off for 30 seconds on the calling thread before it is restored.
            Thread.sleep(30 * 1000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        setMobileNetPower("1", "/sys/class/leds/4g/brightness");
        log("开启4G模块电源");
        // A power cycle also clears the airplane toggle counter, so the next reConnect toggles
        // airplane mode again.
        resetParam();
    }

    private void setMobileNetPower(String content, String filepath){
        writeStringToSystemFile(content, filepath);
    }

    private String readStringFromSystemFile(String filepath) {
        return FileUtils.readStringFromFile(filepath);
    }

    private void writeStringToSystemFile(String content, String filepath) {
        FileUtils.writeText(content, filepath, false);
    }

    public boolean setAirplaneMode(BooleanBean billEntity) {

        // Writes the global setting, then broadcasts the change with a state extra; returns true
        // in every case.
        Settings.Global.putInt(mContext.getContentResolver(),
                Settings.Global.AIRPLANE_MODE_ON, billEntity.isEnable() ? 1 : 0);

        // 广播状态改变
        Intent intent = new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED);
        intent.putExtra("state", billEntity.isEnable());
        mContext.sendBroadcast(intent);
        return true;
    }

    public boolean isAirplaneMode(){
        int isAirplane = Settings.Global.getInt(mContext.getContentResolver(),
                Settings.Global.AIRPLANE_MODE_ON, 0);
        return isAirplane != 0;
    }

    public Boolean initModuleInfo(){
        boolean canInstall = true;
        // Detects again if construction found no module, so a modem that appeared later can still
        // be picked up.
        if (mCurrentModule == null){
            mCurrentModule = getModule();
        }

        if (mCurrentModule == null){
            canInstall = false;
            log("模块类型: 未知");
        }else{
            moduleName = mCurrentModule.getName();
            log("模块类型： " + moduleName);
            // Type 1 modules are checked through usb0; every other type uses ppp0.
            if (mCurrentModule.getType() == 1){
                nodePath = "/sys/class/net/usb0";
            }else {
                nodePath = "/sys/class/net/ppp0";
            }
        }
        return canInstall;
    }

    public boolean isPPPNodeExist() {
        // nodePath stays null until initModuleInfo has matched a module, and new File with a null
        // path throws NullPointerException.
        File file = new File(nodePath);
        return file.exists();
    }

    public void rebootOrSwitchPower(){
        if (isExecuteReboot) {
            rebootMobileModule();
        } else {
            switchPower();
        }

        // Successive calls go reboot, power cycle, reboot and so on, whether or not each action
        // worked.
        isExecuteReboot = !isExecuteReboot;
    }

    public  void reConnect(){
        log("开始重新连接...");
        //执行飞行模式
        if (this.airplaneCount < MAX_AIRPLANE_COUNT){

            airplaneCount ++;
            log("-----第" + airplaneCount + "次开关飞行模式----");

            // 打开飞行模式
            booleanBean.setEnable(true);
            if (setAirplaneMode(booleanBean)){
                log("打开飞行模式: 成功");
                try {
                    Thread.sleep(30 * 1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // 关闭飞行模式
                booleanBean.setEnable(false);
                if (setAirplaneMode(booleanBean)){
                    log("关闭飞行模式: 成功");
                }else{
                    log("关闭飞行模式: 失败");
                }
            }else{
                log("打开飞行模式: 失败");
            }


        }else{
            rebootOrSwitchPower();
        }
    }

    public boolean ping(){
        int ridRouterPingCnt = 0;
        Boolean internetStatus = false;
        // Up to five attempts, stopping at the first success; the result is that of the last
        // attempt made.
        while (ridRouterPingCnt < 5) {
            ridRouterPingCnt ++;
            internetStatus = NetworkCheckUtil.ping();

            if (internetStatus) {
                log("第 " + ridRouterPingCnt + "次ping服务: ping成功!");
                break;
            }else{
                log("第 " + ridRouterPingCnt + "次ping服务: 失败!");
            }

        }
        // The mobile IP is logged whichever way the pings went.
        String ip = NetworkUtil.getMobileIpAddress();
        log("节点IP: " + ip);
        return internetStatus;
    }

    private void log(String content){
        logger.info(content);
    }

}

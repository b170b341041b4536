/*
 * Runs one pass of mobile data recovery. It turns airplane mode off, checks that the modem is a
 * known module, and when a ping fails it escalates through a power cycle, a module reboot or an
 * airplane toggle, depending on what is missing. The MobileModuleManager is built on the first
 * pass and kept, so its airplane toggle count and reboot/power alternation carry over between
 * passes. A pass can block the calling thread for 30 seconds or more, because the manager sleeps
 * during power and airplane changes.
 */
package nova.priv.terminal.syssetting.netrecovery;

import android.content.Context;

import nova.priv.terminal.syssetting.ICommandService;

import nova.android.commonlibrary.bean.BooleanBean;
import novj.publ.logger.MobileLogger;
import nova.android.loggercomponent.loggerInterface.IBaseLogger;

public class MobileDataRecovery {

    private MobileModuleManager moduleManager;
    /**
     * True until the first pass has created the module manager.
     */
    private boolean isFirst = true;
    private Context mContext;
    private ICommandService mCommandImpl;
    private BooleanBean booleanBean = new BooleanBean();
    IBaseLogger logger = new MobileLogger();

    public MobileDataRecovery(Context context, ICommandService commandImpl){
        this.mContext = context;
        this.mCommandImpl = commandImpl;
    }

    public void startMobileDataRecovery(){

        /** 初始化模块管理器和默认属性值*/
        if (isFirst){
            init();
            isFirst = false;
        }

        // 检测当前是否处于飞行模式
        if (moduleManager.isAirplaneMode()){
             log("当前处于飞行模式, 关闭飞行模式");
             booleanBean.setEnable(false);
             moduleManager.setAirplaneMode(booleanBean);
        }
        // 检测模块信息是否为空
        if (moduleManager.initModuleInfo()){

            // 检测当前 ping 服务
            if (moduleManager.ping()){
                log("移动网络正常");
                // ping服务成功的操作
                moduleManager.resetParam();
            }else{

                log("ping服务失败");
                // 检测当前 的4G模块是否存在
                if (!moduleManager.isMobileModuleExist()){

                    log("4G模块不存在, 执行断上电");
                    moduleManager.switchPower();

                }else {
                    log("4G模块存在");
                    // 检测sim卡
                    if (!moduleManager.isSimCardExist()){

                        log("SIM卡不存在, 执行如下操作");
                        /**
                         * 交替执行模块重启和断上电
                         */
                        moduleManager.rebootOrSwitchPower();

                    }else {

                        log("SIM卡存在");
                        // 检测是否有节点信息
                        if (!moduleManager.isPPPNodeExist()){

                            // 没有节点信息
                            log("节点不存在");

                        }else{
                            log("节点存在");
                        }
                        // 重新连接
                        moduleManager.reConnect();

                    }
                }
            }

        }
    }

    public void init(){
        log("开始初始化");

        moduleManager = new MobileModuleManager(mCommandImpl, mContext);
        // 默认是要关闭飞行模式的
        booleanBean.setEnable(false);
        if (moduleManager.setAirplaneMode(booleanBean)){
            log("默认关闭飞行模式");
        }

    }

    private void log(String content){
        logger.info(content);
    }
}

/*
 * Wires system-level service, OTG-mode and app management actions into two command routers, a
 * local session handler and a cloud handler, both obtained through NRouter. init() builds the
 * controllers and looks up both handlers first. It then registers one receiver per command on each
 * router, and finally starts SysAdvanceModule. Every receiver follows the same path: parse the
 * JSON payload into a bean if the action needs one, call the matching controller, and send back
 * the status code and result only when the controller returns a non-null ResponseResult. release()
 * drops only the module reference; the controllers and registered receivers are left untouched.
 */
package nova.android.sysadvancecontroller;

import com.google.gson.reflect.TypeToken;

import nova.android.advanceservice.external.bean.ServiceInfo;
import nova.android.cloudcomponent.external.api.ICloudControlHandler;
import nova.android.cloudcomponent.external.contract.CloudControlReceiver;
import nova.android.commonlibrary.bean.ValueBean;
import nova.android.localsessioncomponent.external.api.ILocalControlHandler;
import nova.android.localsessioncomponent.external.contract.LocalControlReceiver;
import nova.android.localsessioncomponent.external.contract.RequestCommand;
import nova.android.localsessioncomponent.external.contract.RequestContext;
import nova.android.moduleapi.IModuleSyringe;
import nova.android.moduleapi.NRouter;
import nova.android.moduleapi.ResponseResult;
import nova.android.sysadvancecontroller.bean.PackageInfo;
import nova.android.toolscomponent.JsonUtil;

/**
 * 描述: 系统高级功能组件代理
 */
public class NovaSysAdvanceModuleProxy implements IModuleSyringe {
    /**
     * Created in init() and started at its end; release() sets it to null, so it is non-null only
     * between those calls.
     */
    private SysAdvanceModule mModule;
    /**
     * Public controller shared by the three service receivers on both routers; receivers read this
     * field each time a command arrives, not when they are registered.
     */
    public ServiceManageLoController mServiceManageLoController;
    /**
     * Router for local session commands, looked up in init(); all local receivers reply through
     * it, so it must be resolved before the first inject call below.
     */
    public ILocalControlHandler mILocalControlHandler;
    /**
     * Router for cloud commands, looked up in init(); every cloud receiver replies through this
     * same instance.
     */
    public ICloudControlHandler mICloudControlHandler;
    /**
     * Controller for getting and setting the OTG mode, shared by the local and cloud OTG
     * receivers.
     */
    public OTGLoController mOTGLoController;
    /**
     * Controller behind the five app actions (list all, list running, uninstall, start, stop) on
     * both routers.
     */
    public AppMangeLoController mAppMangeLoController;

    @Override
    public void init() {
        // The module is created first but onCreate() runs only after every receiver is registered,
        // so commands already have handlers when the module starts.
        mModule = new SysAdvanceModule();
        mServiceManageLoController = new ServiceManageLoController();

        // Both lookups must return a handler; otherwise the first inject call on that router
        // throws a NullPointerException and init() stops before mModule.onCreate().
        mILocalControlHandler = NRouter.getInstance().navigation(ILocalControlHandler.class);
        mICloudControlHandler = NRouter.getInstance().navigation(ICloudControlHandler.class);

        mOTGLoController = new OTGLoController();

        mAppMangeLoController = new AppMangeLoController();

        //服务管理
        LocalControlReceiver localControlReceiver = new LocalControlReceiver() {
            // Lists services. The json argument is ignored because listing takes no input. When
            // getServices() returns null, no response is sent for this request.
            @Override
            public void onReceive(RequestContext context, String json) {
                //获取所有服务
                ResponseResult responseResult = mServiceManageLoController.getServices();
                // The null check is repeated in every receiver; a null result means this receiver
                // sends nothing back on the request context.
                if (responseResult != null) {
                    mILocalControlHandler.response(context, responseResult.statusCode, responseResult.result);
                }
            }
        };
        // Local commands are keyed by two bytes, a short and a string. In this file every
        // read-only command uses 5 as its second byte, and every command that acts on a parsed
        // payload uses 4.
        mILocalControlHandler.inject(
                localControlReceiver,
                new RequestCommand(
                        (byte) 1,
                        (byte) 5,
                        (short) 99,
                        ""
                )
        );

        // Reassigning the local variable leaves the receiver already passed to inject untouched;
        // each command gets its own anonymous instance.
        localControlReceiver = new LocalControlReceiver() {
            @Override
            public void onReceive(RequestContext context, String json) {
                //启动服务
                ServiceInfo serviceInfo = JsonUtil.fromJson(json, ServiceInfo.class);
                // The whole request body is deserialized into ServiceInfo and passed straight on.
                // Start and stop share the short 99 and second byte 4, and differ only in the
                // first byte (2 versus 3).
                ResponseResult responseResult = mServiceManageLoController.startService(serviceInfo);
                if (responseResult != null) {
                    mILocalControlHandler.response(context, responseResult.statusCode, responseResult.result);
                }
            }
        };
        // Registers start-service under (2, 4, 99); the short 99 groups the three service commands
        // on the local router.
        mILocalControlHandler.inject(
                localControlReceiver,
                new RequestCommand(
                        (byte) 2,
                        (byte) 4,
                        (short) 99,
                        ""
                )
        );

        localControlReceiver = new LocalControlReceiver() {
            @Override
            public void onReceive(RequestContext context, String json) {
                //停止服务
                ServiceInfo serviceInfo = JsonUtil.fromJson(json, ServiceInfo.class);
                // Same flow as start, but the parsed ServiceInfo goes to stopService instead.
                ResponseResult responseResult = mServiceManageLoController.stopService(serviceInfo);
                if (responseResult != null) {
                    mILocalControlHandler.response(context, responseResult.statusCode, responseResult.result);
                }
            }
        };
        // Registers stop-service under (3, 4, 99), so it is told apart from start only by its
        // first byte.
        mILocalControlHandler.inject(
                localControlReceiver,
                new RequestCommand(
                        (byte) 3,
                        (byte) 4,
                        (short) 99,
                        ""
                )
        );

        // Cloud receivers use the fully qualified cloud RequestContext because the local
        // RequestContext and RequestCommand are the ones imported under those simple names.
        CloudControlReceiver cloudControlReceiver = new CloudControlReceiver() {
            @Override
            public void onReceive(nova.android.cloudcomponent.external.contract.RequestContext context, String json) {
                //获取所有服务
                ResponseResult responseResult = mServiceManageLoController.getServices();
                if (responseResult != null) {
                    mICloudControlHandler.response(context, responseResult.statusCode, responseResult.result);
                }
            }
        };
        // Cloud commands are keyed by an int, a string and a byte instead of the local
        // byte/byte/short/string form. The trailing byte follows the same 5-for-reads,
        // 4-for-actions split as the local second byte.
        mICloudControlHandler.inject(
                cloudControlReceiver,
                new nova.android.cloudcomponent.external.contract.RequestCommand(
                        17104995,
                        "",
                        (byte) 5
                )
        );

        cloudControlReceiver = new CloudControlReceiver() {
            @Override
            public void onReceive(nova.android.cloudcomponent.external.contract.RequestContext context, String json) {
                //启动服务
                ServiceInfo serviceInfo = JsonUtil.fromJson(json, ServiceInfo.class);
                // Mirrors the local start-service receiver, so one ServiceInfo payload gives the
                // same controller call whichever router delivers it.
                ResponseResult responseResult = mServiceManageLoController.startService(serviceInfo);
                if (responseResult != null) {
                    mICloudControlHandler.response(context, responseResult.statusCode, responseResult.result);
                }
            }
        };
        // Every cloud command id registered in this file differs from the others, so each id
        // reaches exactly one receiver here.
        mICloudControlHandler.inject(
                cloudControlReceiver,
                new nova.android.cloudcomponent.external.contract.RequestCommand(
                        33816675,
                        "",
                        (byte) 4
                )
        );

        cloudControlReceiver = new CloudControlReceiver() {
            @Override
            public void onReceive(nova.android.cloudcomponent.external.contract.RequestContext context, String json) {
                //停止服务
                ServiceInfo serviceInfo = JsonUtil.fromJson(json, ServiceInfo.class);
                // Mirrors the local stop-service receiver, but replies through the cloud handler.
                ResponseResult responseResult = mServiceManageLoController.stopService(serviceInfo);
                if (responseResult != null) {
                    mICloudControlHandler.response(context, responseResult.statusCode, responseResult.result);
                }
            }
        };
        mICloudControlHandler.inject(
                cloudControlReceiver,
                new nova.android.cloudcomponent.external.contract.RequestCommand(
                        50593891,
                        "",
                        (byte) 4
                )
        );
        //OTG模式设置管理
        localControlReceiver = new LocalControlReceiver() {
            // Sets the OTG mode. The anonymous TypeToken subclass keeps the ValueBean<Double>
            // generic argument at runtime, which a plain class literal would lose to erasure. Gson
            // needs it to build the Double value.
            @Override
            public void onReceive(RequestContext context, String json) {
                //设置OTG模式
                ValueBean<Double> valueBean = JsonUtil.fromJson(json, new TypeToken<ValueBean<Double>>() {
                }.getType());
                ResponseResult responseResult = mOTGLoController.setOTGMode(valueBean);
                if (responseResult != null) {
                    mILocalControlHandler.response(context, responseResult.statusCode, responseResult.result);
                }
            }
        };
        // The OTG commands use the short 22. Set and get share first byte 6 and differ only in the
        // second byte (4 versus 5).
        mILocalControlHandler.inject(
                localControlReceiver,
                new RequestCommand(
                        (byte) 6,
                        (byte) 4,
                        (short) 22,
                        ""
                )
        );

        localControlReceiver = new LocalControlReceiver() {
            @Override
            public void onReceive(RequestContext context, String json) {
                //获取OTG模式
                ResponseResult responseResult = mOTGLoController.getOTGMode();
                if (responseResult != null) {
                    mILocalControlHandler.response(context, responseResult.statusCode, responseResult.result);
                }
            }
        };
        // (6, 5, 22) differs from the running-apps command (6, 5, 4) only in the short, so the
        // short is what keeps the two apart.
        mILocalControlHandler.inject(
                localControlReceiver,
                new RequestCommand(
                        (byte) 6,
                        (byte) 5,
                        (short) 22,
                        ""
                )
        );

        // Same Gson TypeToken parsing as the local OTG setter, so both routers accept the same
        // JSON shape.
        cloudControlReceiver = new CloudControlReceiver() {
            @Override
            public void onReceive(nova.android.cloudcomponent.external.contract.RequestContext context, String json) {
                //设置OTG模式
                ValueBean<Double> valueBean = JsonUtil.fromJson(json, new TypeToken<ValueBean<Double>>() {
                }.getType());
                ResponseResult responseResult = mOTGLoController.setOTGMode(valueBean);
                if (responseResult != null) {
                    mICloudControlHandler.response(context, responseResult.statusCode, responseResult.result);
                }
            }
        };
        // Cloud set-OTG ends in 4 as an action, while the matching get below ends in 5.
        mICloudControlHandler.inject(
                cloudControlReceiver,
                new nova.android.cloudcomponent.external.contract.RequestCommand(
                        100925462,
                        "",
                        (byte) 4
                )
        );

        cloudControlReceiver = new CloudControlReceiver() {
            @Override
            public void onReceive(nova.android.cloudcomponent.external.contract.RequestContext context, String json) {
                //获取OTG模式
                ResponseResult responseResult = mOTGLoController.getOTGMode();
                if (responseResult != null) {
                    mICloudControlHandler.response(context, responseResult.statusCode, responseResult.result);
                }
            }
        };
        mICloudControlHandler.inject(
                cloudControlReceiver,
                new nova.android.cloudcomponent.external.contract.RequestCommand(
                        100990998,
                        "",
                        (byte) 5
                )
        );
        //app管理
        localControlReceiver = new LocalControlReceiver() {
            @Override
            public void onReceive(RequestContext context, String json) {
                //获取所有应用
                ResponseResult responseResult = mAppMangeLoController.getAllApps();
                if (responseResult != null) {
                    mILocalControlHandler.response(context, responseResult.statusCode, responseResult.result);
                }
            }
        };
        // The short 4 groups the five app commands on the local router.
        mILocalControlHandler.inject(
                localControlReceiver,
                new RequestCommand(
                        (byte) 1,
                        (byte) 5,
                        (short) 4,
                        ""
                )
        );

        localControlReceiver = new LocalControlReceiver() {
            @Override
            public void onReceive(RequestContext context, String json) {
                //获取正在运行的应用
                ResponseResult responseResult = mAppMangeLoController.getRunningApps();
                if (responseResult != null) {
                    mILocalControlHandler.response(context, responseResult.statusCode, responseResult.result);
                }
            }
        };
        // Registered under (6, 5, 4). It shares both bytes with get-OTG and is separated from it
        // only by the short.
        mILocalControlHandler.inject(
                localControlReceiver,
                new RequestCommand(
                        (byte) 6,
                        (byte) 5,
                        (short) 4,
                        ""
                )
        );

        localControlReceiver = new LocalControlReceiver() {
            @Override
            public void onReceive(RequestContext context, String json) {
                //卸载app
                PackageInfo packageInfo = JsonUtil.fromJson(json, PackageInfo.class);
                ResponseResult responseResult = mAppMangeLoController.uninstallApp(packageInfo);
                if (responseResult != null) {
                    mILocalControlHandler.response(context, responseResult.statusCode, responseResult.result);
                }
            }
        };
        // Uninstall is registered under (4, 4, 4); start and stop below differ from it only in the
        // first byte (9 and 5).
        mILocalControlHandler.inject(
                localControlReceiver,
                new RequestCommand(
                        (byte) 4,
                        (byte) 4,
                        (short) 4,
                        ""
                )
        );

        localControlReceiver = new LocalControlReceiver() {
            @Override
            public void onReceive(RequestContext context, String json) {
                //启动app
                PackageInfo packageInfo = JsonUtil.fromJson(json, PackageInfo.class);
                // Starts the app described by the parsed PackageInfo.
                ResponseResult responseResult = mAppMangeLoController.startApp(packageInfo);
                if (responseResult != null) {
                    mILocalControlHandler.response(context, responseResult.statusCode, responseResult.result);
                }
            }
        };
        // Start-app uses first byte 9 and shares the other values with uninstall and stop.
        mILocalControlHandler.inject(
                localControlReceiver,
                new RequestCommand(
                        (byte) 9,
                        (byte) 4,
                        (short) 4,
                        ""
                )
        );

        localControlReceiver = new LocalControlReceiver() {
            @Override
            public void onReceive(RequestContext context, String json) {
                //停止app
                PackageInfo packageInfo = JsonUtil.fromJson(json, PackageInfo.class);
                // Stops the app described by the parsed PackageInfo.
                ResponseResult responseResult = mAppMangeLoController.stopApp(packageInfo);
                if (responseResult != null) {
                    mILocalControlHandler.response(context, responseResult.statusCode, responseResult.result);
                }
            }
        };
        // Stop-app uses first byte 5; no other command in the 4/4 app group uses that first byte.
        mILocalControlHandler.inject(
                localControlReceiver,
                new RequestCommand(
                        (byte) 5,
                        (byte) 4,
                        (short) 4,
                        ""
                )
        );

        cloudControlReceiver = new CloudControlReceiver() {
            @Override
            public void onReceive(nova.android.cloudcomponent.external.contract.RequestContext context, String json) {
                //获取所有应用
                ResponseResult responseResult = mAppMangeLoController.getAllApps();
                if (responseResult != null) {
                    mICloudControlHandler.response(context, responseResult.statusCode, responseResult.result);
                }
            }
        };
        // The id is distinct from the cloud service-list id, even though both commands are
        // read-only lists.
        mICloudControlHandler.inject(
                cloudControlReceiver,
                new nova.android.cloudcomponent.external.contract.RequestCommand(
                        17104900,
                        "",
                        (byte) 5
                )
        );

        cloudControlReceiver = new CloudControlReceiver() {
            @Override
            public void onReceive(nova.android.cloudcomponent.external.contract.RequestContext context, String json) {
                //获取正在运行的应用
                ResponseResult responseResult = mAppMangeLoController.getRunningApps();
                if (responseResult != null) {
                    mICloudControlHandler.response(context, responseResult.statusCode, responseResult.result);
                }
            }
        };
        // Cloud running-apps id; it ends in 5 like the other reads.
        mICloudControlHandler.inject(
                cloudControlReceiver,
                new nova.android.cloudcomponent.external.contract.RequestCommand(
                        100990980,
                        "",
                        (byte) 5
                )
        );

        cloudControlReceiver = new CloudControlReceiver() {
            @Override
            public void onReceive(nova.android.cloudcomponent.external.contract.RequestContext context, String json) {
                //卸载app
                PackageInfo packageInfo = JsonUtil.fromJson(json, PackageInfo.class);
                // Cloud uninstall takes the same PackageInfo JSON as the local one.
                ResponseResult responseResult = mAppMangeLoController.uninstallApp(packageInfo);
                if (responseResult != null) {
                    mICloudControlHandler.response(context, responseResult.statusCode, responseResult.result);
                }
            }
        };
        // Cloud uninstall id, paired with action byte 4.
        mICloudControlHandler.inject(
                cloudControlReceiver,
                new nova.android.cloudcomponent.external.contract.RequestCommand(
                        67371012,
                        "",
                        (byte) 4
                )
        );

        cloudControlReceiver = new CloudControlReceiver() {
            @Override
            public void onReceive(nova.android.cloudcomponent.external.contract.RequestContext context, String json) {
                //启动app
                PackageInfo packageInfo = JsonUtil.fromJson(json, PackageInfo.class);
                // Cloud start-app, routed to the same controller method as the local command.
                ResponseResult responseResult = mAppMangeLoController.startApp(packageInfo);
                if (responseResult != null) {
                    mICloudControlHandler.response(context, responseResult.statusCode, responseResult.result);
                }
            }
        };
        // Cloud start-app id, paired with action byte 4.
        mICloudControlHandler.inject(
                cloudControlReceiver,
                new nova.android.cloudcomponent.external.contract.RequestCommand(
                        151257092,
                        "",
                        (byte) 4
                )
        );

        cloudControlReceiver = new CloudControlReceiver() {
            @Override
            public void onReceive(nova.android.cloudcomponent.external.contract.RequestContext context, String json) {
                //停止app
                PackageInfo packageInfo = JsonUtil.fromJson(json, PackageInfo.class);
                // Cloud stop-app, routed to the same controller method as the local command.
                ResponseResult responseResult = mAppMangeLoController.stopApp(packageInfo);
                if (responseResult != null) {
                    mICloudControlHandler.response(context, responseResult.statusCode, responseResult.result);
                }
            }
        };
        // Last registration; after it the module is started.
        mICloudControlHandler.inject(
                cloudControlReceiver,
                new nova.android.cloudcomponent.external.contract.RequestCommand(
                        84148228,
                        "",
                        (byte) 4
                )
        );
        // Runs only after all twenty receivers are injected.
        mModule.onCreate();
    }

    @Override
    public void release() {
        // Only the module reference is cleared. The receivers still hold the outer instance and
        // keep using the controller fields, which stay set.
        mModule = null;
    }

    @Override
    public String getName() {
        // Returns a constant that matches the simple name of the SysAdvanceModule class created in
        // init().
        return "SysAdvanceModule";
    }

    @Override
    public int getPriority() {
        // Constant returned to the IModuleSyringe caller; nothing in this class derives it.
        return 2;
    }

    @Override
    public int initMode() {
        // Also constant; this class does not read or change it anywhere.
        return 1;
    }
}

/*
 * Resolves module services by name and fills annotated fields, using static registries that every
 * caller shares. init loads a fixed list of route provider classes and autowired syringe classes
 * by reflection, calls map() on each autowired syringe, then asks each provider syringe to add its
 * routes. Routes enter providerClasses only through addRoute. navigation turns a service class
 * into a lazily built, cached IProvider keyed by the class's full name, and inject hands an object
 * to the syringe cached under its class name. init or initForTest must run first so that routes
 * exist and providers receive a context; before that, navigation finds nothing.
 */
package nova.android.moduleapi;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import nova.android.loggercomponent.logger.LoggerManager;
import nova.android.loggercomponent.loggerInterface.IBaseLogger;

/**
 * Every registry is static, so all code paths, including the singleton from getInstance, read and
 * write the same maps and list.
 */
public class NRouter {
    private static final IBaseLogger logger = LoggerManager.getRunningLogger("NRouter");

    /**
     * Used with AUTOWIRED_CLASS_SUFFIX only in injectAutoWiredForTest to build a syringe name from
     * the target's package and simple name: for a target com.example.Foo the reflective lookup is
     * com.example.NovaFooAutowired.
     */
    private static final String CLASS_PREFIX = "Nova";
    private static final String AUTOWIRED_CLASS_SUFFIX = "Autowired";

    /**
     * Marks a field that the class's Nova*Autowired syringe fills through inject(this).
     */
    @java.lang.annotation.Retention(java.lang.annotation.RetentionPolicy.CLASS)
    @java.lang.annotation.Target({java.lang.annotation.ElementType.FIELD, java.lang.annotation.ElementType.METHOD})
    public @interface Inject {
    }

    /**
     * Marks a class that a route provider registers as the implementation of an API.
     */
    @java.lang.annotation.Retention(java.lang.annotation.RetentionPolicy.CLASS)
    @java.lang.annotation.Target(java.lang.annotation.ElementType.TYPE)
    public @interface ApiImplement {
    }

    /**
     * Filled by registerProvider in the order names are registered, and walked by initCore and
     * initForTest to call addRoute. Nothing removes entries, so a repeated init appends fresh
     * instances beside the earlier ones.
     */
    private static List<IProviderSyringe> providerSyringes = new ArrayList<>();

    /**
     * Maps a target's fully qualified class name to its syringe. inject only reads it; within this
     * class, registerAutoWiredProxy and injectAutoWiredForTest are the writers.
     */
    private static Map<String, IAutoWiredSyringe> classCache = new HashMap<>(66);

    /**
     * Instances already built by navigation, keyed by service class name; a hit here skips both
     * construction and init.
     */
    private static Map<String, IProvider> providers = new HashMap<>(66);
    /**
     * Route path to implementation class, written by addRoute. navigation looks it up with
     * service.getName(), so a route is found only when its path equals the service's fully
     * qualified class name.
     */
    private static Map<String, Class<? extends IProvider>> providerClasses = new HashMap<>(66);

    /**
     * volatile so that a thread which reads a non-null singleton without taking the lock also sees
     * a fully constructed object.
     */
    private static volatile NRouter singleton;

    private NRouter() {

    }

    /**
     * 获取单例
     */
    public static NRouter getInstance() {
        // The outer check avoids locking once the instance exists. The inner check, made under the
        // lock, stops two threads that both saw null from each creating an instance.
        if (singleton == null) {
            synchronized (NRouter.class) {
                if (singleton == null) {
                    singleton = new NRouter();
                }
            }
        }
        return singleton;
    }

    /**
     * Handed to every provider's init by navigation. It stays null until init or initForTest sets
     * it, and replacing it later affects only providers created afterwards.
     */
    private Context mContext;

    /**
     * 初始化
     *
     * @param context 全局 context
     * @return 初始化是否成功
     */
    public synchronized boolean init(Context context) {
        // Returns true in every case, because registerProvider and registerAutoWired catch and log
        // each failure instead of throwing it. Being synchronized, two concurrent init calls run
        // one after the other.
        mContext = context;
        logger.info("NRouter init");
        initCore();
        return true;
    }

    @SuppressWarnings("unchecked")
    public void inject(Object thiz) {
        // Only the runtime class's exact name is looked up, so a subclass instance finds a syringe
        // only if one was cached under the subclass's own name. Unlike injectAutoWiredForTest,
        // there is no reflective fallback.
        String className = thiz.getClass().getName();
        try {
            IAutoWiredSyringe syringe = classCache.get(className);
            // A missing syringe is only logged; the object's fields are left as they were and the
            // caller gets no signal.
            if (syringe != null) {
                syringe.inject(thiz);
                logger.debug("injected: " + className);
            } else {
                logger.error("inject失败: " + className);
            }
        } catch (Exception e) {
            // Any exception thrown by the syringe ends here and is logged, not rethrown.
            logger.warn("请注意这个类" + className + "，可能没有用 @Autowired 注解");
            logger.error(e.getMessage(), e);
        }
    }

    /**
     * Like inject, but on a cache miss it builds the syringe by the naming convention. That
     * syringe class must exist in the target's package and have a public no-argument constructor.
     */
    public void injectAutoWiredForTest(Object thiz) {
        String className = thiz.getClass().getName();
        try {
            IAutoWiredSyringe syringe = classCache.get(className);
            if (syringe == null) {
                // The syringe of target can not found in memory cache
                // then, rebuild it.
                syringe = (IAutoWiredSyringe) Class.forName(thiz.getClass().getPackage().getName() + "." + CLASS_PREFIX + thiz.getClass().getSimpleName() + AUTOWIRED_CLASS_SUFFIX).getConstructor().newInstance();
            }
            // The syringe is put into classCache only after inject returns normally. If the class
            // is not found, construction fails or inject throws, the catch logs it and nothing new
            // is cached.
            syringe.inject(thiz);
            classCache.put(className, syringe);
        } catch (Exception e) {
            logger.warn("请注意这个类，可能没有用 @Autowired 注解");
            logger.error(e.getMessage(), e);
        }
    }

    /**
     * Synchronized, so two threads asking for the same service cannot both construct it. Returns
     * null when no route matches or any step throws. The unchecked cast means a mismatched type
     * surfaces as a ClassCastException where the caller assigns the result.
     */
    @SuppressWarnings("unchecked")
    public synchronized <T> T navigation(Class<? extends T> service) {
        try {
            // get instance from memory
            IProvider provider = providers.get(service.getName());
            // Cached instance: returned as is, and init is not called again.
            if (provider != null) {
                return (T) provider;
            }

            // get class then new instance with memory
            Class clazz = providerClasses.get(service.getName());
            if (clazz != null) {
                // Requires a public no-argument constructor; any failure here lands in the catch
                // and the method returns null.
                IProvider instance = (IProvider) clazz.getConstructor().newInstance();
                // Cached before init runs. A nested navigation for the same service from inside
                // init on the same thread (the lock is reentrant) therefore gets this instance. If
                // init throws, the instance stays cached, and later calls return it without init
                // running again.
                providers.put(service.getName(), instance);
                instance.init(mContext);
                return (T) instance;
            } else {
                // Reached when neither the instance cache nor the route table knows the name, for
                // example before init has run.
                logger.error("not found " + service.getName()); // todo navigation日志常规化
            }
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
        }
        return null;
    }

    /**
     * A repeated path replaces the earlier class in providerClasses. A service that navigation has
     * already built stays in providers and keeps being returned, because that cache is checked
     * first.
     */
    @SuppressWarnings("unchecked")
    public void addRoute(String path, Class<? extends IProvider> iProvider) {
        try {
            providerClasses.put(path, iProvider);
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
        }
    }

    /**
     * Test setup: finds route classes by scanning the nova.android.module.route package through
     * ClassUtil instead of using the fixed list, registers them, and runs addRoute on every
     * collected syringe. Autowired syringes are not loaded here, so injection depends on
     * injectAutoWiredForTest or registerAutoWiredProxy.
     */
    public void initForTest(Context context) {
        try {
            mContext = context;
            Set<String> providerSet = ClassUtil.getFileNameByPackageName(context, "nova.android.module.route");
            if (!providerSet.isEmpty()) {
                for (String name : providerSet) {
                    registerProvider(name);
                }
            }

            // 初始化所有provider
            for (IProviderSyringe psp : providerSyringes) {
                System.out.println("init provider syringe: " + psp.getName());
                // Runs over the whole list, so syringes collected by an earlier init or
                // initForTest call addRoute again.
                psp.addRoute();
            }
        } catch (Exception e) {
            // Any failure stops the remaining setup and is only printed, not rethrown.
            e.printStackTrace();
        }
    }

    /**
     * Order matters: provider syringes are constructed first, then autowired syringes get map(),
     * and only after both does each provider syringe add its routes. The stopwatch spans all three
     * steps.
     */
    private void initCore() {
        StopWatch watch = new StopWatch();
        //todo 需要确认这个计算方式是否合理
        watch.start();
        loadProvider();

        // 注入是用的
        loadAutoWiredSyringe();

        logger.debug("init provider syringe size: " + providerSyringes.size());
        // 初始化所有provider
        for (IProviderSyringe psp : providerSyringes) {
            logger.debug("init provider syringe: " + psp.getName());
            psp.addRoute();
        }
        watch.stop();
        // elapsedMillisec divides the nanosecond span by one million; for example, 12,500,000 ns
        // is logged as 12.5.
        logger.info("init provider cause [{}] ms", watch.elapsedMillisec());
    }

    /**
     * 反射创建路由类，若为 IProviderSyringe 则加入列表
     */
    private static void registerProvider(String className) {
        // TextUtils.isEmpty treats null and the empty string alike, so both are skipped without
        // any log.
        if (TextUtils.isEmpty(className)) {
            return;
        }

        try {
            logger.debug("registerProvider: " + className);
            // Needs a public no-argument constructor. An object that is not an IProviderSyringe is
            // created and then dropped.
            Object obj = Class.forName(className).getConstructor().newInstance();
            if (obj instanceof IProviderSyringe) {
                providerSyringes.add((IProviderSyringe) obj);
            }
        } catch (Exception e) {
            // A failing name is logged and skipped, so the names after it in loadProvider still
            // register.
            e.printStackTrace();
            logger.error("registerProvider failed: " + className, e);
        }
    }

    /**
     * Creates the syringe only to call map() on it; this method does not keep the instance.
     */
    private static void registerAutoWired(String className) {
        if (TextUtils.isEmpty(className)) {
            logger.debug("invalid class");
            return;
        }
        try {
            logger.debug("registerAutoWired: " + className);
            Object obj = Class.forName(className).getConstructor().newInstance();
            if (obj instanceof IAutoWiredSyringe) {
                ((IAutoWiredSyringe) obj).map();
            }
        } catch (Exception e) {
            // As in registerProvider, a failure is logged and loading continues with the next
            // name.
            e.printStackTrace();
            logger.error("registerAutoWired failed: " + className, e);
        }
    }

    /**
     * Stores the syringe that inject will use for objects whose runtime class name equals
     * className, replacing any earlier one.
     */
    public void registerAutoWiredProxy(String className, IAutoWiredSyringe proxy) {
        classCache.put(className, proxy);
    }


    /**
     * Fixed list of syringe class names. Each name loads independently, so one that cannot be
     * found or constructed only produces a logged error.
     */
    private void loadAutoWiredSyringe() {
        //模块nova.android.sysupgradecontroller
        registerAutoWired("nova.android.sysupgradecontroller.NovaSysUpgradeModuleAutowired");
        registerAutoWired("nova.android.sysupgradecontroller.NovaSysUpgradeLoControllerAutowired");
        //组件nova.android.emergencycloudcontroller
        registerAutoWired("nova.android.emergencycloudcontroller.NovaEmergencyVnnoxModuleAutowired");
        registerAutoWired("nova.android.emergencycloudcontroller.NovaEmergencyVnnoxControllerAutowired");

        registerAutoWired("nova.android.emergencyrebootcontroller.NovaEmergencyRebootLoControllerAutowired");
        registerAutoWired("nova.android.emergencyrebootcontroller.NovaEmergencyRebootAncientControllerAutowired");
        registerAutoWired("nova.android.vpncontroller.NovaVpnControllerAutowired");
        registerAutoWired("nova.android.vpncontroller.NovaVpnModuleAutowired");
        registerAutoWired("nova.android.vnnoxservice.internal.impl.NovaVnnoxServiceImplAutowired");
        registerAutoWired("nova.android.vnnoxservice.internal.ancient.NovaAncientJobControllerAutowired");
        registerAutoWired("nova.android.vnnoxservice.internal.contract.NovaVnnoxManagerAutowired");
        registerAutoWired("nova.android.upgradeservice.internal.impl.NovaUpgradeServiceImplAutowired");
        registerAutoWired("nova.android.upgradeservice.internal.view.NovaUpdateFloatWindowManagerAutowired");
        registerAutoWired("nova.android.upgradeservice.internal.contract.NovaUpgradeManagerAutowired");
        registerAutoWired("nova.android.downloadcomponent.internal.impl.NovaDownloadServiceImplAutowired");
        registerAutoWired("nova.android.ledcontrolcontroller.NovaLedControlModuleAutowired");
        registerAutoWired("nova.android.netmangerservice.internal.impl.NovaMobileNetImplAutowired");
        registerAutoWired("nova.android.netmangerservice.internal.impl.NovaNetCheckImplAutowired");
        registerAutoWired("nova.android.netmangerservice.internal.impl.NovaWifiStationImplAutowired");
        registerAutoWired("nova.android.netmangerservice.internal.impl.NovaWifiApImplAutowired");
        registerAutoWired("nova.android.netmangerservice.internal.impl.NovaSoftSimImplAutowired");
        registerAutoWired("nova.android.netmangerservice.internal.impl.NovaWifiConfigManagerAutowired");
        registerAutoWired("nova.android.netmangerservice.internal.impl.NovaEthernetNetImplAutowired");
        registerAutoWired("nova.android.netmangerservice.internal.impl.NovaTCPNetworkManagerAutowired");
        registerAutoWired("nova.android.rebootservice.internal.impl.NovaRebootApiImplAutowired");
        registerAutoWired("nova.android.rebootservice.internal.contract.NovaRebootManagerAutowired");
        registerAutoWired("nova.android.runninglogservice.internal.contract.NovaZipJobAutowired");
        registerAutoWired("nova.android.runninglogservice.internal.impl.NovaRunningLogImplAutowired");
        registerAutoWired("nova.android.runninglogservice.internal.impl.NovaSystemLogImplAutowired");
        registerAutoWired("nova.android.timeservice.internal.timemanager.NovaRtcTimeManagerAutowired");
        registerAutoWired("nova.android.timeservice.internal.impl.NovaTimeServiceImplAutowired");
        registerAutoWired("nova.android.timeservice.internal.timemanager.NovaGpsTimeManagerAutowired");
        registerAutoWired("nova.android.timeservice.internal.timemanager.NovaNtpTimeManagerAutowired");
        registerAutoWired("nova.android.vpnservice.internal.impl.NovaVpnImplAutowired");
        registerAutoWired("nova.android.cloudcomponent.internal.impl.NovaIoTLauncherImplAutowired");
        registerAutoWired("nova.android.cloudcomponent.internal.impl.NovaCloudReportApiImplAutowired");
        registerAutoWired("nova.android.cloudcomponent.internal.impl.NovaVnnoxRequestApiImplAutowired");
        registerAutoWired("nova.android.cloudcomponent.internal.impl.NovaMQTTRequestImplAutowired");
        registerAutoWired("nova.android.cloudcomponent.internal.token.NovaTokenManagerAutowired");
        registerAutoWired("nova.android.cloudcomponent.internal.command.NovaCloudRequestManagerAutowired");
        registerAutoWired("nova.android.cloudcomponent.internal.command.NovaCloudTaskArrayDispatcherAutowired");
        registerAutoWired("nova.android.cloudcomponent.internal.impl.NovaICareRequestApiImplAutowired");
        registerAutoWired("nova.android.cloudcomponent.internal.command.NovaCloudCommonDispatcherAutowired");
        registerAutoWired("nova.android.cloudcomponent.internal.impl.NovaCloudLauncherImplAutowired");
        registerAutoWired("nova.android.cloudcomponent.internal.impl.NovaAutoReporterImplAutowired");
        registerAutoWired("nova.android.versioncomponent.internal.impl.NovaVersionImplAutowired");
        registerAutoWired("nova.android.mobilecomponent.internal.impl.NovaGpsReadImplAutowired");
        registerAutoWired("nova.android.mobilecomponent.internal.impl.NovaMobileModuleImplAutowired");
        registerAutoWired("nova.android.daemonservermodule.NovaDaemonServerModuleAutowired");
        registerAutoWired("nova.android.logincontroller.NovaAccountControllerAutowired");
        registerAutoWired("nova.android.logincontroller.NovaLoginControllerAutowired");
        registerAutoWired("nova.android.sysadvancecontroller.NovaServiceManageLoControllerAutowired");
        registerAutoWired("nova.android.sysadvancecontroller.NovaAppMangeLoControllerAutowired");
        registerAutoWired("nova.android.sysadvancecontroller.NovaOTGLoControllerAutowired");
        registerAutoWired("nova.android.loginservice.internal.contract.NovaAccountDatabaseManagerAutowired");
        registerAutoWired("nova.android.loginservice.internal.impl.NovaLoginApiImplAutowired");
        registerAutoWired("nova.android.loginservice.internal.impl.NovaAccountApiImplAutowired");
        registerAutoWired("nova.android.localsessioncomponent.internal.impl.NovaLocalServerImplAutowired");
        registerAutoWired("nova.android.localsessioncomponent.internal.NovaUdpHandlerAutowired");
        registerAutoWired("nova.android.rotationcomponent.internal.NovaRotationMangerAutowired");
        registerAutoWired("nova.android.advanceservice.internal.impl.NovaAppManageImplAutowired");
        registerAutoWired("nova.android.advanceservice.internal.impl.NovaServiceMangeImplAutowired");
        registerAutoWired("nova.android.advanceservice.internal.impl.NovaAdvanceServiceImplAutowired");
        registerAutoWired("nova.android.advanceservice.internal.impl.NovaAdbServiceImplAutowired");
        registerAutoWired("nova.android.advanceservice.internal.impl.NovaSshServiceControlImplAutowired");
        registerAutoWired("nova.android.syssettingcomponent.internal.contract.NovaSysSettingRequestHandlerAutowired");
        registerAutoWired("nova.android.syssettingcomponent.internal.impl.NovaSysSettingTimeImplAutowired");
        registerAutoWired("nova.android.netcomponent.internal.impl.NovaServerApiImplAutowired");
        registerAutoWired("nova.android.softspacecomponent.internal.impl.NovaSoftSpaceImplAutowired");
        registerAutoWired("nova.android.softspacecomponent.internal.contract.NovaRedundancyInfoAccessorAutowired");
        registerAutoWired("nova.android.softspacecomponent.internal.contract.NovaSoftSpaceAccessorAutowired");
        registerAutoWired("nova.android.hardwarelibrary.internal.adpater.NovaTPProtocolAdapterAutowired");
        registerAutoWired("nova.android.hardwarelibrary.internal.impl.NovaReceiverManagerProxyAutowired");
        registerAutoWired("nova.android.hwprocessorcomponent.internal.impl.NovaHwProcessorImplAutowired");
        registerAutoWired("nova.android.hwprocessorcomponent.internal.contract.NovaAddressAndFileMappingAutowired");
        registerAutoWired("nova.android.hwprocessorcomponent.internal.adapter.NovaReceiverCardAdapterAutowired");
        registerAutoWired("nova.android.softspacecomponent.internal.impl.NovaLcdScreenApiImplAutowired");
        registerAutoWired("nova.android.screeninfocomponent.internal.impl.NovaLcdScreenApiImplAutowired");
        registerAutoWired("nova.android.screeninfocomponent.internal.impl.NovaScreenInfoManagerApiImplAutowired");
        registerAutoWired("nova.android.configurationcomponent.NovaConfigurationManagerAutowired");
        registerAutoWired("nova.android.systeminfocomponent.internal.impl.NovaSystemUserInfoImplAutowired");
        registerAutoWired("nova.android.systeminfocomponent.internal.impl.NovaSystemKernelInfoImplAutowired");
        registerAutoWired("nova.android.databasecomponent.internal.impl.NovaSharedPreferenceImplAutowired");

        //模块nova.priv.terminal.syssetting
        registerAutoWired("nova.priv.terminal.syssetting.mobile.NovaMobileNetRecoverAutowired");
        registerAutoWired("nova.priv.terminal.syssetting.controllers.NovaSysSettingCloudControllerAutowired");
        registerAutoWired("nova.priv.terminal.syssetting.controllers.NovaSysSettingWifiApControllerAutowired");
        registerAutoWired("nova.priv.terminal.syssetting.controllers.NovaSysSettingSocketControllerAutowired");
        registerAutoWired("nova.priv.terminal.syssetting.controllers.NovaSysSettingUpgradeControllerAutowired");
        registerAutoWired("nova.priv.terminal.syssetting.controllers.NovaSysSettingAppManageControllerAutowired");
        registerAutoWired("nova.priv.terminal.syssetting.controllers.NovaSysSettingOTGControllerAutowired");
        registerAutoWired("nova.priv.terminal.syssetting.controllers.NovaSysSettingSoftSpaceControllerAutowired");
        registerAutoWired("nova.priv.terminal.syssetting.util.NovaAPNManagerAutowired");
        registerAutoWired("nova.priv.terminal.syssetting.util.NovaScreenShotManagerAutowired");
        registerAutoWired("nova.priv.terminal.syssetting.NovaSysSettingModuleAutowired");
        registerAutoWired("nova.priv.terminal.syssetting.keyevent.NovaRestoreFactoryListenerAutowired");
        registerAutoWired("nova.priv.terminal.syssetting.NovaMainServiceAutowired");


    }

    /**
     * Fixed list of route provider classes. Their order here is the order they enter
     * providerSyringes, and so the order in which initCore calls addRoute.
     */
    private void loadProvider() {
        //组件nova.android.vnnoxservice
        registerProvider("nova.android.module.route.NovavnnoxserviceProvider");
        //组件nova.android.upgradeservice
        registerProvider("nova.android.module.route.NovaupgradeserviceProvider");
        //组件nova.android.downloadcomponent
        registerProvider("nova.android.module.route.NovadownloadcomponentProvider");
        //组件nova.android.netmangerservice
        registerProvider("nova.android.module.route.NovanetmangerserviceProvider");
        //组件nova.android.rebootservice
        registerProvider("nova.android.module.route.NovarebootserviceProvider");
        //组件nova.android.runninglogservice
        registerProvider("nova.android.module.route.NovarunninglogserviceProvider");
        //组件nova.android.timeservice
        registerProvider("nova.android.module.route.NovatimeserviceProvider");
        //组件nova.android.vpnservice
        registerProvider("nova.android.module.route.NovavpnserviceProvider");
        //组件nova.android.cloudcomponent
        registerProvider("nova.android.module.route.NovacloudcomponentProvider");
        //组件nova.android.versioncomponent
        registerProvider("nova.android.module.route.NovaversioncomponentProvider");
        //组件nova.android.mobilecomponent
        registerProvider("nova.android.module.route.NovamobilecomponentProvider");
        //组件nova.android.loginservice
        registerProvider("nova.android.module.route.NovaloginserviceProvider");
        //组件nova.android.localsessioncomponent
        registerProvider("nova.android.module.route.NovalocalsessioncomponentProvider");
        //组件nova.android.rotationcomponent
        registerProvider("nova.android.module.route.NovarotationcomponentProvider");
        //组件nova.android.advanceservice
        registerProvider("nova.android.module.route.NovaadvanceserviceProvider");
        //组件nova.android.syssettingcomponent
        registerProvider("nova.android.module.route.NovasyssettingcomponentProvider");
        //组件nova.android.netcomponent
        registerProvider("nova.android.module.route.NovanetcomponentProvider");
        //组件nova.android.softspacecomponent
        registerProvider("nova.android.module.route.NovasoftspacecomponentProvider");
        //组件nova.android.hardwarecomponent
        registerProvider("nova.android.module.route.NovahardwarecomponentProvider");
        //组件nova.android.hwprocessorcomponent
        registerProvider("nova.android.module.route.NovahwprocessorcomponentProvider");
        //组件nova.android.udiskcomponent
        registerProvider("nova.android.module.route.NovaudiskcomponentProvider");
        //组件nova.android.screeninfocomponent
        registerProvider("nova.android.module.route.NovascreeninfocomponentProvider");
        //组件nova.android.systeminfocomponent
        registerProvider("nova.android.module.route.NovasysteminfocomponentProvider");
        //组件nova.android.databasecomponent
        registerProvider("nova.android.module.route.NovadatabasecomponentProvider");

        //模块nova.priv.terminal.syssetting
        registerProvider("nova.android.module.route.NovasyssettingProvider");
    }
}

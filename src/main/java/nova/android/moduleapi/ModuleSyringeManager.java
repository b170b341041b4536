/*
 * Loads a fixed list of module classes by reflection and initializes them in priority order. Each
 * module goes into a main-thread list or an async list, chosen by its initMode. inject runs the
 * main-thread modules on the caller's thread, then hands the async list to the shared thread pool
 * as one task. Both lists are static and shared by every caller. inject runs once until release,
 * which releases and clears both lists and re-enables inject.
 */
package nova.android.moduleapi;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import nova.android.loggercomponent.logger.LoggerManager;
import nova.android.loggercomponent.loggerInterface.IBaseLogger;
import nova.android.threadpoolcomponent.DefaultPoolExecutor;

public class ModuleSyringeManager {

	private static final IBaseLogger logger = LoggerManager.getRunningLogger(ModuleSyringeManager.class.getSimpleName());
	/**
	 * volatile lets the double-checked locking in getInstance publish a fully constructed instance
	 * to other threads.
	 */
	private static volatile ModuleSyringeManager singleton = null;
	private static List<IModuleSyringe> asyncModuleSyringes = new ArrayList<>();
	private static List<IModuleSyringe> mainThreadModuleSyringes = new ArrayList<>();
	private boolean init = false;

	/** 模块初始化方式 */
	private static final int MAIN_THREAD_MODE = 0;//主线程中执行
	private static final int ASYNC_MODE = 1;//异步线程中执行

	/**
	 * 模块初始化最大时间200ms,超过了会打印警告.
	 */
	private static final long MAX_INIT_MODULE_TIME = 200;

	private ModuleSyringeManager(){

	}

	public static ModuleSyringeManager getInstance() {
		if (ModuleSyringeManager.singleton == null) {
			synchronized (ModuleSyringeManager.class) {
				if (ModuleSyringeManager.singleton == null) ModuleSyringeManager.singleton = new ModuleSyringeManager();
			}
		}
		return ModuleSyringeManager.singleton;
	}

	public void inject() {
		// Repeat calls do nothing until release resets this flag.
		if (init) return;
		StopWatch watch = new StopWatch();
		watch.start();
		loadModule();
		// The comparator subtracts o1's priority from o2's, so priorities 3 and 10 sort as [10,
		// 3]. The higher value initializes first.
		Collections.sort(mainThreadModuleSyringes, new ModuleComparator());
		Collections.sort(asyncModuleSyringes, new ModuleComparator());
		initModule();
		watch.stop();
		logger.debug("inject cause [{}] ms", watch.elapsedMillisec());
		// The flag is set once the async task is submitted, so async modules may still be
		// initializing when inject returns.
		init = true;
	}

	/**
	 * 初始化Module
	 */
	private void initModule(){
		StopWatch watch = new StopWatch();
		watch.start();
		// The async batch below is only submitted after every main-thread module's init has
		// returned.
		for(IModuleSyringe module : mainThreadModuleSyringes){
			module.init();
		}
		watch.stop();
		logger.debug("inject [{}] main thread modules cause [{}] ms", mainThreadModuleSyringes.size(), watch.elapsedMillisec());
		// All async modules run one after another inside this single task, not in parallel.
		DefaultPoolExecutor.getInstance().execute(new Runnable() {
			@Override
			public void run() {
				StopWatch watch = new StopWatch();
				StopWatch totalWatch = new StopWatch();
				totalWatch.start();
				for(IModuleSyringe module : asyncModuleSyringes){
					watch.start();
					module.init();
					watch.stop();
					float cost = watch.elapsedMillisec();
					String msg = "init [" + module.getName() +  "] cause " + cost + " ms";
					// For example, a module costing 250 ms logs a warning and one costing 150 ms
					// logs at debug.
					if(cost > MAX_INIT_MODULE_TIME){
						logger.warn(msg + ", check this module!");
					}else{
						logger.debug(msg);
					}
				}
				totalWatch.stop();
				logger.debug("inject [{}] async modules cause [{}] ms", asyncModuleSyringes.size(), totalWatch.elapsedMillisec());
			}
		});
	}

	/**
	 * 释放所有的模块资源.
	 */
	public void release() {
		// Clearing both lists lets a later inject reload every module without registering it
		// twice.
		init = false;
		for (IModuleSyringe module : mainThreadModuleSyringes) {
			module.release();
		}
		mainThreadModuleSyringes.clear();
		for (IModuleSyringe module : asyncModuleSyringes) {
			module.release();
		}
		asyncModuleSyringes.clear();
	}

	/**
	 * 注册Module.
	 * @param moduleName Module类全路径名.
	 */
	private static void registerModule(String moduleName) {
		// A null or empty name is ignored.
		if(TextUtils.isEmpty(moduleName)){
			return;
		}

		try {
			logger.debug("registerModule: " + moduleName);
			// The class needs a public no-argument constructor. Any failure, such as a missing
			// class, is printed and swallowed, so the remaining modules still load.
			Class<?> moduleBaseClazz = Class.forName(moduleName);
			Object moduleBaseObject = moduleBaseClazz.getConstructor().newInstance();
			// An object that is not an IModuleSyringe is dropped silently.
			if (moduleBaseObject instanceof IModuleSyringe) {
				registerModule((IModuleSyringe) moduleBaseObject);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 添加Injector
	 * @param injector IModuleSyringe
	 */
	private static void registerModule(IModuleSyringe injector) {
		// 获取初始化模式
		if (injector.initMode() == MAIN_THREAD_MODE) {
			logger.debug("add main thread module: " + injector.getName());
			mainThreadModuleSyringes.add(injector);
		} else if (injector.initMode() == ASYNC_MODE) {
			asyncModuleSyringes.add(injector);
		}
	}

	/**
	 * 加载本地仓库的模块
	 */
	private void loadModule(){
		// system
		registerModule("nova.android.module.proxy.NovaSysUpgradeModuleProxy");
		// Collections.sort is stable, so modules with equal priority keep the order in which they
		// are registered here.
		registerModule("nova.android.emergencycloudcontroller.NovaEmergencyVnnoxModuleProxy");
		registerModule("nova.android.module.proxy.NovaEmergencyRebootModuleProxy");
		registerModule("nova.android.vpncontroller.NovaVpnModuleProxy");
		registerModule("nova.android.module.proxy.NovaLedControlModuleProxy");
		registerModule("nova.android.module.proxy.NovaDaemonServerModuleProxy");
		registerModule("nova.android.logincontroller.NovaLoginModuleProxy");
		registerModule("nova.android.sysadvancecontroller.NovaSysAdvanceModuleProxy");
		registerModule("nova.android.sysfilecontroller.NovaSysFileOperateModuleProxy");
		registerModule("nova.android.module.proxy.NovaWatchdogModuleProxy");
		registerModule("nova.android.module.proxy.NovaSysSettingModuleProxy");
	}

}

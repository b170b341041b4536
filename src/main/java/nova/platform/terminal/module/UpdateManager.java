/*
 * Installs update packages of several kinds (APK, system image, FPGA bitstream, and a bundle
 * archive that holds several of these) and reports the outcome to the cloud side. The general
 * update entry point dispatches on the package type string. AUTO picks a type from the file
 * suffix, and NUZIP unpacks the bundle under /cache/update, then calls back into the same entry
 * point once per contained package, so control can recurse one or two levels. Before a bundle is
 * installed, checkFeasibilityOfUpgrade can vet it against the local product, platform and
 * installed versions, returning codes that getErrorMessage turns into text. Task state is shared
 * through the ScreenInfoManager singleton: updates save the bundle version and OS flags there, and
 * reportUpgradeHistoryAndStatus later reads that task back to build its report.
 */
package nova.platform.terminal.module;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import nova.platform.terminal.cloud.ReportTaskManager;
import nova.platform.terminal.cloud.UpdateStateManager;
import nova.platform.terminal.cloud.util.UpdateUtils;
import nova.platform.terminal.provider.ScreenInfoManager;
import nova.platform.terminal.provider.SystemInfo;
import nova.platform.terminal.syssetting.SysSettingManager;
import nova.publ.app.ApplicationWrapper;
import nova.publ.pm.UserPackageManager;
import nova.publ.util.PlatformUtils;

import novj.platform.vxkit.cloud.vnnox.bean.request.UpdateStateInfo;
import nova.android.commonlibrary.bean.ValueBean;
import novj.platform.vxkit.common.bean.pm.PackageName;
import novj.platform.vxkit.common.bean.programinfo.Source;
import novj.platform.vxkit.common.bean.task.UpdateTaskBean;
import novj.platform.vxkit.common.bean.update.NuzipDescInfo;
import novj.platform.vxkit.common.bean.update.NuzipPackageInfo;
import novj.platform.vxkit.common.result.DefaultResult;
import novj.platform.vxkit.system.setting.ApiSetting;
import novj.publ.logger.UpdateLogger;
import nova.android.loggercomponent.loggerInterface.IBaseLogger;
import novj.publ.net.exception.NotImplementException;
import novj.publ.util.FileUtils;
import nova.android.toolscomponent.JsonUtil;
import nova.android.toolscomponent.StringUtil;
import nova.android.toolscomponent.ZipUtil;

public class UpdateManager {

    /**
     * Shared by every static method here; it is public and non-final, so other code can read or
     * replace it.
     */
    public static IBaseLogger logger = new UpdateLogger();
    private static final String TAG = UpdateManager.class.getSimpleName();

    public static int update(UpdateTaskBean.TasksBean taskInfo, UpdateManager.ICheckListener checkListener) {
        // A null task yields 2 without touching any installer; otherwise the task fields are
        // forwarded, with downgrade support always off on this path.
        int ret = 2;
        if (null != taskInfo) {
            ret = update(taskInfo.getPackageType(), taskInfo.isStartupAfterInstalled(), taskInfo.isStartupAfterBoot(), taskInfo.getSource(), taskInfo.isServer(), taskInfo.isCheckFeasibility(), checkListener, false, taskInfo.getVersion());
        }
        return ret;
    }

    public static int update(String packageType, boolean startupAfterInstalled, boolean startupAfterBoot, String path, boolean isServer,
                             UpdateManager.ICheckListener checkListener, boolean isSupportDowngrade, String taskVersion) {
        // Same as the full overload with the feasibility check turned off.
        return update(packageType, startupAfterInstalled, startupAfterBoot, path, isServer, false, checkListener, isSupportDowngrade, taskVersion);
    }

    public static int update(String packageType, boolean startupAfterInstalled, boolean startupAfterBoot, String path, boolean isServer,
                             boolean checkFeasibility, UpdateManager.ICheckListener checkListener, boolean isSupportDowngrade, String taskVersion) {
        logger.info("update, packageType={}, path={}, isStartupAfterInstalled={}, isStartAfterBoot={}, server={}, checkFeasibility={}", packageType, path, startupAfterInstalled,
                startupAfterBoot, isServer, checkFeasibility);
       
        LogTest.writeLog("I","packageType="+packageType+",path="+path);
        // Starts at -1 so an unknown package type, or a branch that never assigns it, reports
        // failure.
        int ret = -1;
        // Decides at the end whether a nonnegative installer result is collapsed to 0; only NUZIP
        // results, direct or through AUTO with a .nuzip path, keep their own code.
        boolean isUseCLS = true;
        try {
            // packageType must not be null, since equals is called on it directly.
            if (packageType.equals("APP")) {
                String packageName = null;
                Context context = ApplicationWrapper.getContext();
                UserPackageManager userPackageManager = new UserPackageManager(context);
                // The archive's package name is read first because the downgrade branch acts
                // differently for specific packages; it stays null when the archive cannot be read
                // or carries an empty name.
                UserPackageManager.AppInfo appInfo = userPackageManager.getArchivePackageInfo(path);
                if (null != appInfo) {
                    String tempPackageName = appInfo.getPackageName();
                    if (!StringUtil.isEmpty(tempPackageName)) {
                        packageName = tempPackageName;
                    } else {
                        logger.error("update appInfo packageName is null");
                    }
                }
                logger.info("packageName={}", packageName);
                LogTest.writeLog("I","packageName="+packageName);

                Uri packageUri = Uri.fromFile(new File(path));

                logger.info("packageUri={}", packageUri);
                LogTest.writeLog("I","packageUri="+packageUri);

                // The downgrade decision compares the task version with the terminal main version
                // name, not with the version of the package being installed.
                String localVersion = ScreenInfoManager.getInstance().getTerminalMainVersionName();

                logger.info("isSupportDowngrade={}, localVersion={}, taskVersion={}", isSupportDowngrade, localVersion,taskVersion);
                // Runs only when the caller allows downgrades and the comparison is negative; an
                // empty version on either side also compares as -1, so with downgrade allowed a
                // missing version takes this branch too.
                if (isSupportDowngrade && checkFeasibilityOfVersion(taskVersion, localVersion) < 0) {
                    // For the screen package the installed app is removed first and the archive is
                    // then installed with the same arguments as the normal path.
                    if ("nova.priv.terminal.screen".equals(packageName)) {
                        logger.info("uninstallPackage packageName={}", packageName);
                        new ApiSetting().uninstallPackage(new PackageName(packageName));
                        logger.info("installPackage");
                        ret = SysSettingManager.getInstance().installPackage(packageUri, 2, packageName, startupAfterInstalled, startupAfterBoot);
                    } else {
                        logger.info("downgrade form system, packageName={}", packageName);
                        // For the router and daemon packages the installed copy is uninstalled and
                        // the package is then run without installing the archive; any other
                        // package name, null included, installs nothing here and still reports 0.
                        if ("apriv.router".equals(packageName) || "nova.priv.terminal.daemonservice".equals(packageName)) {
                            logger.info("uninstallPackage packageName={}", packageName);
                            new ApiSetting().uninstallPackage(new PackageName(packageName));
                            logger.info("runPackage packageName={}", packageName);
                            new ApiSetting().runPackage(new PackageName(packageName));
                        }
                        ret = 0;
                    }
                } else {
                    logger.info("installPackage");
                    ret = SysSettingManager.getInstance().installPackage(packageUri, 2, packageName, startupAfterInstalled, startupAfterBoot);
                }
                logger.info("ret={}", ret);
            } else if (packageType.equals("FPGA")) {
                ret = SysSettingManager.getInstance().updateFpga(path);
            } else if (packageType.equals("OS") || packageType.equals("OS_DIF")) {
                // The system package is checked first and the raw result goes to the listener
                // whether or not it passes; a negative result skips installation and leaves ret at
                // -1.
                int checkRes = SysSettingManager.getInstance().checkSystemPackage(path);
                LogTest.writeLog("I","checkRes="+checkRes+", server="+isServer);
                if (checkListener != null) {
                    checkListener.onCheckCallBack(checkRes);
                }
                if (checkRes >= 0) {
                    // Local, non-server tasks pause five seconds before installing; an interrupt
                    // only ends the pause early.
                    if (!isServer) {
                        try {
                            Thread.sleep(5 * 1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }

                    boolean isDowngrade = false;
                    String localVersion = UpdateUtils.getOSVersion();

                    logger.info("isSupportDowngrade={}, localOsVersion={}, taskOSVersion={}", isSupportDowngrade, localVersion,taskVersion);
                    if (isSupportDowngrade && checkFeasibilityOfVersion(taskVersion, localVersion) < 0) {
                        isDowngrade = true;
                    }

                    logger.info("isDowngrade={}, installSystemPackage path={}",isDowngrade,path);
                     // isDowngrade is true only when downgrading is allowed and the task OS
                     // version compares lower than the current one.
                     DefaultResult<ValueBean> defaultResult = new ApiSetting().installSystemPackage(path, isDowngrade);
                    if(defaultResult.isSuccess()) {
                        // The response value is read through its text form as a double and
                        // truncated, so "1.0" gives 1; an unsuccessful call leaves ret at -1.
                        ret = Double.valueOf(defaultResult.getResponse().getValue().toString()).intValue();
                    }
                }
            } else if (packageType.equals("NUZIP")) {
                isUseCLS = false;
                // The description is parsed before any check or install; with the check on, a null
                // description makes checkFeasibilityOfUpgrade return 2, which is passed back as
                // the result.
                NuzipDescInfo nuzipDescInfo = NuzipDescInfo.parserNuzipDesc(path, "package_description.json");
                logger.info("checkFeasibility={}", checkFeasibility);
                // A feasibility code other than 0 is returned as is and nothing is unpacked; a
                // passing check also makes updateNuzip record the flag on the saved task for OS
                // entries.
                if(checkFeasibility){
                    ret = checkFeasibilityOfUpgrade(nuzipDescInfo);
                    if(ret == 0){
                        ret = updateNuzip(path, isServer, checkListener, nuzipDescInfo, true);
                    }
                }else {
                    ret = updateNuzip(path, isServer, checkListener, nuzipDescInfo, false);
                }
            } else if (packageType.equals("AUTO")) {
                // AUTO re-enters update with a concrete type, so non-bundle results are already
                // collapsed to 0 by the inner call.
                ret = updateAuto(path, startupAfterInstalled, startupAfterBoot, isServer, checkListener, isSupportDowngrade, taskVersion);
                if (path.endsWith(".nuzip")) { // auto的时候判断后缀名，使用后台判断结果，其他包使用SVP判断结果
                    isUseCLS = false;
                }
            }
        } catch (NotImplementException e) {
            e.printStackTrace();
        }

        // Any nonnegative code becomes 0 here; for example, an APK install returning 5 reports 0,
        // while -1 stays -1.
        if (isUseCLS && ret >= 0) { // 使用后台判断结果，其他包使用SVP判断结果
            ret = 0;
        }
        return ret;
    }

    /**
     * Picks the type by file suffix and calls the downgrade-aware update without a feasibility
     * check; an empty path or unknown suffix returns -1. A name ending in .nuzip does not end with
     * .zip, so bundles reach the last branch.
     */
    private static int updateAuto(String path, boolean startupAfterInstalled, boolean startupAfterBoot, boolean isServer, UpdateManager.ICheckListener checkListener, boolean isSupportDowngrade, String taskVersion) {
        int ret = -1;
        if (!TextUtils.isEmpty(path)) {
            if (path.endsWith(".apk")) {
                ret = update("APP", startupAfterInstalled, startupAfterBoot, path, isServer, checkListener, isSupportDowngrade, taskVersion);
            } else if (path.endsWith(".zip")) {
                ret = update("OS", startupAfterInstalled, startupAfterBoot, path, isServer, checkListener, isSupportDowngrade, taskVersion);
            } else if (path.endsWith(".bit.bin")) {
                ret = update("FPGA", startupAfterInstalled, startupAfterBoot, path, isServer, checkListener, isSupportDowngrade, taskVersion);
            } else if (path.endsWith(".nuzip")) {
                ret = update("NUZIP", startupAfterInstalled, startupAfterBoot, path, isServer, checkListener, isSupportDowngrade, taskVersion);
            }
        }
        return ret;
    }

    /**
     * Installs the entries of an unpacked bundle one by one and stops at the first nonzero result;
     * the screen and daemon APKs are held back and installed last. ret starts at 1, so a
     * description with no packages returns 1, and the finally block always removes the unpack
     * directory.
     */
    private static int updateNuzip(String path, boolean isServer, UpdateManager.ICheckListener checkListener, NuzipDescInfo nuzipDescInfo, boolean checkFeasibility) {
        logger.info("updateNuzip, path={}, server={}, checkFeasibility={}", path, isServer, checkFeasibility);
        int ret = 1;

        NuzipPackageInfo nuzipPackageInfoScreenService = null;
        String filePathScreenService = "";

        NuzipPackageInfo nuzipPackageInfoDaemonService = null;
        String filePathDaemonService = "";

        try {
            String strNuzipDescInfo = JsonUtil.toJsonString(nuzipDescInfo);
            logger.info("nuzipDescInfo={}", strNuzipDescInfo);
            LogTest.writeLog("I","nuzipDescInfo="+strNuzipDescInfo);

            if (nuzipDescInfo != null) {

                // 解析后存储版本号
                UpdateTaskBean.TasksBean currentTaskBean = ScreenInfoManager.getInstance().getUpdateTaskBean();
                // The bundle version is written into the saved task so the later report and
                // task-type lookup see it.
                if (currentTaskBean != null) {
                    currentTaskBean.setVersion(nuzipDescInfo.version);
                    ScreenInfoManager.getInstance().saveUpdateTaskBean(currentTaskBean);
                }
                LogTest.writeLog("I","unZipFile");
                // The archive is unpacked into /cache/update and the source file deleted right
                // after, so nothing later can re-read the original bundle.
                unZipFile(path, "/cache/update", nuzipDescInfo);
                FileUtils.deleteFile(path);
                LogTest.writeLog("I","delete zip file");

                String product = SystemInfo.getInstance().getProductName();
                if (nuzipDescInfo.packages != null && nuzipDescInfo.packages.size() > 0) {
                    for (int i = 0; i < nuzipDescInfo.packages.size(); i++) {
                        NuzipPackageInfo nuzipPackageInfo = nuzipDescInfo.packages.get(i);
                        boolean isOk = false;
                        LogTest.writeLog("I","NuzipPackageInfo="+JsonUtil.toJsonString(nuzipPackageInfo));
                        if (nuzipPackageInfo != null) {
                            String name = nuzipPackageInfo.name;
                            if (!TextUtils.isEmpty(name)) {
                                // Each entry's identifier must equal the Base64 of its name bytes
                                // in the default charset, and the name must resolve inside the
                                // unpack directory; otherwise ret becomes 3 and the loop stops.
                                String strNewIdentifier = Base64.encodeToString(name.getBytes(), Base64.NO_WRAP);
                                String identifier = nuzipPackageInfo.identifier;
                                if (identifier.equals(strNewIdentifier) && isInsideDir("/cache/update", name)) {
                                    String filePath = "/cache/update" + "/" + nuzipPackageInfo.name;
                                    // OS entries are always read from update.zip because unZipFile
                                    // renames every .zip entry to that name.
                                    if (nuzipPackageInfo.type.equals("OS") || nuzipPackageInfo.type.equals("OS_DIF")) {
                                        filePath = "/cache/update" + "/" + "update.zip";
                                    }

                                    // nuzip.apk升级需要新apk先安装
                                    if (nuzipPackageInfo.type.equals("APP")) {
                                        // APK entries are opened to read their package name; the
                                        // screen and daemon packages are recorded and skipped with
                                        // continue, which also skips the result check, so ret
                                        // keeps its previous value for that round.
                                        UserPackageManager userPackageManager = new UserPackageManager(ApplicationWrapper.getContext());
                                        UserPackageManager.AppInfo appInfo = userPackageManager.getArchivePackageInfo(filePath);
                                        if (null != appInfo) {
                                            String packageName = appInfo.getPackageName();
                                            if (!StringUtil.isEmpty(packageName)) {
                                                if (packageName.equals("nova.priv.terminal.screen")) {
                                                    nuzipPackageInfoScreenService = nuzipPackageInfo;
                                                    filePathScreenService = filePath;
                                                    continue;
                                                } else if (packageName.equals("nova.priv.terminal.daemonservice")) {
                                                    nuzipPackageInfoDaemonService = nuzipPackageInfo;
                                                    filePathDaemonService = filePath;
                                                    continue;
                                                }
                                            } else {
                                                logger.error("updateNu zip appInfo packageName is null");
                                            }
                                        }
                                    }

                                    // FPGA包只升级支持本机型号的
                                    if (nuzipPackageInfo.type.equals("FPGA")) {
                                        // An FPGA entry installs only when its supported products
                                        // include this product or it lists none; a non-matching
                                        // one is skipped and leaves ret unchanged.
                                        int length = 0;
                                        if (nuzipPackageInfo.supportedProducts != null && (length = nuzipPackageInfo.supportedProducts.length) > 0) {
                                            for (int j = 0; j < length; j++) {
                                                if (nuzipPackageInfo.supportedProducts[j].equals(product)) {
                                                    isOk = true;
                                                }
                                            }
                                            if (!isOk) {
                                                continue;
                                            }
                                        } else {
                                            isOk = true;
                                        }
                                    } else { // 其他的类型一律升级
                                        isOk = true;
                                    }

                                    if (isOk) {

                                        // 系统升级：记录升级状态及升级后是否升级应用
                                        if ("OS".equals(nuzipPackageInfo.type) || "OS_DIF".equals(nuzipPackageInfo.type)) {
                                            // Before an OS install, the updating flag is set and
                                            // the task records whether apps should be skipped
                                            // after the OS update and whether this run was
                                            // feasibility-checked, so that state is stored before
                                            // the system install runs.
                                            ScreenInfoManager.getInstance().setOSUpdating(true);
                                            if (currentTaskBean != null) {
                                                currentTaskBean.setNotUpgradeAppAfterOS(!nuzipPackageInfo.isUpgradeAppAfterOS);
                                                currentTaskBean.setCheckFeasibility(checkFeasibility);
                                                ScreenInfoManager.getInstance().saveUpdateTaskBean(currentTaskBean);
                                            }
                                        }
                                        logger.info("update type={},filePath={}", nuzipPackageInfo.type, filePath);
                                        LogTest.writeLog("I","update type="+nuzipPackageInfo.type+",filePath="+filePath
                                        +",isSupportDowngrade="+ nuzipPackageInfo.isSupportDowngrade);

                                        // Each entry re-enters update with its own type, version
                                        // and downgrade flag; startup after boot comes from the
                                        // saved task, or is false when there is none.
                                        ret = update(nuzipPackageInfo.type, nuzipPackageInfo.startupAfterInstalled, currentTaskBean != null && currentTaskBean.isStartupAfterBoot(), filePath, isServer, checkListener, nuzipPackageInfo.isSupportDowngrade, nuzipPackageInfo.version);
                                        LogTest.writeLog("I","res="+ret);


                                    }
                                } else {
                                    ret = 3;
                                }
                            } else {
                                ret = 3;
                            }
                        }
                        LogTest.writeLog("I","res="+ret);

                        // Reached for every entry not skipped by continue, a null one included,
                        // which keeps the previous ret; with ret still at its initial 1, a leading
                        // null entry ends the run.
                        if (ret != 0) {
                            return ret;
                        }
                    }

                    // 先升级Daemon
                    if(nuzipPackageInfoDaemonService != null && !TextUtils.isEmpty(filePathDaemonService)){
                        // The deferred packages run after all other entries with startup after
                        // boot off, daemon first; a daemon failure returns before the screen
                        // package is tried.
                        ret = update(nuzipPackageInfoDaemonService.type, nuzipPackageInfoDaemonService.startupAfterInstalled,false, filePathDaemonService, isServer, checkListener, nuzipPackageInfoDaemonService.isSupportDowngrade, nuzipPackageInfoDaemonService.version);
                        LogTest.writeLog("I","res="+ret);

                        if (ret != 0) {
                            return ret;
                        }
                    }

                    // 后升级Screen
                    if(nuzipPackageInfoScreenService != null && !TextUtils.isEmpty(filePathScreenService)){
                        ret = update(nuzipPackageInfoScreenService.type, nuzipPackageInfoScreenService.startupAfterInstalled,false, filePathScreenService, isServer, checkListener, nuzipPackageInfoScreenService.isSupportDowngrade, nuzipPackageInfoScreenService.version);
                    }

                    // 升级成功，记录软件包名版本号
                    if (ret == 0 && "BUNDLE".equals(nuzipDescInfo.packetType)) {
                        // Only a fully successful BUNDLE stores its version as the terminal main
                        // version, which the APP downgrade check and the report later read.
                        ScreenInfoManager.getInstance().saveTerminalMainVersionName(nuzipDescInfo.version);
                    }
                }
            }
        } catch (Exception e) {
            // Any exception keeps the current ret and deletes the bundle file again; the finally
            // block still clears the unpack directory.
            e.printStackTrace();
            FileUtils.deleteFile(path);
        } finally {
            FileUtils.deleteDir("/cache/update");
            logger.info("file delet,path ={}", "/cache/update");
        }
        return ret;
    }

    /**
     * Resolves both paths canonically and requires the target to lie strictly below the directory:
     * with /cache/update, the name ../x resolves to /cache/x and fails. The name . resolves to the
     * directory itself and also fails, because the prefix includes the trailing separator. A
     * resolution error counts as outside.
     */
    private static boolean isInsideDir(String dir, String name) {
        try {
            String base = new File(dir).getCanonicalPath();
            String target = new File(dir, name).getCanonicalPath();
            return target.startsWith(base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Clears the destination, lists the archive entry names, renames each name ending in .zip to
     * update.zip, and passes that list to the extractor. Errors are printed and swallowed, so the
     * caller proceeds as though unpacking had worked.
     */
    private static void unZipFile(String path, String desPath, NuzipDescInfo nuzipDescInfo) {
        try {
            // 先清除缓存目录升级文件
            boolean deleted = FileUtils.deleteDir(desPath);
            logger.info("deleteDir, path={},res={}", desPath, deleted);

            List<String> list = ZipUtil.getFileNameList(path, false, true);
            if (list != null && list.size() > 0) {
                for (int i = 0; i < list.size(); i++) {
                    // Replacement happens at the same index, so the list keeps its length and
                    // order; more than one .zip entry gives repeated update.zip names.
                    if (list.get(i).endsWith(".zip")) {
                        list.remove(i);
                        list.add(i, "update.zip");
                    }
                }
            }
            ZipUtil.unZipFolder(path, desPath, list);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 上报升级历史和状态
     */
    public static void reportUpgradeHistoryAndStatus(boolean res) {
        // Builds one update state from the saved task and sends it through both the state and task
        // reporters; nothing is sent when no task is saved, and res true maps to state 1, false to
        // 2.
        UpdateTaskBean.TasksBean task = ScreenInfoManager.getInstance().getUpdateTaskBean();
        if (task != null) {
            long startTime = ScreenInfoManager.getInstance().getUpdateStartTime();
            long currentTime = System.currentTimeMillis();
            // A clock earlier than the recorded start is replaced with start plus 30 seconds; for
            // example, a start of 1,000,000 ms read back at 900,000 ms reports 1,030,000 ms.
            if (currentTime < startTime) {
                currentTime = startTime + 30 * 1000;
            }

            String version = task.getVersion();

            if (!StringUtil.isEmpty(version)) {
                // Versions with this prefix are replaced by the product OS version; any other
                // non-empty version is replaced by the saved terminal main version when that is
                // set. An empty task version is reported as is.
                if (version.startsWith("TAURUS")) {
                    version = UpdateUtils.getProductOSVersion();
                } else {
                    // 上报按照当前服务版本号
                    String serviceVersion = ScreenInfoManager.getInstance().getTerminalMainVersionName();
                    if (!StringUtil.isEmpty(serviceVersion)) {
                        version = serviceVersion;
                    }
                }
            }

            // Server tasks report terminal type 2 and others 1; the same split chooses the
            // fallback source when the task carries none.
            int terminalType = task.isServer() ? 2 : 1;

            UpdateStateInfo updateStateInfo = new UpdateStateInfo(terminalType, task.getMd5(), res ? 1 : 2, String.valueOf(currentTime), 0, version);
            ArrayList<UpdateStateInfo> stateList = new ArrayList<>();
            stateList.add(updateStateInfo);


            Source source = task.getPlatformSource();
            if (source == null) {
                if (task.isServer()) {
                    source = new Source(1, 4);
                } else {
                    source = new Source(1, 2);
                }
            }
            UpdateStateManager.updateState(stateList, source, "UPDATE", task.getOrderId());

            // The task type is derived from the saved task version, not from the substituted
            // version sent above.
            String updateTaskType = UpdateUtils.getUpdateTaskType(task.getPackageType(),task.getVersion());
            ReportTaskManager.report(terminalType, source, startTime, res, currentTime, "UPDATE", updateTaskType, version, task.getOrderId());
        }
    }

    /**
     * 升级可行度检测
     */
    public static short checkFeasibilityOfUpgrade(NuzipDescInfo descJsonInfo) {
        // Returns 0 when the bundle may be installed, 2 for a missing description or package list,
        // 3 for an incomplete entry, and 51 to 54 for the reasons named in getErrorMessage. A
        // result of 1 means no entry changed the starting value. Entries are checked in order, and
        // the first failing APP or OS entry returns at once.
        short checkResult = 1;
        if (null != descJsonInfo && null != descJsonInfo.packages) {
            logger.info("descJsonInfo:{}", JsonUtil.toJsonString(descJsonInfo));
            int appFeasibilityCount = 0;
            int fpgaCount = 0;
            boolean isFpgaTypeFlag = false;
            boolean isAppTypeFlag = false;

            //本机支持型号/平台信息
            String localSupportProductInfo = SystemInfo.getInstance().getProductName();
            String localSupportPlatformInfo = PlatformUtils.platform();
            UserPackageManager packageManager = new UserPackageManager(ApplicationWrapper.getContext());

            for (NuzipPackageInfo taskPackageInfo : descJsonInfo.packages) {
                //每个对象的详细信息不能为空
                if (null == taskPackageInfo || StringUtil.isEmpty(taskPackageInfo.type)
                        || null == taskPackageInfo.supportedProducts || 0 == taskPackageInfo.supportedProducts.length
                        || null == taskPackageInfo.supportedPlatforms || 0 == taskPackageInfo.supportedPlatforms.length
                        || StringUtil.isEmpty(taskPackageInfo.version) || StringUtil.isEmpty(taskPackageInfo.name)
                        || StringUtil.isEmpty(taskPackageInfo.identifier)) {
                    // Every listed field must be present and non-empty, so a single incomplete
                    // entry rejects the whole bundle with 3.
                    logger.error("taskPackageInfo maybe not complete");
                    return 3;
                }
                //当前版本系统升级
                if (taskPackageInfo.type.equalsIgnoreCase("OS")) {
                    // OS entries pass when product and platform match and the version is newer, or
                    // lower with downgrade allowed; an equal version gives 53. A passing OS entry
                    // ends the loop, so entries after it are not examined.
                    checkResult = checkFeasibilityOfProductAndPlatform(taskPackageInfo.supportedProducts, taskPackageInfo.supportedPlatforms,
                            localSupportProductInfo, localSupportPlatformInfo);
                    if (0 == checkResult) {
                        String localOsVersion = UpdateUtils.getOSVersion();
                        //taskOSPackageVersion为任务中OS版本信息
                        String taskOSPackageVersion = taskPackageInfo.version;
                        int versionResult = checkFeasibilityOfVersion(taskOSPackageVersion, localOsVersion);
                        if (versionResult > 0 || (taskPackageInfo.isSupportDowngrade && versionResult<0)) {
                            checkResult = 0;
                        } else {
                            checkResult = 53;
                            logger.error("os version:{} low", taskOSPackageVersion);
                        }
                    } else {
                        logger.error("os:{},result:{}", checkResult);
                    }
                    if (0 != checkResult) {
                        return checkResult;
                    }
                    break;
                } else if (taskPackageInfo.type.equalsIgnoreCase("APP")) {
                    //app校验型号和平台
                    checkResult = checkFeasibilityOfProductAndPlatform(taskPackageInfo.supportedProducts, taskPackageInfo.supportedPlatforms,
                            localSupportProductInfo, localSupportPlatformInfo);
                    if (0 != checkResult) {
                        logger.error("apk result:{}", checkResult);
                        return checkResult;
                    }
                    //app校验版本号
                    //app包名
                    String taskPackageName = taskPackageInfo.name;
                    //本机App版本信息
                    String localAppVersion = getLocalAppVersion(packageManager, taskPackageName);
                    //app版本信息
                    String taskAppPackageVersion = taskPackageInfo.version;
                    // A newer version, or a lower one with downgrade allowed, counts as feasible;
                    // a lower one without downgrade returns 53, and an equal one neither counts
                    // nor fails. An app with no installed version compares as -1, so it counts
                    // only when downgrade is allowed.
                    int versionResult = checkFeasibilityOfVersion(taskAppPackageVersion, localAppVersion);
                    if (versionResult > 0 || (taskPackageInfo.isSupportDowngrade && versionResult<0)) {
                        appFeasibilityCount++;
                    } else if (versionResult < 0) {
                        logger.error("apk:{}, versionResult:{}", taskPackageName, versionResult);
                        return 53;
                    }
                    isAppTypeFlag = true;
                } else if (taskPackageInfo.type.equalsIgnoreCase("FPGA")) {
                    //fpga校验型号和平台
                    isFpgaTypeFlag = true;
                    // FPGA entries only count matches and never fail on their own; on a device
                    // that is not an LED display, an entry also forces the APP rule below with an
                    // FPGA count of 1.
                    checkResult = checkFeasibilityOfProductAndPlatform(taskPackageInfo.supportedProducts, taskPackageInfo.supportedPlatforms,
                            localSupportProductInfo, localSupportPlatformInfo);
                    if (0 == checkResult) {
                        fpgaCount++;
                    }
                    if (!ModuleManager.isLEDDisplay()) {
                        isAppTypeFlag = true;
                        fpgaCount = 1;
                        logger.info("LED Display");
                    }
                }
            }

            //判断如果FPGA升级和APP一起的，APP可行后还需要检测fpga个数，个数若不为1则不可行
            if (isAppTypeFlag) {
                // At least one feasible app is needed (else 53), and if FPGA entries exist,
                // exactly one must match (else 51); for example, two newer apps with two matching
                // FPGA entries give fpgaCount 2 and 51. Without APP entries, the result is
                // whatever the last checked entry left.
                if (0 < appFeasibilityCount) {
                    if (!isFpgaTypeFlag || 1 == fpgaCount) {
                        checkResult = 0;
                    } else {
                        checkResult = 51;
                    }
                    logger.error("fpga result:{}", checkResult);
                } else {
                    checkResult = 53;
                }
            }
        } else {
            checkResult = 2;
            logger.info("descJsonInfo is null");
        }
        return checkResult;
    }

    /**
     * Maps the entry name to an installed package by substring, tested in the order ScreenService,
     * Daemon, Router; a name matching none, or an app not installed, yields an empty string.
     */
    private static String getLocalAppVersion(UserPackageManager packageManager, String taskPackageName) {
        String localAppVersion = "";
        if (taskPackageName.contains("ScreenService")) {
            localAppVersion = getInstallAppVersion(packageManager, localAppVersion, "nova.priv.terminal.screen");
        } else if (taskPackageName.contains("Daemon")) {
            localAppVersion = getInstallAppVersion(packageManager, localAppVersion, "nova.priv.terminal.daemonservice");
        } else if (taskPackageName.contains("Router")) {
            localAppVersion = getInstallAppVersion(packageManager, localAppVersion, "apriv.router");
        }

        logger.info("localVersion:{}", localAppVersion);
        return localAppVersion;
    }

    /**
     * Returns the installed version name of serviceName, or the passed default when the app is
     * missing or its version name is empty.
     */
    private static String getInstallAppVersion(UserPackageManager packageManager, String localAppVersion, String serviceName) {
        UserPackageManager.AppInfo installedAppInfo = packageManager.getInstalledAppInfo(serviceName,0);

        if (null != installedAppInfo) {
            String tempVersion = installedAppInfo.getVerionName();
            if (!StringUtil.isEmpty(tempVersion)) {
                localAppVersion = tempVersion;
            } else {
                logger.error("installedAppInfo getVersionName is null ,packageName:{}", serviceName);
            }
        }
        return localAppVersion;
    }

    /**
     * 可行度检测，版本检测
     * 任务版本>本机版本，返回正数
     * 任务版本=本机版本，返回0
     * 任务版本<本机版本，返回负数
     * 任一版本为空，返回-1
     */
    private static int checkFeasibilityOfVersion(String taskPackageInfoVersion, String localVersion) {
        // Both sides go through NuzipDescInfo.getFormattedVersion and are compared as strings
        // ignoring case, so the sign follows the character order of the formatted text; formatted
        // "2.1" against "2.0" is positive. An empty side yields -1, the same sign as a lower task
        // version.
        int versionResult = -1;
        if (!StringUtil.isEmpty(taskPackageInfoVersion) && !StringUtil.isEmpty(localVersion)) {
            String taskVersion = NuzipDescInfo.getFormattedVersion(taskPackageInfoVersion);
            localVersion = NuzipDescInfo.getFormattedVersion(localVersion);
            versionResult = taskVersion.compareToIgnoreCase(localVersion);
        } else {
            logger.error("taskVersion or localVersion is null");
        }
        return versionResult;
    }

    /**
     * 检测任务包的型号中是否有本机的型号
     * 平台是否在支持平台中
     */
    private static short checkFeasibilityOfProductAndPlatform(String[] supportedProducts, String[] supportedPlatforms, String localSupportProductInfo, String localSupportPlatformInfo) {
        // Product is checked before platform, so an entry failing both reports 52 rather than 54.
        short checkResult;
        boolean isSuccess = checkSupportInfo(supportedProducts, localSupportProductInfo);
        if (isSuccess) {
            boolean isPlatformSuccess = checkSupportInfo(supportedPlatforms, localSupportPlatformInfo);
            if (isPlatformSuccess) {
                checkResult = 0;
            } else {
                checkResult = 54;
                logger.error("not support platform");
            }
        } else {
            checkResult = 52;
            logger.error("not support product");
        }
        return checkResult;
    }

    /**
     * 判断本机信息与任务包是否匹配
     */
    private static boolean checkSupportInfo(String[] supportInfos, String localSupportInfo) {
        // Matches case-insensitively and stops at the first hit; an empty array gives false.
        boolean result = false;
        logger.info("localSupportInfo:{}", localSupportInfo);
        for (String taskSupportInfo : supportInfos) {
            if (localSupportInfo.equalsIgnoreCase(taskSupportInfo)) {
                result = true;
                break;
            }
        }
        return result;
    }


    /**
     * Receives the raw system-package check result, called only on the OS path and before
     * installation.
     */
    public interface ICheckListener {
        void onCheckCallBack(int checkRes);
    }
    /**
     * 根据错误码获取错误信息
     */
    public static String getErrorMessage(int errorCode) {
        // Of these codes only 51 to 54 are produced in this class; any unlisted code, 0 included,
        // maps to "error".
        String errorMessage;
        switch (errorCode) {
            case 25:
                errorMessage = "file is illegal";
                break;
            case 32:
                errorMessage = "signature mismatch";
                break;
            case 11:
                errorMessage = "permission denied";
                break;
            case 20:
                errorMessage = "insufficient storage";
                break;
            case 51:
                errorMessage = "count of FPGA is not one";
                break;
            case 52:
                errorMessage = "product is not supported";
                break;
            case 53:
                errorMessage = "version is same or lower";
                break;
            case 54:
                errorMessage = "platform is not supported";
                break;
            default:
                errorMessage = "error";
        }
        return errorMessage;
    }
}

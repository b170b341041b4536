/*
 * Drives a USB-disk update of the terminal. A bound plug-state service reports when a disk is
 * inserted or removed, and an insertion scans both disk roots for .nuzip packages. One package is
 * picked and staged in /cache, then handed to the update executor. OS candidates that pass the
 * feasibility check win over software candidates, and only the highest formatted version of the
 * winning kind is used. Each scan runs on a fresh single-thread executor, a separate scheduled
 * executor holds a three-minute copy timeout, and the tasks list, byte counters and transferring
 * flag are shared between these steps.
 */
package nova.priv.terminal.syssetting.update;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.IBinder;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import nova.platform.terminal.floatwindow.UpdateFloatWindowManager;
import nova.platform.terminal.module.UpdateManager;
import nova.platform.terminal.net.executor.UpdateExecutor;
import nova.platform.terminal.provider.ScreenInfoManager;
import nova.publ.app.ApplicationWrapper;
import nova.publ.usb.UDiskManager;
import nova.publ.usb.UdiskPlugStatesIntentService;
import nova.publ.usb.UdiskPlugStatesReceiver;
import nova.android.toolscomponent.ShellCommandUtils;
import nova.publ.util.SystemStorageSizeUtil;

import novj.platform.vxkit.common.bean.task.UpdateTaskBean.TasksBean;
import novj.platform.vxkit.common.bean.update.NuzipDescInfo;
import novj.publ.os.CancelableRunnable;
import novj.publ.util.FileUtils;
import nova.android.toolscomponent.JsonUtil;
import nova.android.toolscomponent.StringUtil;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class UDiskUpdateManager {
    private static Logger logger = LoggerFactory.getLogger("UDiskUpdateManager");

    /**
     * volatile, so that the double-checked locking in getInstance publishes a fully constructed
     * instance.
     */
    private static volatile UDiskUpdateManager singleton = null;

    private UpdateExecutor mUpdateExecutor;
    private UdiskPlugStatesReceiver mUdiskPlugStatesReceiver = null;
    private UDiskStatusChangeListener mUdiskStatusChangeListener = null;
    private UdiskPlugStatesIntentService mUdiskPlugStatesIntentService = null;
    private ServiceConnection serviceConnection = null;
    private ExecutorService executor;

    private UDiskUpdateManager() {
    }

    /**
     * The second null check inside the lock stops two threads that both saw null from each
     * creating an instance.
     */
    public static UDiskUpdateManager getInstance() {
        if (singleton == null) {
            synchronized (UDiskUpdateManager.class) {
                if (singleton == null) {
                    singleton = new UDiskUpdateManager();
                }
            }
        }

        return singleton;
    }

    public void setUpdateExecutor(UpdateExecutor updateExecutor) {
        mUpdateExecutor = updateExecutor;
    }

    /**
     * Creates the receiver and the listener, then binds to the plug-state service; the listener is
     * attached only once onServiceConnected runs.
     */
    public void registerReceiver() {
        mUdiskPlugStatesReceiver = new UdiskPlugStatesReceiver(ApplicationWrapper.getContext());
        mUdiskStatusChangeListener = new UDiskStatusChangeListener();
        mUdiskPlugStatesReceiver.registerReceiver();
        onBindService(ApplicationWrapper.getContext());
    }

    /**
     * Does nothing unless registerReceiver ran; it detaches the listener before unbinding and
     * clears every field, so registerReceiver can run again.
     */
    public void unregisterReceiver() {
        if (null != mUdiskPlugStatesReceiver) {
            mUdiskPlugStatesReceiver.unregisterReceiver();
            if (null != mUdiskStatusChangeListener) {
                mUdiskPlugStatesIntentService.removePlugStatusChangeListener(mUdiskStatusChangeListener);
            }
            ApplicationWrapper.getContext().unbindService(serviceConnection);
            serviceConnection = null;
            mUdiskPlugStatesIntentService = null;
            mUdiskPlugStatesReceiver = null;
            mUdiskStatusChangeListener = null;
        }
    }

    /**
     * BIND_AUTO_CREATE creates the service if it is not running; the connection is kept in
     * serviceConnection because unbindService needs that same object.
     */
    private void onBindService(Context context) {
        serviceConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                // The cast expects the service's local MyBinder, so the service must run in this
                // process.
                mUdiskPlugStatesIntentService = ((UdiskPlugStatesIntentService.MyBinder)service).getService();
                mUdiskPlugStatesIntentService.addPlugStatusChangeListener(mUdiskStatusChangeListener);
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        };
        Intent serviceIntent = new Intent(context, UdiskPlugStatesIntentService.class);
        context.bindService(serviceIntent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    private void onUDiskPlugIn(String plugPath) {
        // 显示在升级提示弹窗
        UpdateFloatWindowManager.getInstance().onPlugIn();
        // A plug-in triggers a rescan of both disk roots, not only plugPath.
        updateFromUDisk();
    }

    private void onUDiskPlugOut(String plugPath) {
        // 关闭升级提示弹窗
        UpdateFloatWindowManager.getInstance().onPlugOut();

        // Only a copy in progress is aborted; cancelling transferTask stops the pending timeout
        // from also reporting, and the pull-out error clears tasks.
        if (isTransferring) {
            transferTask.cancel();
            onUpdateError(USER_UDISK_PULL_OUT);
        }
    }

    /**
     * Each call shuts down the previous executor with shutdownNow, which interrupts any scan or
     * copy still running on it, then runs checkAndUpdate on a new thread so the caller is not
     * blocked.
     */
    public void updateFromUDisk() {
        if (executor != null) {
            executor.shutdownNow();
        }

        executor = Executors.newSingleThreadExecutor();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                checkAndUpdate();
            }
        });
    }

    private void checkAndUpdate() {
        // setUpdateExecutor must have run first; while an update is already in progress the scan
        // is skipped entirely.
        if (mUpdateExecutor.isUpdating()) {
            return;
        }

        logger.info("UDisk update begin...");

        List<File> nuzips = new ArrayList<>();
        if (UDiskManager.isUDisk0Existed()) {
            logger.info("UDisk0 is existed");
            // 读取系统升级文件
            File[] files = new File(UDiskManager.getUDisk0Path()).listFiles();
            // listFiles returns null when the path is not a readable directory, so that disk
            // contributes no candidates.
            if (files != null) {
                for (File file : files) {
                    if (file.getName().endsWith(".nuzip")) {
                        logger.info("checked:{}", file.getName());
                        nuzips.add(file);
                    }
                }
            }
        }else {
            logger.info("UDisk0 is not existed");
        }

        if (UDiskManager.isUDisk1Existed()) {
            logger.info("UDisk1 is existed");
            // 读取系统升级文件
            File[] files = new File(UDiskManager.getUDisk1Path()).listFiles();
            if (files != null) {
                for (File file : files) {
                    if (file.getName().endsWith(".nuzip")) {
                        logger.info("checked:{}", file.getName());
                        nuzips.add(file);
                    }
                }
            }
        }else {
            logger.info("UDisk1 is not existed");
        }

        if (nuzips.isEmpty()) {
            logger.info("no update file existed");
            return;
        }

        // The OS version is formatted only for the log line below; OS candidates are judged by
        // checkFeasibilityOfUpgrade, not by comparison with it.
        String strOSVersion = "TAURUS" + Build.VERSION.CODENAME + "CN" + Build.VERSION.INCREMENTAL;
        String osVersionFormat = NuzipDescInfo.getFormattedVersion(strOSVersion);

        String softwareVersionName = ScreenInfoManager.getInstance().getTerminalMainVersionName();
        String softVersionFormat = NuzipDescInfo.getFormattedVersion(softwareVersionName);

        logger.info("current version:os-{},soft-{}", osVersionFormat, softVersionFormat);

        List<UpdateWrapper> oss = new ArrayList<>();
        List<UpdateWrapper> softs = new ArrayList<>();

        for (File nuzip : nuzips) {
            // Packages whose package_description.json cannot be parsed give null and are skipped.
            NuzipDescInfo nuzipDescInfo =
                    NuzipDescInfo.parserNuzipDesc(nuzip.getAbsolutePath(), "package_description.json");
            if (nuzipDescInfo == null) {
                continue;
            }

            String version = nuzipDescInfo.version;
            String versionFormat = nuzipDescInfo.getFormattedVersion();
            logger.info("create nuzip info, {}, version format: {}", version, versionFormat);
            UpdateWrapper wrapper = new UpdateWrapper(nuzip, version, versionFormat);

            // isOS is tested first, so a version that starts with TAURUS and also contains CTM
            // counts as OS.
            if (wrapper.isOS()) {
                // Only a result of 0 admits the package; any other code is logged with its
                // message.
                short checkResult = UpdateManager.checkFeasibilityOfUpgrade(nuzipDescInfo);
                if (checkResult == 0) {
                    oss.add(wrapper);
                    logger.info("add OS:{},{}", nuzip.getName(), versionFormat);
                }else {
                    logger.info("cannot update,{},{},{}", nuzip.getName(), checkResult,
                            UpdateManager.getErrorMessage(checkResult));
                }
            }else if (wrapper.isCTM()) {
                // Formatted versions are compared as strings, case-insensitively and
                // lexicographically; only strictly newer ones are kept, so an equal version is not
                // reinstalled.
                if (versionFormat.compareToIgnoreCase(softVersionFormat) > 0) {
                    softs.add(wrapper);
                    logger.info("add CTM:{},{}", nuzip.getName(), versionFormat);
                }
            }
        }

        UpdateWrapper selectedOS = null;
        UpdateWrapper selectedSoft = null;
        // A descending sort puts the highest formatted version first, for example "02.01" before
        // "01.09"; the software list is used only when no OS candidate survived.
        if (!oss.isEmpty()) {
            Collections.sort(oss, new Comparator<UpdateWrapper>() {
                @Override
                public int compare(UpdateWrapper o1, UpdateWrapper o2) {
                    return o2.getVersionFormat().compareToIgnoreCase(o1.getVersionFormat());
                }
            });
            selectedOS = oss.get(0);
        }else if (!softs.isEmpty()) {
            Collections.sort(softs, new Comparator<UpdateWrapper>() {
                @Override
                public int compare(UpdateWrapper o1, UpdateWrapper o2) {
                    return o2.getVersionFormat().compareToIgnoreCase(o1.getVersionFormat());
                }
            });
            selectedSoft = softs.get(0);
        }

        // tasks persists across scans, so it is cleared here; at most one of selectedOS and
        // selectedSoft is set and checkFileExisted adds at most one task, so tasks ends with zero
        // or one entry.
        tasks.clear();
        if (selectedOS != null && selectedOS.getPackageFile() != null) {
            logger.info("check file is existed or not:{}", selectedOS.getPackageFile().getName());
            checkFileExisted(selectedOS, true);
        }
        // selectedSoft can be set only when oss was empty, so an OS package that fails its file
        // check does not fall back to a software package.
        if (tasks.isEmpty()) {
            if (selectedSoft != null && selectedSoft.getPackageFile() != null) {
                logger.info("check file is existed or not:{}", selectedSoft.getPackageFile().getName());
                checkFileExisted(selectedSoft, false);
            }
        }

        if (tasks.isEmpty()) {
            logger.info("no need to update");
            return;
        }

        // totalSize counts only the bytes of scope 1 tasks, which must be copied, and is the
        // denominator of the copy percentage.
        totalSize = 0;
        mTransferred = 0;
        for (TasksBean tasksBean : tasks) {
            logger.info("will update:{}", tasksBean.getSource());
            if (tasksBean.getScope() == 1) {
                totalSize += tasksBean.getSize();
                logger.info("need transfer:{}", tasksBean.getSource());
            }
        }

        checkTransferAndUpdate();
    }

    /**
     * Builds one task that defaults to copying from the disk (scope 1). It switches to scope 0
     * with a /cache source when a cached file has the same MD5, and adds nothing if the MD5 or the
     * size cannot be read.
     */
    private void checkFileExisted(UpdateWrapper updateWrapper, boolean isOS) {
        File packageFile = updateWrapper.getPackageFile();
        String packageFileMD5 = FileUtils.getMD5(packageFile);

        if (StringUtil.isEmpty(packageFileMD5)) {
            logger.info("read package md5 failed");
            return;
        }

        // The cache path keeps the package's own file name, the same path that upload copies to.
        String destinationPath = SYSTEM_CACHE_PATH + File.separator + packageFile.getName();
        File destinationFile = new File(destinationPath);
        TasksBean task = new TasksBean();
        task.setPackageType("NUZIP");
        task.setVersion(updateWrapper.getVersion());
        task.setExecutionType("IMMEDIATELY");

        long packageFileSize = FileUtils.getFileSize(packageFile);
        if (packageFileSize <= 0) {
            logger.info("read package size failed");
            return;
        }
        task.setSize(packageFileSize);
        task.setSource(packageFile.getAbsolutePath());
        task.setMd5(packageFileMD5);
        task.setStartupAfterBoot(true);
        task.setStartupAfterInstalled(true);
        // scope: 0 已在缓存中, 1 需要从U盘拷贝到缓存
        task.setScope(1);

        // A same-named cache file is reused only when its MD5 matches; otherwise the package is
        // copied again over it.
        if (destinationFile.exists()) {
            logger.info("the same package existed");
            String destinationFileMd5 = FileUtils.getMD5(destinationFile);
            if (destinationFileMd5 != null && destinationFileMd5.equals(packageFileMD5)) {
                logger.info("{} existed with md5 verified", destinationPath);
                task.setSource(destinationPath);
                task.setScope(0);
            }else {
                logger.info("the same package not matches md5");
                task.setSource(packageFile.getAbsolutePath());
                task.setScope(1);
            }
        }else if (isOS && !UPDATE_PACKAGE_NAME.equals(packageFile.getName())) {
            logger.info("the same package not existed");
            String updateUpdatePath = SYSTEM_CACHE_PATH + File.separator + UPDATE_PACKAGE_NAME;
            File updateFile = new File(updateUpdatePath);
            if (updateFile.exists()) {
                logger.info("UPDATE.nuzip existed");
                String destinationFileMd5 = FileUtils.getMD5(updateFile);
                if (destinationFileMd5 != null && destinationFileMd5.equals(packageFileMD5)) {
                    logger.info("{} existed with md5 verified", updateUpdatePath);
                    task.setSource(updateUpdatePath);
                    task.setScope(0);
                }else {
                    logger.info("the UPDATE.nuzip not matches md5");
                    task.setSource(packageFile.getAbsolutePath());
                    task.setScope(1);
                }
            }else {
                logger.info("UPDATE.nuzip not existed");
            }
        }else {
            logger.info("same package not existed");
        }

        // The provisional NUZIP type is replaced by OS or APP, which update reads to choose the
        // scope before restoring NUZIP.
        task.setPackageType(isOS ? "OS" : "APP");
        tasks.add(task);
    }

    /**
     * Runs once after the scan and again after each successful copy. When no task still needs
     * copying it calls update; otherwise it checks free space, arms the timeout and copies the
     * first pending task.
     */
    private void checkTransferAndUpdate() {
        if (tasks.isEmpty()) {
            return;
        }

        boolean needUpload = false;
        for (TasksBean tasksBean : tasks) {
            if (tasksBean.getScope() != 0) {
                needUpload = true;
            }
        }

        if (!needUpload) {
            isTransferring = false;
            update();
            return;
        }

        long availableSize = getCacheAvailableSize();
        logger.info("cache available size:{}", availableSize);

        // Requires 50 MiB of headroom beyond the package bytes; for example, 300,000,000 bytes to
        // copy need 352,428,800 available.
        long needSize = totalSize + 50 * 1024 * 1024;
        if (availableSize < needSize) {
            logger.info("{}:not enough space", USER_NOT_ENOUGH_DISKSPACE);
            onUpdateError(USER_NOT_ENOUGH_DISKSPACE);
            return;
        }

        // The previous timeout is cancelled, so only the deadline for the latest copy can fire.
        if (transferTask != null) {
            transferTask.cancel();
        }

        // If the copy has not finished within UPDATE_WAITING_EVENT_MS, the timeout reports error
        // 64; update cancels it after success and plug-out cancels it on removal.
        transferTask = new CancelableRunnable() {
            @Override
            public void runIfNotCanceled() {
                onUpdateError(USER_UDISK_MEDIA_OPTIMIZE);
            }
        };

        mExecutorService.schedule(transferTask, UPDATE_WAITING_EVENT_MS, TimeUnit.MILLISECONDS);

        // Only the first pending task is copied here; any later one is picked up by the call that
        // upload makes after this copy succeeds.
        for (TasksBean tasksBean : tasks) {
            if (tasksBean.getScope() == 0) {
                continue;
            }

            upload(tasksBean);
            break;
        }
    }

    /**
     * Runs df /cache and splits the output on whitespace; only when there are exactly ten tokens
     * is the ninth parsed as a formatted size, otherwise the space check uses the default
     * 1,024,000,000.
     */
    private long getCacheAvailableSize() {
        long size = 1000 * 1000 * 1024L;

        String spaceInfo = ShellCommandUtils.execCommand("df /cache");
        if (!StringUtil.isEmpty(spaceInfo)) {
            String[] array = spaceInfo.split("\\s+");
            if (array.length == 10) {
                String space = array[8];
                size = SystemStorageSizeUtil.getSizeFromFormat(space);
            }
        }

        return size;
    }

    /**
     * Copies synchronously on the scan thread into /cache under the same name and reports progress
     * through the listener; on success the task is pointed at the cached copy and
     * checkTransferAndUpdate runs again.
     */
    private void upload(TasksBean tasksBean) {
        try {
            isTransferring = true;
            File file = new File(tasksBean.getSource());
            if (file.exists()) {
                boolean result = FileUtils.copyFile(tasksBean.getSource(),
                        SYSTEM_CACHE_PATH + File.separator + file.getName(),
                        new FileUtils.TransferListener() {
                            @Override
                            public void onTransferred(long transferred) {
                                mTransferred += transferred;
                                showCoping();
                            }
                        });
                // Scope 0 marks the task as staged, so the next checkTransferAndUpdate finds
                // nothing left to copy and calls update.
                if (result) {
                    // 更新路径地址
                    tasksBean.setScope(0);
                    tasksBean.setSource(SYSTEM_CACHE_PATH + File.separator + file.getName());
                    checkTransferAndUpdate();
                }else {
                    // A failed copy reports 56 and a missing source reports 55; both clear tasks
                    // through onUpdateError.
                    onUpdateError(USER_UDISK_PERMISION_DENIED);
                }
            } else {
                onUpdateError(USER_UDISK_CANNOT_RECOGNIZE);
            }
        } catch (Exception e) {
            e.printStackTrace();
            logger.info("unknown error:{}", e.getMessage());
        }
    }

    /**
     * Cancels the copy timeout first, so it cannot report an error after staging succeeded, then
     * passes only the first task to the executor.
     */
    private void update() {
        if (transferTask != null) {
            transferTask.cancel();
        }

        if (tasks.isEmpty()) {
            return;
        }

        TasksBean tasksBean = tasks.get(0);

        // scope: 2 系统升级, 3 软件升级
        if ("OS".equals(tasksBean.getPackageType())) {
            tasksBean.setScope(2);
            logger.info("To update os:{},{}", tasksBean.getSource(), JsonUtil.toJsonString(tasksBean));
        }else {
            UpdateFloatWindowManager.getInstance().showUpdatingSoftwareOnly();
            tasksBean.setScope(3);
            logger.info("To update software:{},{}", tasksBean.getSource(), JsonUtil.toJsonString(tasksBean));
        }

        // The OS or APP type has already been turned into the scope value, so the type is reset to
        // NUZIP before the task goes to the executor with a null first argument.
        tasksBean.setPackageType("NUZIP");
        mUpdateExecutor.update(null, tasksBean);
    }

    private class UDiskStatusChangeListener
            implements UdiskPlugStatesIntentService.UdiskPlugStatusChangeListener {

        @Override
        public void onStatesChanged(UdiskPlugStatesIntentService.PlugStatesInfo plugInfo) {
            // State 0 is insertion, 1 is only logged while the disk is being checked, and 2 is
            // removal; other values are ignored, and a null path becomes an empty string.
            int type = plugInfo.getPlugState();
            String path = plugInfo.getPath() == null ? "" : plugInfo.getPath();
            switch (type) {
                case 0:
                    logger.info("UDisk plug in:{}", path);
                    onUDiskPlugIn(path);
                    break;
                case 1:
                    logger.info("UDisk checking:{}", path);
                    break;
                case 2:
                    logger.info("UDisk plug out:{}", path);
                    onUDiskPlugOut(path);
                    break;
            }
        }

    }

    /**
     * Shows the share of totalSize copied, rounded half up to one decimal; for example, 123,456 of
     * 1,000,000 bytes gives 12.3456, shown as 12.3.
     */
    private void showCoping() {
        float percent = BigDecimal.valueOf((double)mTransferred/totalSize * 100)
                .setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
        UpdateFloatWindowManager.getInstance().showCopying(percent);
    }

    /**
     * Every failure ends the session the same way: the transferring flag drops, pending tasks are
     * discarded and the code is shown in the float window.
     */
    private void onUpdateError(int errCode) {
        isTransferring = false;
        tasks.clear();
        logger.info("error:{}", errCode);
        UpdateFloatWindowManager.getInstance().showError(errCode);
    }

    /**
     * Error codes passed to showError in the float window.
     */
    private static final int USER_NOT_ENOUGH_DISKSPACE = 20;
    private static final int USER_UDISK_CANNOT_RECOGNIZE = 55;
    private static final int USER_UDISK_PERMISION_DENIED = 56;
    private static final int USER_UDISK_PULL_OUT = 57;
    private static final int USER_UDISK_MEDIA_OPTIMIZE = 64;

    private static final String UPDATE_PACKAGE_NAME = "UPDATE.nuzip";
    /**
     * Copy timeout of 180,000 ms.
     */
    private static final long UPDATE_WAITING_EVENT_MS = 3 * 60 * 1000;

    private static final String SYSTEM_CACHE_PATH = "/cache";
    /**
     * The timeout for the current copy; it is cancelled by update, by plug-out, and before a new
     * one is armed.
     */
    private CancelableRunnable transferTask;
    /**
     * A single scheduled thread that runs only the copy timeout, separate from the scan executor.
     */
    private ScheduledExecutorService mExecutorService = Executors.newSingleThreadScheduledExecutor();
    /**
     * Holds at most one staged task per scan; its scope goes from 1 (copy needed) to 0 (in cache)
     * and then to 2 or 3 when it is handed to the executor.
     */
    private List<TasksBean> tasks = new ArrayList<>();
    /**
     * Progress numerator, summed over every onTransferred callback.
     */
    private long mTransferred = 0;
    private long totalSize = 0;
    /**
     * volatile because it is set on the scan thread and read by plug-out handling.
     */
    private volatile boolean isTransferring;
}

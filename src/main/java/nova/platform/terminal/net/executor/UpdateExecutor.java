/*
 * Handles update requests from the network executor framework by branching on the request action.
 * One action runs a task list, one reports whether an update is running, and one asks
 * UpdateManager whether a described package can be installed. For a task list, onStringReceived
 * parses an UpdateTaskBean and passes each task to update. update checks the package path,
 * existence and MD5, records the task in ScreenInfoManager, runs UpdateManager.update and then
 * deletes the package. The in-progress flag lives in ScreenInfoManager and is set at the start of
 * update. The overridden responseError and onUpdateSuccess clear it, clear the two scope flags and
 * drive the floating window.
 */
package nova.platform.terminal.net.executor;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.util.List;

import nova.platform.terminal.floatwindow.UpdateFloatWindowManager;
import nova.platform.terminal.module.LogTest;
import nova.platform.terminal.module.UpdateManager;
import nova.platform.terminal.provider.HwConfigFileManager;
import nova.platform.terminal.provider.ScreenInfoManager;

import nova.android.commonlibrary.bean.BooleanBean;
import novj.platform.vxkit.common.bean.ErrorDescriptionBean;
import novj.platform.vxkit.common.bean.PowerMode;
import novj.platform.vxkit.common.bean.programinfo.Source;
import novj.platform.vxkit.common.bean.task.UpdateTaskBean;
import novj.platform.vxkit.common.bean.update.NuzipDescInfo;
import novj.platform.vxkit.common.result.DefaultResult;
import novj.platform.vxkit.monitor.entity.Command;
import novj.platform.vxkit.monitor.entity.FunctionCardPolicy;
import novj.platform.vxkit.monitor.entity.FunctionPowerPolicyControl;
import novj.platform.vxkit.monitor.entity.PolicyCondition;
import novj.platform.vxkit.system.setting.ApiSetting;
import novj.publ.logger.UpdateLogger;
import nova.android.loggercomponent.loggerInterface.IBaseLogger;
import novj.publ.net.svolley.executor.ExecutorContext;
import novj.publ.net.svolley.executor.StringRequestExecutorAsync;
import novj.publ.util.FileUtils;
import nova.android.toolscomponent.JsonUtil;

public class UpdateExecutor extends StringRequestExecutorAsync {
    public static IBaseLogger logger = new UpdateLogger();
    public static final String TAG = UpdateExecutor.class.getSimpleName();
    private boolean enable = true;
    /**
     * Set by update when a task's scope is 3, and cleared by responseError or onUpdateSuccess
     * after it chooses which floating-window result to show.
     */
    private boolean isUDiskUpdateSoftWare;
    private Context mContext;
    /**
     * Set by update for scope 4. On completion it also resets the OS-updating state in
     * ScreenInfoManager, and on success it saves the task version.
     */
    private boolean isUpgradeAppAfterOS;

    public UpdateExecutor(Context context, int update) {
        super(update);
        mContext = context;
    }

    @Override
    protected void onStringReceived(ExecutorContext context, String responseStr) {
        // The action read from the context picks the branch. Any value other than 8, 5 or 19 falls
        // through without a reply from this method.
        byte action = getAction(context);
        LogTest.writeLog("I", "doInBackground action=" + action);
        if (action == 8) {//设置更新
            if (!enable) {//判断是否允许更新
                onUpdateError(context, (short) 11, "permission denied");
            } else {
                if (responseStr == null) {//判断命令为空
                    onUpdateError(context, (short) 16, "json is null");
                    return;
                }
                // The flag is checked before any parsing, so a busy device rejects the request
                // without reading the JSON.
                if (isUpdating()) {
                    ErrorDescriptionBean error = new ErrorDescriptionBean("is updating");
                    // This calls the base responseError directly, bypassing the override, so the
                    // flag and scope flags of the update already running are left untouched.
                    super.responseError(context, JsonUtil.toJsonString(error), (short) 23);
                } else {
                    try {
                        UpdateTaskBean updateTaskBean = JsonUtil.fromJson(responseStr, UpdateTaskBean.class);
                        LogTest.writeLog("I", "updateTask=" + responseStr);
                        if (updateTaskBean == null) {
                            LogTest.writeLog("I", "updateTask==null");
                            onUpdateError(context, (short) 16, "json is null");
                            return;
                        }
                        String payloadType = updateTaskBean.getType();//获得有效负载类型
                        // An empty payload type, a type other than "UPDATE", or an empty task list
                        // ends here with no reply.
                        if (!TextUtils.isEmpty(payloadType) && payloadType.equals("UPDATE")) {

                            List<UpdateTaskBean.TasksBean> tasksBeans = updateTaskBean.getTasks();//获得任务列表
                            if (tasksBeans != null && tasksBeans.size() > 0) {
                                // Tasks run in list order. update clears the in-progress flag on
                                // every outcome before it returns, so a later task in the same
                                // list is not rejected as already updating.
                                for (int i = 0; i < tasksBeans.size(); i++) {//更新设置
                                    UpdateTaskBean.TasksBean tasksBean = tasksBeans.get(i);
                                    if (tasksBean != null) {
                                        update(context, tasksBean);
                                    } else {//任务对象为空
                                        String msg = "tasksBean==null";
                                        LogTest.writeLog("I", msg);
                                        onUpdateError(context, (short) 16, "tasksBean==null");
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        String msg = "Exception e=" + e.toString();
                        onUpdateError(context, (short) 3, msg);
                    }
                }

            }
        } else if (action == 5) {
            if (enable) {
                // The reply wraps the shared flag from ScreenInfoManager, not a field of this
                // executor.
                BooleanBean bean = new BooleanBean(isUpdating());
                responseSuccess(context, bean);
            } else {
                // When updates are disabled here, the answer comes from the system setting API
                // instead; a null or failed result is reported as status 1.
                DefaultResult<BooleanBean> result = new ApiSetting().isUpgrading();
                if (result != null && result.isSuccess()) {
                    responseSuccess(context, result.getResponse());
                } else {
                    super.responseError(context, (short) 1, new ErrorDescriptionBean("unknown"));
                }
            }
        } else if (action == 19) {
            NuzipDescInfo bean = JsonUtil.fromJson(responseStr, NuzipDescInfo.class);
            // checkFeasibilityOfUpgrade returns 0 when the package is acceptable. Any other value
            // is sent as the error status and also used to look up its message.
            short errorCode = UpdateManager.checkFeasibilityOfUpgrade(bean);
            if (errorCode == 0) {
                responseSuccess(context);
            } else {
                super.responseError(context, errorCode, new ErrorDescriptionBean(UpdateManager.getErrorMessage(errorCode)));
            }
        }
    }

    /**
     * Runs one task. The flag is set first, so every later early return goes through onUpdateError
     * and the overridden responseError, which clears it again.
     */
    public void update(ExecutorContext context, UpdateTaskBean.TasksBean tasksBean) {
        if (isUpdating()) {//判断是否在升级中
            ErrorDescriptionBean error = new ErrorDescriptionBean("is updating");
            responseError(context, JsonUtil.toJsonString(error), (short) 23);
        } else {
            setUpdating(true);
            // Only scopes 3 and 4 set a flag, so only those two get a success or error window at
            // the end. Scope 2 shows its own window and sets nothing.
            if (tasksBean.getScope() == 2) {//升级系统
                UpdateFloatWindowManager.getInstance().showUpdatingOSFromSys();
            } else if (tasksBean.getScope() == 3) {
                isUDiskUpdateSoftWare = true;
                UpdateFloatWindowManager.getInstance().showUpdatingSoftFromSys();
            } else if (tasksBean.getScope() == 4){
                isUpgradeAppAfterOS = true;
                UpdateFloatWindowManager.getInstance().showUpdatingSoftFromSys();
            }

            String executionType = tasksBean.getExecutionType();//执行类型
            if (!"IMMEDIATELY".equals(executionType)) {//立即执行
                onUpdateError(context, (short) 3, "executionType error");
                return;
            }
            String source = tasksBean.getSource();//获取更新包文件路径
            if (TextUtils.isEmpty(source)) {
                onUpdateError(context, (short) 3, "source is null");
                return;
            }
            LogTest.writeLog("I", "tasksBean.getSource()=" + source);
            // The path must start with "/cache" or "/system/update/" and have no ".." segment. For
            // example "/system/update/pkg.zip" passes, while "/data/pkg.zip" and
            // "/cache/../data/pkg.zip" are rejected.
            if (!(source.startsWith("/cache") || source.startsWith("/system/update/"))
                    || hasParentSegment(source)) {
                onUpdateError(context, (short) 3, "file path error");
                return;
            }
            File newFile = new File(source);
            if (!newFile.exists()) {
                onUpdateError(context, (short) 19, "file not existed");
                return;
            }
            // The MD5 is computed from the file itself. A null or empty value on either side fails
            // with status 3 before the values are compared.
            String currentMd5 = FileUtils.getMD5(newFile);
            String protocolMd5 = tasksBean.getMd5();
            if (TextUtils.isEmpty(protocolMd5) || TextUtils.isEmpty(currentMd5)) {
                onUpdateError(context, (short) 3, "md5 is null");
                return;
            }
            // The comparison ignores case, so an upper-case hex digest from the request matches a
            // lower-case one computed here.
            if (!protocolMd5.equalsIgnoreCase(currentMd5)) {
                String msg = "md5 is different, currentMd5=" + currentMd5 + ", protocol get md5=" + protocolMd5;
                onUpdateError(context, (short) 24, msg);
                return;
            }
            try {
                String packageType = tasksBean.getPackageType();//得到软件类型
                ScreenInfoManager.getInstance().saveUpdateStartTime(System.currentTimeMillis());//保存升级开始时间
                // The task platform is stored as 2 for a server task and 1 otherwise, before the
                // update is started.
                ScreenInfoManager.getInstance().saveUpdateTaskPlatform(tasksBean.isServer() ?
                        2 : 1);
                ScreenInfoManager.getInstance().saveUpdateTaskBean(tasksBean);//保存更新下来的任务
                ScreenInfoManager.getInstance().saveEmergencyUpdateState(3);

                // The return code is used right away. The listener answers separately: a negative
                // check result is reported as status 24, and any other value as success.
                int res = UpdateManager.update(tasksBean, new UpdateManager.ICheckListener() {
                    @Override
                    public void onCheckCallBack(int checkRes) {
                        if (checkRes < 0) {
                            String msg = "checkRes is less than 0";
                            ErrorDescriptionBean error = new ErrorDescriptionBean(msg);
                            responseError(context, JsonUtil.toJsonString(error), (short) 24);
                        } else {
                            responseSuccess(context);
                        }
                    }
                });
                logger.info("update res={}", res);
                // A zero result deletes the package, replies success and runs the success
                // bookkeeping. Any nonzero result is sent as the status, with UpdateManager's
                // message for it.
                if (res == 0) {//升级成功
                    LogTest.writeLog("I", "updateImmediately packageType success.:" + packageType);
                    if (newFile.exists()) {
                        newFile.delete();
                    }
                    responseSuccess(context);

                    onUpdateSuccess(tasksBean);
                } else {
                    onUpdateError(context, (short) res, UpdateManager.getErrorMessage(res));
                }
                // History is reported on both outcomes, but not when UpdateManager.update throws,
                // because control then jumps to the catch.
                UpdateManager.reportUpgradeHistoryAndStatus(res == 0);
            } catch (Exception e) {
                e.printStackTrace();
                logger.error("update error", e);

                // A thrown exception becomes status 32, and the reply also clears the in-progress
                // flag.
                onUpdateError(context, (short) 32, e.toString() + e.getMessage());
            } finally {
                // The finally removes the package and the /cache/update directory whether the
                // update succeeded, failed or threw.
                if(newFile.exists()) {
                    newFile.delete();
                    LogTest.writeLog("I", "file delete");
                }
                LogTest.writeLog("I", "file delet");

                FileUtils.deleteDir("/cache/update");
            }
        }
    }


    /**
     * Wraps the message in an ErrorDescriptionBean and sends it as JSON through the overridden
     * responseError, so logging, flag reset and window handling all happen there.
     */
    private void onUpdateError(ExecutorContext context, short status, String msg) {
        LogTest.writeLog("I", "update " + msg);
        logger.info("onUpdateError msg:{}", msg);
        ErrorDescriptionBean error = new ErrorDescriptionBean(msg);
        responseError(context, JsonUtil.toJsonString(error), status);
    }

    @Override
    protected void responseError(ExecutorContext context, String msg, short status) {
        super.responseError(context, msg, status);
        setUpdating(false);

        LogTest.writeLog("I", "update software error:" + status + msg);
        logger.info("update error errorCode:{}, text:{}", status, msg);

        if (isUDiskUpdateSoftWare) {
            isUDiskUpdateSoftWare = false;
            UpdateFloatWindowManager.getInstance().showError(status);
        }
        if (isUpgradeAppAfterOS) {
            isUpgradeAppAfterOS = false;
            ScreenInfoManager.getInstance().setOSUpdating(false);
            UpdateFloatWindowManager.getInstance().showFailed();
        }
    }

    /**
     * Clears the in-progress flag, fills in a default power mode when none is stored, and finishes
     * the scope-specific steps.
     */
    private void onUpdateSuccess(UpdateTaskBean.TasksBean task) {
        setUpdating(false);
        LogTest.writeLog("I", (isUDiskUpdateSoftWare ? "uDisk" : "") + "update software success");
        logger.info("update software success, isUDiskUpdateSoftWare:{}", isUDiskUpdateSoftWare);
        // 电源模式为空时按多功能卡定时任务设置默认电源模式
        String powerModeStr = ScreenInfoManager.getInstance().getPowerMode();
        // With no stored power mode, the mode becomes 0 when the policy control string is empty or
        // has no usable condition, and 1 otherwise. The mode is then saved as JSON.
        if (TextUtils.isEmpty(powerModeStr)) {
            logger.info("软件升级成功，多功能卡电源模式为空");
            PowerMode powerMode = new PowerMode();
            powerMode.setSource(new Source(1, 0));
            if (TextUtils.isEmpty(HwConfigFileManager.getInstance().getFunctionPowerPolicyControl())) {
                powerMode.setMode(0);
                logger.info("多功能卡定时任务为空，将多功能卡电源模式设置为手动模式");
            } else if (!hasAvailablePolicyControl(HwConfigFileManager.getInstance().getFunctionPowerPolicyControl())) {
                powerMode.setMode(0);
                logger.info("多功能卡定时任务不可用，将多功能卡电源模式设置为手动模式");
            } else {
                powerMode.setMode(1);
                logger.info("多功能卡定时任务可用，将多功能卡电源模式设置为定时模式");
            }
            ScreenInfoManager.getInstance().savePowerMode(JsonUtil.toJsonString(powerMode));
        }

        // This branch runs before the flags are reset in the next block, so the scope 4 version is
        // saved while the flag is still true.
        if (isUpgradeAppAfterOS) {
            ScreenInfoManager.getInstance().setOSUpdating(false);
            ScreenInfoManager.getInstance().saveTerminalMainVersionName(task.getVersion());
        }

        if (isUpgradeAppAfterOS || isUDiskUpdateSoftWare) {
            isUpgradeAppAfterOS = false;
            isUDiskUpdateSoftWare = false;
            UpdateFloatWindowManager.getInstance().showSuccess();
        }
    }

    @Override
    public short getWhat() {
        return 12;
    }

    /**
     * The state is read from the ScreenInfoManager singleton, so any code using that singleton
     * sees the same flag as this executor.
     */
    public boolean isUpdating() {
        return ScreenInfoManager.getInstance().isUpdatingState();
    }

    private void setUpdating(boolean updating) {
        ScreenInfoManager.getInstance().saveUpdatingState(updating);
    }

    /**
     * The path is split on "/", and only a segment exactly equal to ".." counts. For "/cache/../x"
     * the segments are "", "cache", "..", "x", so this returns true. A name such as "a..b" does
     * not count.
     */
    private static boolean hasParentSegment(String path) {
        for (String segment : path.split("/")) {
            if ("..".equals(segment)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 判断多功能卡任务是否可用
     * @param policyControl 多功能卡电源策略的JSON字符串
     * @return 可用返回true，不可用返回false
     */
    private boolean hasAvailablePolicyControl(String policyControl) {
        // A string that fails to parse into a FunctionPowerPolicyControl yields null and is
        // treated as unusable.
        FunctionPowerPolicyControl control = JsonUtil.fromJson(policyControl, FunctionPowerPolicyControl.class);
        if (control == null) {
            return false;
        }
        // The three nested loops skip null or empty policies and commands. The first non-null
        // condition found anywhere returns true. For example, one policy whose second command has
        // a single non-null condition is enough.
        List<FunctionCardPolicy> cardPolicies = control.getData();
        if (cardPolicies != null && cardPolicies.size() != 0) {
            for (int i = 0, leni = cardPolicies.size(); i < leni; i ++) {
                FunctionCardPolicy cardPolicy = cardPolicies.get(i);
                if (cardPolicy == null) {
                    continue;
                }
                List<Command> commands = cardPolicy.getCommands();
                if (commands == null || commands.size() == 0) {
                    continue;
                }
                for (int j = 0, lenj = commands.size(); j < lenj; j ++) {
                    Command command = commands.get(j);
                    if (command == null) {
                        continue;
                    }
                    List<PolicyCondition> conditions = command.getConditions();
                    if (conditions == null) {
                        continue;
                    }
                    for (int k = 0, lenk = conditions.size(); k < lenk; k ++) {
                        PolicyCondition condition = conditions.get(k);
                        if (condition == null) {
                            continue;
                        }
                        // 任何一个多功能卡存在条件
                        return true;
                    }
                }
            }
            return false;
        } else {
            return false;
        }
    }
}

/*
 * Handles string requests about installed applications, dispatching on the action and type bytes
 * of each ExecutorContext to list packages or to uninstall, force-stop or run one. Listing goes
 * through a UserPackageManager built once in the constructor, while the per-package operations
 * parse the body as a PackageName and pass it to a fresh ApiSetting each time. Every branch that
 * replies does so on the same context, with error bodies serialized from ErrorDescriptionBean.
 */
package nova.platform.terminal.net.executor;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import nova.publ.pm.UserPackageManager;

import novj.platform.vxkit.common.bean.ErrorDescriptionBean;
import nova.android.commonlibrary.bean.ValueBean;
import novj.platform.vxkit.common.bean.pm.InstalledAppInfo;
import novj.platform.vxkit.common.bean.pm.PackageInfo;
import novj.platform.vxkit.common.bean.pm.PackageName;
import novj.platform.vxkit.common.result.DefaultResult;
import novj.platform.vxkit.system.setting.ApiSetting;
import novj.publ.logger.RunningLogger;
import nova.android.loggercomponent.loggerInterface.IBaseLogger;
import novj.publ.net.svolley.executor.ExecutorContext;
import novj.publ.net.svolley.executor.StringRequestExecutorAsync;
import nova.android.toolscomponent.JsonUtil;

public class PackageManagerExecutor extends StringRequestExecutorAsync{
    private IBaseLogger logger = new RunningLogger("PackageManagerExecutor");
    private Context mContext;
    /**
     * Built from the constructor's context and shared by every listing query.
     */
    private final UserPackageManager mPackageManager;

    public PackageManagerExecutor(Context context, int requestId) {
        super(requestId);
        this.mContext = context;
        mPackageManager = new UserPackageManager(mContext);
    }

    /**
     * Maps each AppInfo returned for the flag to a PackageInfo, wraps the list in InstalledAppInfo
     * and replies with it as JSON and code 0; a null or empty result is answered with code 19 and
     * an ErrorDescriptionBean with no message.
     */
    private void queryPackageInfos(ExecutorContext context, int flag) {
        List<UserPackageManager.AppInfo> infos = mPackageManager.query(flag);
        if (infos != null && !infos.isEmpty()) {
            List<PackageInfo> pInfoList = new ArrayList<PackageInfo>();
            for (UserPackageManager.AppInfo appInfo : infos) {
                //appInfo -> packageInfo
                pInfoList.add(new PackageInfo(appInfo.getVerionName(), appInfo.getVerionCode(), appInfo.getPackageName(), appInfo.getLabel()));
            }
            InstalledAppInfo installedInfos = new InstalledAppInfo(pInfoList);
            String jstring = JsonUtil.toJsonString(installedInfos);
            responseSuccess(context, jstring, (short) 0);
        } else {
            ErrorDescriptionBean errorDescriptionBean = new ErrorDescriptionBean(null);
            responseError(context, JsonUtil.toJsonString(errorDescriptionBean), (short) 19);
        }
    }

    private void uninstallPackage(ExecutorContext context, final String body) {
        if (body != null) {
            logger.info("uninstallPackage:{}", body);

            PackageName pname = JsonUtil.fromJson(body, PackageName.class);

            // Stays -1 unless the call succeeds, so a failed DefaultResult always ends in
            // responseError.
            int ret = -1;
            try {
                DefaultResult<ValueBean> res = new ApiSetting().uninstallPackage(pname);
                if (res.isSuccess()) {
                    // The value is parsed through its string form as a double and then truncated,
                    // so "0" and "0.0" both give 0 and success, while "1.0" gives 1 and an error
                    // reply.
                    ret = Double.valueOf(res.getResponse().getValue().toString()).intValue();
                }
                logger.info("uninstallPackage,ret:{}", ret);
                if (ret == 0) {
                    responseSuccess(context);
                } else {
                    responseError(context);
                }
            } catch (Exception e) {
                ErrorDescriptionBean errorDescriptionBean = new ErrorDescriptionBean(e.getMessage());
                responseError(context, JsonUtil.toJsonString(errorDescriptionBean), (short) 1);
                e.printStackTrace();
            }
        }
    }

    /**
     * Success depends only on forceStopPackage returning without throwing; a null body sends no
     * reply.
     */
    private void forceStopPackage(ExecutorContext context, final String body) {
        if (body != null) {
            PackageName pname = JsonUtil.fromJson(body, PackageName.class);

            try {
                new ApiSetting().forceStopPackage(pname);
                responseSuccess(context);
            } catch (Exception e) {
                ErrorDescriptionBean errorDescriptionBean = new ErrorDescriptionBean(e.getMessage());
                responseError(context, JsonUtil.toJsonString(errorDescriptionBean), (short) 1);
                e.printStackTrace();
            }
        }
    }

    /**
     * Follows the same pattern as forceStopPackage, asking ApiSetting to run the named package.
     */
    private void runPackage(ExecutorContext context, final String body) {
        if (body != null) {
            PackageName pname = JsonUtil.fromJson(body, PackageName.class);

            try {
                new ApiSetting().runPackage(pname);
                responseSuccess(context);
            } catch (Exception e) {
                ErrorDescriptionBean errorDescriptionBean = new ErrorDescriptionBean(e.getMessage());
                responseError(context, JsonUtil.toJsonString(errorDescriptionBean), (short) 1);
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onStringReceived(final ExecutorContext context, final String body) {

        // Combinations of action and type not matched below return without sending any reply.
        byte action = getAction(context);
        byte type = getType(context);

        switch (action) {
            case 4: {
                // Type 4 uninstalls, 5 force-stops and 9 runs; only the uninstall path checks the
                // body here, logging instead of dispatching when it is null.
                if (type == 4) {
                    if (body != null) {
                        uninstallPackage(context, body);
                    } else {
                        logger.error("uninstall package null body.");
                    }
                } else if (type == 5) {
                    forceStopPackage(context, body);
                } else if (type == 9) {
                    runPackage(context, body);
                }
            }
            break;
            case 5: {
                // Types 1 and 6 both list packages, passing query flags 1 and 4 to
                // UserPackageManager.
                if (type == 1) {
                    queryPackageInfos(context, 1);
                } else if (type == 6) {
                    queryPackageInfos(context, 4);
                }
            }
            break;
            default:
                break;
        }
    }

    @Override
    public short getWhat() {
        return 4;
    }
}

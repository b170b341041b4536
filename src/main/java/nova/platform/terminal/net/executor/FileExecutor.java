/*
 * Answers string requests about files by choosing a branch from the action and type bytes read
 * from the executor context. Each branch parses the body as UrlBean JSON and reads its url. It
 * then checks whether that file exists, asks ApiSetting for an MD5 result, or deletes the file.
 * Replies go out through responseSuccess or responseError with a short status code. Exceptions in
 * a branch become an ErrorDescriptionBean reply with code 16, and a null body gets code 2.
 */
package nova.platform.terminal.net.executor;

import android.net.Uri;

import java.io.File;

import nova.platform.terminal.module.LogTest;
import nova.publ.trace.Logger;

import novj.platform.vxkit.common.bean.ErrorDescriptionBean;
import novj.platform.vxkit.common.bean.MD5Bean;
import nova.android.commonlibrary.bean.ResultBean;
import nova.android.commonlibrary.bean.UrlBean;
import novj.platform.vxkit.common.result.DefaultResult;
import novj.platform.vxkit.system.setting.ApiSetting;
import novj.publ.net.svolley.executor.ExecutorContext;
import novj.publ.net.svolley.executor.StringRequestExecutorAsync;
import nova.android.toolscomponent.JsonUtil;

public class FileExecutor extends StringRequestExecutorAsync {

    /**
     * Passes the hashcode unchanged to the superclass constructor; this class keeps no state of
     * its own.
     */
    public FileExecutor(int hashcode) {
        super(hashcode);
    }

    private static final String TAG = FileExecutor.class.getSimpleName();

    @Override
    protected void onStringReceived(ExecutorContext context, String body) {
        // Action and type together pick the branch: action 5 with type 2, 1 or 4, or action 3 with
        // any type. Any other combination falls through and this method sends no reply at all.
        byte action = getAction(context);
        byte type = getType(context);
        LogTest.writeLog("I", "FileExecutor doInBackground,body=" + body + ", action=" + action + ",type=" + type);
        if (action == 5) {
            switch (type) {
                case 2:
                    if (body != null) {
                        try {
                            String uriBean = null;
                            uriBean = JsonUtil.fromJson(body, UrlBean.class).getUrl();
                            Uri fileUri = Uri.parse(uriBean);
                            // A url with no path makes getPath return null, and new File(null)
                            // throws NullPointerException, which the catch below reports with code
                            // 16.
                            File file = new File(fileUri.getPath());
                            int fileExisted = 0;
                            if (file.exists()) {
                                fileExisted = 1;
                            }
                            ResultBean<Integer> resultBean = new ResultBean<>(fileExisted);
                            Logger.i(TAG, "existed=" + fileExisted);
                            LogTest.writeLog("I", "existed=" + fileExisted);
                            responseSuccess(context, JsonUtil.toJsonString(resultBean), (short) 0);
                        } catch (Exception e) {
                            e.printStackTrace();
                            // Uses e.toString(), so the reply carries the exception class name as
                            // well as its message.
                            String message = "file existed, error=" + e.toString();
                            LogTest.writeLog("I", message);
                            ErrorDescriptionBean errorResult = new ErrorDescriptionBean(message);
                            responseError(context, JsonUtil.toJsonString(errorResult), (short) 16);
                        }
                    } else {
                        // A null body cannot be parsed, so it is answered with code 2 instead of
                        // reaching JsonUtil.
                        String message = "file existed, error==null";
                        LogTest.writeLog("I", message);
                        ErrorDescriptionBean errorResult = new ErrorDescriptionBean(message);
                        responseError(context, JsonUtil.toJsonString(errorResult), (short) 2);
                    }
                    break;
                case 1:
                    if (body != null) {
                        try {
                            String uriBean = null;
                            uriBean = JsonUtil.fromJson(body, UrlBean.class).getUrl();
                            // Unlike the other branches, the raw url string goes to getMD5 without
                            // Uri parsing. The reply is built from the DefaultResult: its response
                            // on success, its error otherwise.
                            DefaultResult<MD5Bean> defaultResult = new ApiSetting().getMD5(uriBean);
                            if (defaultResult.isSuccess()) {
                                responseSuccess(context, JsonUtil.toJsonString(defaultResult.getResponse()), (short) 0);
                            } else {
                                responseError(context, JsonUtil.toJsonString(defaultResult.getError()), (short) 16);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            String message = "file get md5 error=" + e.toString();
                            LogTest.writeLog("I", message);
                            ErrorDescriptionBean errorResult = new ErrorDescriptionBean(message);
                            responseError(context, JsonUtil.toJsonString(errorResult), (short) 16);
                        }
                    } else {
                        String message = "file get md5 body == null";
                        LogTest.writeLog("I", message);
                        ErrorDescriptionBean errorResult = new ErrorDescriptionBean(message);
                        responseError(context, JsonUtil.toJsonString(errorResult), (short) 2);
                    }
                    break;
                // Type 4 calls responseSuccess(context) with no payload once the url yields a
                // File. A parse or path exception is answered with code 16 and only
                // e.getMessage(), which can be null.
                case 4:
                    if (body != null) {
                        try {
                            String dirBean = null;
                            dirBean = JsonUtil.fromJson(body, UrlBean.class).getUrl();
                            Uri dir = Uri.parse(dirBean);
                            File file = new File(dir.getPath());
                            if (file.isDirectory()) {
                            }
                            responseSuccess(context);
                        } catch (Exception e) {
                            e.printStackTrace();
                            ErrorDescriptionBean errorResult = new ErrorDescriptionBean(e.getMessage());
                            responseError(context, JsonUtil.toJsonString(errorResult), (short) 16);
                        }
                    } else {
                        ErrorDescriptionBean errorResult = new ErrorDescriptionBean(null);
                        responseError(context, JsonUtil.toJsonString(errorResult), (short) 2);
                    }
                    break;
                default:
                    break;
            }
        } else if (action == 3) {

            // Action 3 deletes the file at the url path. If the file is missing, the reply is code
            // 19 with a null description. If delete() returns false, the reply is code 1.
            // File.delete also removes a directory, but only when it is empty.
            if (body != null) {
                try {
                    String uriBean = null;
                    uriBean = JsonUtil.fromJson(body, UrlBean.class).getUrl();
                    Uri fileUri = Uri.parse(uriBean);
                    File file = new File(fileUri.getPath());
                    if (file.exists()) {
                        if (file.delete()) {
                            responseSuccess(context);
                        } else {
                            ErrorDescriptionBean errorResult = new ErrorDescriptionBean("delete file failed.");
                            responseError(context, JsonUtil.toJsonString(errorResult), (short) 1);
                        }

                    } else {
                        ErrorDescriptionBean errorResult = new ErrorDescriptionBean(null);
                        responseError(context, JsonUtil.toJsonString(errorResult), (short) 19);
                    }
                } catch (Exception e) {
                    // Exceptions here and in type 4 carry only getMessage, so a
                    // NullPointerException from a missing path usually yields a null description.
                    e.printStackTrace();
                    ErrorDescriptionBean errorResult = new ErrorDescriptionBean(e.getMessage());
                    responseError(context, JsonUtil.toJsonString(errorResult), (short) 16);
                }
            } else {
                ErrorDescriptionBean errorResult = new ErrorDescriptionBean(null);
                responseError(context, JsonUtil.toJsonString(errorResult), (short) 2);
            }
        }
    }


    /**
     * Returns the constant 2 for every instance, whatever hashcode was given to the constructor.
     */
    @Override
    public short getWhat() {
        return 2;
    }
}

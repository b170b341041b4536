/*
 * Wires account, FTP-account and login requests onto the local and cloud control channels. init
 * creates LoginModule, AccountController and LoginController, fetches both control handlers from
 * NRouter and registers Account.FtpPassword with DeviceType.ALL. It then injects one receiver per
 * command: modify, add and delete account and get and set FTP account on each channel, plus login
 * on the local channel only. Most receivers parse the JSON body with JsonUtil, call the matching
 * controller and reply through the same channel's handler when the result is non-null. Local
 * disconnects are forwarded to LoginController, and the module's onCreate runs last.
 */
package nova.android.logincontroller;

import nova.android.cloudcomponent.external.api.ICloudControlHandler;
import nova.android.cloudcomponent.external.contract.CloudControlReceiver;
import nova.android.configurationcomponent.ConfigurationManager;
import nova.android.localsessioncomponent.external.api.ILocalControlHandler;
import nova.android.localsessioncomponent.external.contract.IDisconnectListener;
import nova.android.localsessioncomponent.external.contract.LocalControlReceiver;
import nova.android.localsessioncomponent.external.contract.RequestCommand;
import nova.android.localsessioncomponent.external.contract.RequestContext;
import nova.android.logincontroller.bean.AccountBean;
import nova.android.logincontroller.bean.LoginBean;
import nova.android.loginservice.external.bean.FtpAccount;
import nova.android.moduleannotation.DeviceType;
import nova.android.moduleapi.IModuleSyringe;
import nova.android.moduleapi.NRouter;
import nova.android.moduleapi.ResponseListener;
import nova.android.moduleapi.ResponseResult;
import nova.android.toolscomponent.JsonUtil;

public class NovaLoginModuleProxy implements IModuleSyringe {

    private LoginModule mModule;

    /**
     * Set in init to the shared ConfigurationManager.INSTANCE and null until init runs.
     */
    public ConfigurationManager mConfigurationManager;

    /**
     * Looked up from NRouter in init; every local receiver replies through this field when a
     * request arrives, so it must stay set while requests can come in.
     */
    public ILocalControlHandler mILocalControlHandler;

    /**
     * Looked up in init; every cloud receiver reads it at reply time.
     */
    public ICloudControlHandler mICloudControlHandler;

    /**
     * One instance is shared by all account and FTP receivers on both channels.
     */
    public AccountController mAccountController;

    /**
     * Shared by the local login receiver and the disconnect listener.
     */
    public LoginController mLoginController;

    @Override
    public void init() {
        mModule = new LoginModule();

        mConfigurationManager = ConfigurationManager.INSTANCE;

        mAccountController = new AccountController();

        // Both handlers must be fetched before any receiver is injected, since every receiver
        // replies through these fields.
        mILocalControlHandler = NRouter.getInstance().navigation(ILocalControlHandler.class);
        mICloudControlHandler = NRouter.getInstance().navigation(ICloudControlHandler.class);

        mLoginController = new LoginController();

        // Registers the Account.FtpPassword key with DeviceType.ALL on the shared
        // ConfigurationManager singleton, before any receiver is set up.
        mConfigurationManager.injectSupportedType("Account.FtpPassword", DeviceType.ALL);


        /**
         * Local修改账号
         */
        LocalControlReceiver mLocalModifyAccountReceiver = new LocalControlReceiver() {
            @Override
            public void onReceive(RequestContext context, String s) {
                // Unlike add and delete, modify answers through a ResponseListener rather than a
                // return value, and it is given the request's channel tag.
                mAccountController.modifyAccount(JsonUtil.fromJson(s, AccountBean.class),
                        context.getChannelTag(), new ResponseListener() {
                            private RequestContext innerContext;
                            private String innerS;

                            // Stores the request context in the listener and returns the listener,
                            // so that when the controller calls response, the reply goes to the
                            // request that started it.
                            private ResponseListener setIntValue(RequestContext context, String s) {
                                innerContext = context;
                                innerS = s;
                                return this;
                            }

                            @Override
                            public void response(ResponseResult result) {
                                // When the controller reports a null result, nothing is sent back
                                // for this request.
                                if(result != null) {
                                    mILocalControlHandler.response(innerContext, result.statusCode, result.result);
                                }
                            }
                        }.setIntValue(context, s));
            }
        };

        // The three local account commands share the last value 18 and differ only in the second
        // byte: 1 for modify, 2 for add and 3 for delete.
        mILocalControlHandler.inject(mLocalModifyAccountReceiver,
                new RequestCommand((byte) 0, (byte) 1, (short) 18, ""));

        /**
         * Local新增账号
         */
        LocalControlReceiver mLocalAddAccountReceiver = new LocalControlReceiver() {
            @Override
            public void onReceive(RequestContext context, String s) {
                // The controller returns its result directly, so the reply is sent from within
                // onReceive.
                ResponseResult result = mAccountController.addAccount(JsonUtil.fromJson(s, AccountBean.class));
                if(result != null) {
                    mILocalControlHandler.response(context, result.statusCode, result.result);
                }
            }
        };

        mILocalControlHandler.inject(mLocalAddAccountReceiver,
                new RequestCommand((byte) 0, (byte) 2, (short) 18, ""));


        /**
         * Local删除账号
         */
        LocalControlReceiver mLocalDeleteAccountReceiver = new LocalControlReceiver() {
            @Override
            public void onReceive(RequestContext context, String s) {
                ResponseResult result = mAccountController.deleteAccount(JsonUtil.fromJson(s, AccountBean.class));
                if(result != null) {
                    mILocalControlHandler.response(context, result.statusCode, result.result);
                }
            }
        };

        mILocalControlHandler.inject(mLocalDeleteAccountReceiver,
                new RequestCommand((byte) 0, (byte) 3, (short) 18, ""));


        /**
         * Local获取FTP账号
         */
        LocalControlReceiver mLocalGetFTPReceiver = new LocalControlReceiver() {
            @Override
            public void onReceive(RequestContext context, String s) {
                // The FTP account is chosen by the request's source; this receiver does not read
                // the body.
                ResponseResult result = mAccountController.getFtpAccount(context.getSource());

                if(result != null) {
                    mILocalControlHandler.response(context, result.statusCode, result.result);
                }
            }
        };

        // The FTP commands use first byte 1 and the string FTP_CONFIG, with second byte 5 for get
        // and 4 for set.
        mILocalControlHandler.inject(mLocalGetFTPReceiver,
                new RequestCommand((byte) 1, (byte) 5, (short) 18, "FTP_CONFIG"));


        /**
         * Local设置FTP账号
         */
        LocalControlReceiver mLocalSetFTPReceiver = new LocalControlReceiver() {
            @Override
            public void onReceive(RequestContext context, String s) {
                // Set takes both the request source and an FtpAccount parsed from the JSON body.
                ResponseResult result = mAccountController.setFtpAccount(context.getSource(), JsonUtil.fromJson(s, FtpAccount.class));

                if(result != null) {
                    mILocalControlHandler.response(context, result.statusCode, result.result);
                }
            }
        };

        mILocalControlHandler.inject(mLocalSetFTPReceiver,
                new RequestCommand((byte) 1, (byte) 4, (short) 18, "FTP_CONFIG"));


        /**
         * Cloud修改账号
         */
        CloudControlReceiver mCloudModifyAccountReceiver = new CloudControlReceiver() {
            @Override
            public void onReceive(nova.android.cloudcomponent.external.contract.RequestContext context, String s) {
                mAccountController.modifyAccount(JsonUtil.fromJson(s, AccountBean.class),
                        context.getChannelTag(), new ResponseListener() {

                            // The cloud RequestContext is a different type from the local one, so
                            // the full package name is used here.
                            private nova.android.cloudcomponent.external.contract.RequestContext innerContext;
                            private String innerS;

                            private ResponseListener setIntValue(nova.android.cloudcomponent.external.contract.RequestContext context, String s) {
                                innerContext = context;
                                innerS = s;
                                return this;
                            }

                            @Override
                            public void response(ResponseResult result) {
                                if(result != null) {
                                    mICloudControlHandler.response(innerContext, result.statusCode, result.result);
                                }
                            }
                        }.setIntValue(context, s));
            }
        };

        // 65554 equals (1 << 16) + 18, the cloud counterpart of the local modify command (0, 1,
        // 18); the trailing byte 1 matches its second byte.
        mICloudControlHandler.inject(mCloudModifyAccountReceiver,
                new nova.android.cloudcomponent.external.contract.RequestCommand(65554, "", (byte) 1));


        /**
         * Cloud添加账号
         */
        CloudControlReceiver mCloudAddAccountReceiver = new CloudControlReceiver() {
            @Override
            public void onReceive(nova.android.cloudcomponent.external.contract.RequestContext context, String s) {
                // Cloud add works like the local add receiver and differs only in the handler and
                // context type used for the reply.
                ResponseResult result = mAccountController.addAccount(JsonUtil.fromJson(s, AccountBean.class));

                if(result != null) {
                    mICloudControlHandler.response(context, result.statusCode, result.result);
                }
            }
        };

        // 131090 equals (2 << 16) + 18, matching the local add command (0, 2, 18) and its trailing
        // byte 2.
        mICloudControlHandler.inject(mCloudAddAccountReceiver,
                new nova.android.cloudcomponent.external.contract.RequestCommand(131090, "", (byte) 2));


        /**
         * Cloud删除账号
         */
        CloudControlReceiver mCloudDeleteAccountReceiver = new CloudControlReceiver() {
            @Override
            public void onReceive(nova.android.cloudcomponent.external.contract.RequestContext context, String s) {
                ResponseResult result = mAccountController.deleteAccount(JsonUtil.fromJson(s, AccountBean.class));

                if(result != null) {
                    mICloudControlHandler.response(context, result.statusCode, result.result);
                }
            }
        };

        // 196626 equals (3 << 16) + 18, matching the local delete command (0, 3, 18).
        mICloudControlHandler.inject(mCloudDeleteAccountReceiver,
                new nova.android.cloudcomponent.external.contract.RequestCommand(196626, "", (byte) 3));


        /**
         * Cloud获取FTP账号
         */
        CloudControlReceiver mCloudGetFTPReceiver = new CloudControlReceiver() {
            @Override
            public void onReceive(nova.android.cloudcomponent.external.contract.RequestContext context, String s) {
                // As on the local side, the FTP account is chosen by the request source, not by
                // the body.
                ResponseResult result = mAccountController.getFtpAccount(context.getSource());

                if(result != null) {
                    mICloudControlHandler.response(context, result.statusCode, result.result);
                }
            }
        };

        // The cloud FTP commands are numbered (first byte << 24) + (second byte << 16) + 18 from the
        // local FTP commands (1,5,18) and (1,4,18).
        mICloudControlHandler.inject(mCloudGetFTPReceiver,
                new nova.android.cloudcomponent.external.contract.RequestCommand(17104914, "FTP_CONFIG", (byte) 5));


        /**
         * Cloud设置FTP账号
         */
        CloudControlReceiver mCloudSetFTPReceiver = new CloudControlReceiver() {
            @Override
            public void onReceive(nova.android.cloudcomponent.external.contract.RequestContext context, String s) {
                ResponseResult result = mAccountController.setFtpAccount(context.getSource(), JsonUtil.fromJson(s, FtpAccount.class));
                if(result != null) {
                    mICloudControlHandler.response(context, result.statusCode, result.result);
                }
            }
        };

        // Here 17039378 = 16777216 + 262144 + 18, the set counterpart of the get command above.
        mICloudControlHandler.inject(mCloudSetFTPReceiver,
                new nova.android.cloudcomponent.external.contract.RequestCommand(17039378, "FTP_CONFIG", (byte) 4));


        // Disconnects on the local channel are passed to LoginController with the string the
        // handler supplies; no disconnect listener is registered for the cloud channel.
        IDisconnectListener mDeviceDisconnectListener = new IDisconnectListener() {
            @Override
            public void onDisconnect(String s) {
                mLoginController.onDisconnect(s);
            }
        };
        mILocalControlHandler.injectDisconnectListener(mDeviceDisconnectListener);



        /**
         * Local登录
         */
        LocalControlReceiver mLocalLoginReceiver = new LocalControlReceiver() {
            @Override
            public void onReceive(RequestContext context, String s) {
                // Login answers through a ResponseListener and is given the channel tag, as modify
                // is; the reply goes to the context stored by setIntValue.
                mLoginController.login(context.getChannelTag(), JsonUtil.fromJson(s, LoginBean.class), new ResponseListener() {

                    private RequestContext innerContext;
                    private String innerS;

                    private ResponseListener setIntValue(RequestContext context, String s) {
                        innerContext = context;
                        innerS = s;
                        return this;
                    }

                    @Override
                    public void response(ResponseResult result) {
                        if(result != null) {
                            mILocalControlHandler.response(innerContext, result.statusCode, result.result);
                        }
                    }
                }.setIntValue(context, s));
            }
        };

        // Login is registered only here; no cloud receiver is injected for it.
        mILocalControlHandler.inject(mLocalLoginReceiver,
                new RequestCommand((byte) 0, (byte) 0, (short) 0, ""));

        // onCreate runs only after every receiver and the disconnect listener are registered.
        mModule.onCreate();
    }

    @Override
    public void release() {
        // Only the module reference is cleared; the controllers, the handlers and the
        // registrations made in init are left as they are.
        mModule = null;
    }

    @Override
    public String getName() {
        return "LoginModule";
    }

    @Override
    public int getPriority() {
        return 2;
    }

    @Override
    public int initMode() {
        return 1;
    }
}

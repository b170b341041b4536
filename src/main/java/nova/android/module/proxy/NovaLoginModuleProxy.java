/*
 * Exposes login and account management over the local session channel. init builds the module and
 * both controllers, fetches the local handler from NRouter, registers four command receivers and a
 * disconnect listener, then calls onCreate. Login and account modification are asynchronous: each
 * passes the request's channel tag and a ResponseListener that replies on the original request
 * context when the controller calls back. Adding and deleting accounts return a result directly
 * and reply at once. A disconnect forwards its channel tag to the login controller, which also
 * receives the channel tag at login.
 */
package nova.android.module.proxy;

import nova.android.localsessioncomponent.external.api.ILocalControlHandler;
import nova.android.localsessioncomponent.external.contract.IDisconnectListener;
import nova.android.localsessioncomponent.external.contract.LocalControlReceiver;
import nova.android.localsessioncomponent.external.contract.RequestCommand;
import nova.android.localsessioncomponent.external.contract.RequestContext;
import nova.android.logincontroller.AccountController;
import nova.android.logincontroller.LoginController;
import nova.android.logincontroller.LoginModule;
import nova.android.logincontroller.bean.AccountBean;
import nova.android.logincontroller.bean.LoginBean;
import nova.android.moduleapi.IModuleSyringe;
import nova.android.moduleapi.NRouter;
import nova.android.moduleapi.ResponseListener;
import nova.android.moduleapi.ResponseResult;
import nova.android.toolscomponent.JsonUtil;

public class NovaLoginModuleProxy implements IModuleSyringe{
    private LoginModule mModule;
    /**
     * Public fields read by the anonymous receivers at call time. init assigns every one before
     * the first registration.
     */
    public LoginController mLoginController;
    public ILocalControlHandler mILocalControlHandler;
    public AccountController mAccountController;



    @Override
    public void init() {
        mModule = new LoginModule();
        mLoginController = new LoginController();
        mILocalControlHandler = NRouter.getInstance().navigation(ILocalControlHandler.class);
        mAccountController = new AccountController();

        // The login payload decodes to a LoginBean and is passed along with the request's channel
        // tag.
        LocalControlReceiver loginReceiver = new LocalControlReceiver() {
            @Override
            public void onReceive(RequestContext requestContext, String s) {
               mLoginController.login(requestContext.getChannelTag(), JsonUtil.fromJson(s, LoginBean.class),
                        new ResponseListener() {
                            // Captured per call, so the asynchronous reply targets this login
                            // request even if others arrive before the controller answers.
                            private RequestContext innerContext = requestContext;
                            private String innerS = s;

                            @Override
                            public void response(ResponseResult auto_res) {
                                // A null result from the controller sends nothing back to the
                                // client.
                                if (auto_res != null) {
                                    mILocalControlHandler.response(innerContext, auto_res.statusCode, auto_res.result);
                                }
                            }
                        });
            }
        };
        mILocalControlHandler.inject(loginReceiver, new RequestCommand((byte) 0, (byte) 0, (short) 0, ""));
        IDisconnectListener disconnectListener = new IDisconnectListener() {
            @Override
            public void onDisconnect(String tag) {
                mLoginController.onDisconnect(tag);
            }
        };
        // The disconnect listener is registered apart from the command receivers and receives only
        // the channel tag.
        mILocalControlHandler.injectDisconnectListener(disconnectListener);
        LocalControlReceiver modifyReceiver = new LocalControlReceiver() {
            @Override
            public void onReceive(RequestContext requestContext, String s) {
                // The argument order differs from login: the AccountBean comes first, then the
                // channel tag, then the listener.
                mAccountController.modifyAccount(JsonUtil.fromJson(s, AccountBean.class),
                        requestContext.getChannelTag(), new ResponseListener() {
                    private RequestContext innerContext = requestContext;
                    private String innerS = s;

                    @Override
                    public void response(ResponseResult auto_res) {
                        if (auto_res != null) {
                            mILocalControlHandler.response(innerContext, auto_res.statusCode, auto_res.result);
                        }
                    }
                });

            }
        };
        // The modify, add and delete commands share their first byte and their short, and differ
        // only in the second byte (1, 2 and 3).
        mILocalControlHandler.inject(modifyReceiver, new RequestCommand((byte) 0, (byte) 1, (short) 18, ""));
        LocalControlReceiver addReceiver = new LocalControlReceiver() {
            @Override
            public void onReceive(RequestContext requestContext, String s) {
                // Add is synchronous. The controller's return value is answered inside this call,
                // and no channel tag is passed.
                ResponseResult auto_res = mAccountController.addAccount(JsonUtil.fromJson(s, AccountBean.class));
                if (auto_res != null) {
                    mILocalControlHandler.response(requestContext, auto_res.statusCode, auto_res.result);
                }
            }
        };
        mILocalControlHandler.inject(addReceiver, new RequestCommand((byte) 0, (byte) 2, (short) 18, ""));
        LocalControlReceiver deleteReceiver = new LocalControlReceiver() {
            @Override
            public void onReceive(RequestContext requestContext, String s) {
                // Delete mirrors add. It decodes an AccountBean, calls the controller
                // synchronously and replies unless the result is null.
                ResponseResult auto_res = mAccountController.deleteAccount(JsonUtil.fromJson(s, AccountBean.class));
                if (auto_res != null) {
                    mILocalControlHandler.response(requestContext, auto_res.statusCode, auto_res.result);
                }
            }
        };
        mILocalControlHandler.inject(deleteReceiver, new RequestCommand((byte) 0, (byte) 3, (short) 18, ""));

        //模块初始化
        mModule.onCreate();
    }

    @Override
    public void release() {
        // Clears only the module reference. The controllers, handler and registered receivers stay
        // in place.
        mModule = null;
    }

    @Override
    public String getName() {
        return "LoginModule";
    }

    @Override
    public int getPriority() {
        // Reports priority 2, the same as the system advance and emergency reboot proxies.
        return 2;
    }

    @Override
    public int initMode() {
        return 1;
    }
}

/*
 * Starts the LCT module and routes its remote commands. init builds a LctModule and four
 * controllers, looks up the local and cloud control handlers through NRouter, and registers one
 * receiver per command on each handler. Each receiver parses the request body where the operation
 * takes input and calls one controller method. It replies with that method's status code and
 * result only when the returned ResponseResult is non-null. The local and cloud receivers of an
 * operation share one controller instance, and the module's onCreate runs only after every
 * receiver is registered.
 */
package nova.android.lctdisplaycontrollers;

import com.google.gson.reflect.TypeToken;

import nova.android.cloudcomponent.external.api.ICloudControlHandler;
import nova.android.cloudcomponent.external.contract.CloudControlReceiver;
import nova.android.commonlibrary.bean.StateBean;
import nova.android.configurationcomponent.ConfigurationManager;
import nova.android.lctservice.external.bean.ArrayChangeBean;
import nova.android.lctservice.external.bean.ColorTest;
import nova.android.lctservice.external.bean.DisplayConfigBean;
import nova.android.lctservice.external.bean.GradientTest;
import nova.android.lctservice.external.bean.GridTest;
import nova.android.lctservice.external.bean.LocationTest;
import nova.android.lctservice.external.bean.WindowInfo;
import nova.android.localsessioncomponent.external.api.ILocalControlHandler;
import nova.android.localsessioncomponent.external.contract.LocalControlReceiver;
import nova.android.localsessioncomponent.external.contract.RequestCommand;
import nova.android.localsessioncomponent.external.contract.RequestContext;
import nova.android.moduleannotation.DeviceType;
import nova.android.moduleapi.IModuleSyringe;
import nova.android.moduleapi.NRouter;
import nova.android.moduleapi.ResponseResult;
import nova.android.toolscomponent.JsonUtil;

public class NovaLctModuleProxy implements IModuleSyringe {
    /**
     * Used only to call onCreate at the end of init and to be dropped by release; none of the
     * receivers read it.
     */
    private LctModule mModule;
    /**
     * Shared singleton, used in init to declare which device types support the receive-card lock.
     */
    public ConfigurationManager mConfigurationManager;
    /**
     * The local receivers are both registered through this handler and answer on it. It must
     * therefore be resolved before the first local inject call in init.
     */
    public ILocalControlHandler mILocalControlHandler;
    /**
     * Cloud counterpart of mILocalControlHandler, used the same way: registration and replies for
     * every cloud receiver go through it.
     */
    public ICloudControlHandler mICloudControlHandler;
    /**
     * Serves both lock operations, switching and querying, for the local and the cloud receivers
     * alike.
     */
    public ReceiveCardController mReceiveCardController;
    /**
     * Serves seven operations on both channels: window info, the colour, gradient, grid and
     * location tests, the location background image path, and closing the test.
     */
    public DisplayTestController mDisplayTestController;
    /**
     * Opens and closes the array-change window for its two local and two cloud receivers.
     */
    public DisplayArrayChangeController mDisplayArrayChangeController;
    /**
     * Handles the smart-setting window info, parsed as DisplayConfigBean, and window closing,
     * again over both channels.
     */
    public LctSmartSettingModuleController mLctSmartSettingModuleController;

    @Override
    public void init() {
        // The module is created first, but its onCreate is held back to the very end of init.
        mModule = new LctModule();
        mConfigurationManager = ConfigurationManager.INSTANCE;
        // The controllers are created directly with new. Their service fields are the ones the
        // matching Nova...Autowired classes in this package fill through inject.
        mReceiveCardController = new ReceiveCardController();
        // Both handlers must be looked up before the receivers below are injected, because each
        // inject call is made on these fields.
        mILocalControlHandler = NRouter.getInstance().navigation(ILocalControlHandler.class);
        mICloudControlHandler = NRouter.getInstance().navigation(ICloudControlHandler.class);
        mDisplayTestController = new DisplayTestController();
        mDisplayArrayChangeController = new DisplayArrayChangeController();
        mLctSmartSettingModuleController = new LctSmartSettingModuleController();
        // The lock feature is declared supported for DeviceType.ALL before any lock receiver is
        // bound.
        mConfigurationManager.injectSupportedType("ReceiveCard.Lock", DeviceType.ALL);
        // Local receiver that changes the receive-card lock state from the request body.
        LocalControlReceiver localLockControlReceiver0 = new LocalControlReceiver() {
            @Override
            public void onReceive(RequestContext context, String content) {
                // The anonymous TypeToken subclass keeps the StateBean<Boolean> type argument at
                // run time despite erasure, so the parser gets the full generic type. The result
                // is then cast to the raw StateBean for the call.
                ResponseResult responseResult = mReceiveCardController.switchLock((StateBean) JsonUtil.fromJson(content, new TypeToken<StateBean<Boolean>>() {
                }.getType()));
                // A null result sends no reply for this request. Every receiver in init applies
                // the same check before answering.
                if (responseResult != null) {
                    mILocalControlHandler.response(context, responseResult.statusCode, responseResult.result);
                }
            }
        };
        // Bound to local command 1, 4, 46. The lock query below differs only in its second value,
        // 5.
        mILocalControlHandler.inject(localLockControlReceiver0, new RequestCommand((byte) 1, (byte) 4, (short) 46, ""));
        // Local lock-state query. It ignores the request body.
        LocalControlReceiver localLockControlReceiver1 = new LocalControlReceiver() {
            @Override
            public void onReceive(RequestContext context, String content) {
                ResponseResult responseResult = mReceiveCardController.isLocked();
                if (responseResult != null) {
                    mILocalControlHandler.response(context, responseResult.statusCode, responseResult.result);
                }
            }
        };
        mILocalControlHandler.inject(localLockControlReceiver1, new RequestCommand((byte) 1, (byte) 5, (short) 46, ""));
        // Cloud twin of the lock switch. The cloud RequestContext and RequestCommand are written
        // fully qualified because the local types with the same simple names are imported.
        CloudControlReceiver cloudLockControlReceiver0 = new CloudControlReceiver() {
            @Override
            public void onReceive(nova.android.cloudcomponent.external.contract.RequestContext context, String content) {
                ResponseResult responseResult = mReceiveCardController.switchLock((StateBean) JsonUtil.fromJson(content, new TypeToken<StateBean<Boolean>>() {
                }.getType()));
                if (responseResult != null) {
                    mICloudControlHandler.response(context, responseResult.statusCode, responseResult.result);
                }
            }
        };
        // A cloud command takes an int, a string and a byte. Here the byte, 4, equals the second
        // value of the local switch command, and that pairing holds for every operation registered
        // in init.
        mICloudControlHandler.inject(cloudLockControlReceiver0, new nova.android.cloudcomponent.external.contract.RequestCommand(17039406, "", (byte) 4));
        // Cloud lock-state query. Like its local twin, it ignores the body.
        CloudControlReceiver cloudLockControlReceiver1 = new CloudControlReceiver() {
            @Override
            public void onReceive(nova.android.cloudcomponent.external.contract.RequestContext context, String content) {
                ResponseResult responseResult = mReceiveCardController.isLocked();
                if (responseResult != null) {
                    mICloudControlHandler.response(context, responseResult.statusCode, responseResult.result);
                }
            }
        };
        // The trailing byte 5 matches the local query command 1, 5, 46.
        mICloudControlHandler.inject(cloudLockControlReceiver1, new nova.android.cloudcomponent.external.contract.RequestCommand(17104942, "", (byte) 5));
        // The display-test receivers start here. Window info comes first, then the colour,
        // gradient, grid and location tests, each parsing its own bean type from the body.
        LocalControlReceiver localSmartSettingControlReceiver0 = new LocalControlReceiver() {
            @Override
            public void onReceive(RequestContext context, String content) {
                // The body is mapped onto WindowInfo before the controller sees it. An empty or
                // malformed body is handled by JsonUtil, not here.
                ResponseResult responseResult = mDisplayTestController.windowInfo(JsonUtil.fromJson(content, WindowInfo.class));
                if (responseResult != null) {
                    mILocalControlHandler.response(context, responseResult.statusCode, responseResult.result);
                }
            }
        };
        // The five test commands share 20 and 20 and differ only in their first value, 1 to 5.
        // That first value alone tells window info, colour, gradient, grid and location apart.
        mILocalControlHandler.inject(localSmartSettingControlReceiver0, new RequestCommand((byte) 1, (byte) 20, (short) 20, ""));
        LocalControlReceiver localSmartSettingControlReceiver1 = new LocalControlReceiver() {
            @Override
            public void onReceive(RequestContext context, String content) {
                ResponseResult responseResult = mDisplayTestController.colorTest(JsonUtil.fromJson(content, ColorTest.class));
                if (responseResult != null) {
                    mILocalControlHandler.response(context, responseResult.statusCode, responseResult.result);
                }
            }
        };
        // First value 2 selects the colour test.
        mILocalControlHandler.inject(localSmartSettingControlReceiver1, new RequestCommand((byte) 2, (byte) 20, (short) 20, ""));
        LocalControlReceiver localSmartSettingControlReceiver2 = new LocalControlReceiver() {
            @Override
            public void onReceive(RequestContext context, String content) {
                ResponseResult responseResult = mDisplayTestController.gradientTest(JsonUtil.fromJson(content, GradientTest.class));
                if (responseResult != null) {
                    mILocalControlHandler.response(context, responseResult.statusCode, responseResult.result);
                }
            }
        };
        // First value 3 selects the gradient test.
        mILocalControlHandler.inject(localSmartSettingControlReceiver2, new RequestCommand((byte) 3, (byte) 20, (short) 20, ""));
        LocalControlReceiver localSmartSettingControlReceiver3 = new LocalControlReceiver() {
            @Override
            public void onReceive(RequestContext context, String content) {
                ResponseResult responseResult = mDisplayTestController.gridTest(JsonUtil.fromJson(content, GridTest.class));
                if (responseResult != null) {
                    mILocalControlHandler.response(context, responseResult.statusCode, responseResult.result);
                }
            }
        };
        // First value 4 selects the grid test.
        mILocalControlHandler.inject(localSmartSettingControlReceiver3, new RequestCommand((byte) 4, (byte) 20, (short) 20, ""));
        LocalControlReceiver localSmartSettingControlReceiver4 = new LocalControlReceiver() {
            @Override
            public void onReceive(RequestContext context, String content) {
                ResponseResult responseResult = mDisplayTestController.locationTest(JsonUtil.fromJson(content, LocationTest.class));
                if (responseResult != null) {
                    mILocalControlHandler.response(context, responseResult.statusCode, responseResult.result);
                }
            }
        };
        // First value 5 selects the location test.
        mILocalControlHandler.inject(localSmartSettingControlReceiver4, new RequestCommand((byte) 5, (byte) 20, (short) 20, ""));
        // Asks for the location background image path. It takes no input, so the body is ignored.
        LocalControlReceiver localSmartSettingControlReceiver5 = new LocalControlReceiver() {
            @Override
            public void onReceive(RequestContext context, String content) {
                ResponseResult responseResult = mDisplayTestController.locationBackgroundImagePath();
                if (responseResult != null) {
                    mILocalControlHandler.response(context, responseResult.statusCode, responseResult.result);
                }
            }
        };
        // Uses 1, 0, 68, a command outside the 20/20 group used by the other display-test
        // operations.
        mILocalControlHandler.inject(localSmartSettingControlReceiver5, new RequestCommand((byte) 1, (byte) 0, (short) 68, ""));
        // Closes the running display test. The body is ignored.
        LocalControlReceiver localSmartSettingControlReceiver6 = new LocalControlReceiver() {
            @Override
            public void onReceive(RequestContext context, String content) {
                ResponseResult responseResult = mDisplayTestController.closeTest();
                if (responseResult != null) {
                    mILocalControlHandler.response(context, responseResult.statusCode, responseResult.result);
                }
            }
        };
        // Second value 7 is shared with the other close commands, 0, 7, 57 and 1, 7, 52. Only the
        // first and third values keep them apart.
        mILocalControlHandler.inject(localSmartSettingControlReceiver6, new RequestCommand((byte) 1, (byte) 7, (short) 20, ""));
        // Cloud copies of the same seven display-test operations follow, in the same order and
        // with the same controller calls as the local ones.
        CloudControlReceiver cloudSmartSettingControlReceiver0 = new CloudControlReceiver() {
            @Override
            public void onReceive(nova.android.cloudcomponent.external.contract.RequestContext context, String content) {
                ResponseResult responseResult = mDisplayTestController.windowInfo(JsonUtil.fromJson(content, WindowInfo.class));
                if (responseResult != null) {
                    mICloudControlHandler.response(context, responseResult.statusCode, responseResult.result);
                }
            }
        };
        // Byte 20 matches the second value of local command 1, 20, 20. The four test commands
        // after it reuse that byte and differ only in their int.
        mICloudControlHandler.inject(cloudSmartSettingControlReceiver0, new nova.android.cloudcomponent.external.contract.RequestCommand(18087956, "", (byte) 20));
        CloudControlReceiver cloudSmartSettingControlReceiver1 = new CloudControlReceiver() {
            @Override
            public void onReceive(nova.android.cloudcomponent.external.contract.RequestContext context, String content) {
                ResponseResult responseResult = mDisplayTestController.colorTest(JsonUtil.fromJson(content, ColorTest.class));
                if (responseResult != null) {
                    mICloudControlHandler.response(context, responseResult.statusCode, responseResult.result);
                }
            }
        };
        mICloudControlHandler.inject(cloudSmartSettingControlReceiver1, new nova.android.cloudcomponent.external.contract.RequestCommand(34865172, "", (byte) 20));
        CloudControlReceiver cloudSmartSettingControlReceiver2 = new CloudControlReceiver() {
            @Override
            public void onReceive(nova.android.cloudcomponent.external.contract.RequestContext context, String content) {
                ResponseResult responseResult = mDisplayTestController.gradientTest(JsonUtil.fromJson(content, GradientTest.class));
                if (responseResult != null) {
                    mICloudControlHandler.response(context, responseResult.statusCode, responseResult.result);
                }
            }
        };
        mICloudControlHandler.inject(cloudSmartSettingControlReceiver2, new nova.android.cloudcomponent.external.contract.RequestCommand(51642388, "", (byte) 20));
        CloudControlReceiver cloudSmartSettingControlReceiver3 = new CloudControlReceiver() {
            @Override
            public void onReceive(nova.android.cloudcomponent.external.contract.RequestContext context, String content) {
                ResponseResult responseResult = mDisplayTestController.gridTest(JsonUtil.fromJson(content, GridTest.class));
                if (responseResult != null) {
                    mICloudControlHandler.response(context, responseResult.statusCode, responseResult.result);
                }
            }
        };
        mICloudControlHandler.inject(cloudSmartSettingControlReceiver3, new nova.android.cloudcomponent.external.contract.RequestCommand(68419604, "", (byte) 20));
        CloudControlReceiver cloudSmartSettingControlReceiver4 = new CloudControlReceiver() {
            @Override
            public void onReceive(nova.android.cloudcomponent.external.contract.RequestContext context, String content) {
                ResponseResult responseResult = mDisplayTestController.locationTest(JsonUtil.fromJson(content, LocationTest.class));
                if (responseResult != null) {
                    mICloudControlHandler.response(context, responseResult.statusCode, responseResult.result);
                }
            }
        };
        mICloudControlHandler.inject(cloudSmartSettingControlReceiver4, new nova.android.cloudcomponent.external.contract.RequestCommand(85196820, "", (byte) 20));
        CloudControlReceiver cloudSmartSettingControlReceiver5 = new CloudControlReceiver() {
            @Override
            public void onReceive(nova.android.cloudcomponent.external.contract.RequestContext context, String content) {
                ResponseResult responseResult = mDisplayTestController.locationBackgroundImagePath();
                if (responseResult != null) {
                    mICloudControlHandler.response(context, responseResult.statusCode, responseResult.result);
                }
            }
        };
        // Byte 0 pairs with the local background-path command 1, 0, 68.
        mICloudControlHandler.inject(cloudSmartSettingControlReceiver5, new nova.android.cloudcomponent.external.contract.RequestCommand(16777284, "", (byte) 0));
        CloudControlReceiver cloudSmartSettingControlReceiver6 = new CloudControlReceiver() {
            @Override
            public void onReceive(nova.android.cloudcomponent.external.contract.RequestContext context, String content) {
                ResponseResult responseResult = mDisplayTestController.closeTest();
                if (responseResult != null) {
                    mICloudControlHandler.response(context, responseResult.statusCode, responseResult.result);
                }
            }
        };
        // Byte 7 pairs with local close-test command 1, 7, 20.
        mICloudControlHandler.inject(cloudSmartSettingControlReceiver6, new nova.android.cloudcomponent.external.contract.RequestCommand(17235988, "", (byte) 7));
        // Array-change receivers: one opens the window with an ArrayChangeBean parsed from the
        // body, and one closes it with no input.
        LocalControlReceiver localDisplayArrayChangeControlReceiver0 = new LocalControlReceiver() {
            @Override
            public void onReceive(RequestContext context, String content) {
                ResponseResult responseResult = mDisplayArrayChangeController.openWindow(JsonUtil.fromJson(content, ArrayChangeBean.class));
                if (responseResult != null) {
                    mILocalControlHandler.response(context, responseResult.statusCode, responseResult.result);
                }
            }
        };
        // Open and close share first value 0 and third value 57, and differ in the second value, 6
        // or 7.
        mILocalControlHandler.inject(localDisplayArrayChangeControlReceiver0, new RequestCommand((byte) 0, (byte) 6, (short) 57, ""));
        LocalControlReceiver localDisplayArrayChangeControlReceiver1 = new LocalControlReceiver() {
            @Override
            public void onReceive(RequestContext context, String content) {
                ResponseResult responseResult = mDisplayArrayChangeController.closeWindow();
                if (responseResult != null) {
                    mILocalControlHandler.response(context, responseResult.statusCode, responseResult.result);
                }
            }
        };
        // The close command ignores the body entirely.
        mILocalControlHandler.inject(localDisplayArrayChangeControlReceiver1, new RequestCommand((byte) 0, (byte) 7, (short) 57, ""));
        CloudControlReceiver cloudDisplayArrayChangeControlReceiver0 = new CloudControlReceiver() {
            @Override
            public void onReceive(nova.android.cloudcomponent.external.contract.RequestContext context, String content) {
                ResponseResult responseResult = mDisplayArrayChangeController.openWindow(JsonUtil.fromJson(content, ArrayChangeBean.class));
                if (responseResult != null) {
                    mICloudControlHandler.response(context, responseResult.statusCode, responseResult.result);
                }
            }
        };
        // Byte 6 pairs with local open command 0, 6, 57.
        mICloudControlHandler.inject(cloudDisplayArrayChangeControlReceiver0, new nova.android.cloudcomponent.external.contract.RequestCommand(393273, "", (byte) 6));
        CloudControlReceiver cloudDisplayArrayChangeControlReceiver1 = new CloudControlReceiver() {
            @Override
            public void onReceive(nova.android.cloudcomponent.external.contract.RequestContext context, String content) {
                ResponseResult responseResult = mDisplayArrayChangeController.closeWindow();
                if (responseResult != null) {
                    mICloudControlHandler.response(context, responseResult.statusCode, responseResult.result);
                }
            }
        };
        // Byte 7 pairs with local close command 0, 7, 57.
        mICloudControlHandler.inject(cloudDisplayArrayChangeControlReceiver1, new nova.android.cloudcomponent.external.contract.RequestCommand(458809, "", (byte) 7));
        // Smart-setting module receivers. The method name windowInfo matches
        // DisplayTestController's, but the body is a DisplayConfigBean and the command group uses
        // 52 where the display tests use 20.
        LocalControlReceiver localNovaLctModuleSmartSettingControlReceiver0 = new LocalControlReceiver() {
            @Override
            public void onReceive(RequestContext context, String content) {
                ResponseResult responseResult = mLctSmartSettingModuleController.windowInfo(JsonUtil.fromJson(content, DisplayConfigBean.class));
                if (responseResult != null) {
                    mILocalControlHandler.response(context, responseResult.statusCode, responseResult.result);
                }
            }
        };
        // Local command 1, 20, 52 differs from the display-test window info 1, 20, 20 only in its
        // third value.
        mILocalControlHandler.inject(localNovaLctModuleSmartSettingControlReceiver0, new RequestCommand((byte) 1, (byte) 20, (short) 52, ""));
        LocalControlReceiver localNovaLctModuleSmartSettingControlReceiver1 = new LocalControlReceiver() {
            @Override
            public void onReceive(RequestContext context, String content) {
                ResponseResult responseResult = mLctSmartSettingModuleController.closeWindow();
                if (responseResult != null) {
                    mILocalControlHandler.response(context, responseResult.statusCode, responseResult.result);
                }
            }
        };
        // Local command 1, 7, 52 closes this window. It differs from the display-test close 1, 7,
        // 20 only in its third value.
        mILocalControlHandler.inject(localNovaLctModuleSmartSettingControlReceiver1, new RequestCommand((byte) 1, (byte) 7, (short) 52, ""));
        CloudControlReceiver cloudNovaLctModuleSmartSettingControlReceiver0 = new CloudControlReceiver() {
            @Override
            public void onReceive(nova.android.cloudcomponent.external.contract.RequestContext context, String content) {
                ResponseResult responseResult = mLctSmartSettingModuleController.windowInfo(JsonUtil.fromJson(content, DisplayConfigBean.class));
                if (responseResult != null) {
                    mICloudControlHandler.response(context, responseResult.statusCode, responseResult.result);
                }
            }
        };
        // Byte 20 pairs with local command 1, 20, 52, and the int sets it apart from cloud
        // display-test window info.
        mICloudControlHandler.inject(cloudNovaLctModuleSmartSettingControlReceiver0, new nova.android.cloudcomponent.external.contract.RequestCommand(18087988, "", (byte) 20));
        CloudControlReceiver cloudNovaLctModuleSmartSettingControlReceiver1 = new CloudControlReceiver() {
            @Override
            public void onReceive(nova.android.cloudcomponent.external.contract.RequestContext context, String content) {
                ResponseResult responseResult = mLctSmartSettingModuleController.closeWindow();
                if (responseResult != null) {
                    mICloudControlHandler.response(context, responseResult.statusCode, responseResult.result);
                }
            }
        };
        // Byte 7 pairs with local command 1, 7, 52.
        mICloudControlHandler.inject(cloudNovaLctModuleSmartSettingControlReceiver1, new nova.android.cloudcomponent.external.contract.RequestCommand(17236020, "", (byte) 7));
        // This is the last step, so all twenty-six receivers are registered and the lock type is
        // declared before the module starts.
        mModule.onCreate();
    }

    @Override
    public void release() {
        // Only the module reference is cleared. The controllers, the handler fields and the
        // receivers created in init keep their values.
        mModule = null;
    }

    @Override
    public String getName() {
        // A fixed name that matches the simple name of the module class, LctModule.
        return "LctModule";
    }

    @Override
    public int getPriority() {
        return 1;
    }

    @Override
    public int initMode() {
        return 1;
    }
}

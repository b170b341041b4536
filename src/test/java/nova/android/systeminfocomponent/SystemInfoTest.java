package nova.android.systeminfocomponent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import nova.android.databasecomponent.external.api.ISharedPreference;
import nova.android.moduleapi.NRouter;
import nova.android.systeminfocomponent.external.api.ISystemKernelInfoApi;
import nova.android.systeminfocomponent.external.api.ISystemUserInfoApi;
import nova.android.systeminfocomponent.internal.impl.SystemKernelInfoImpl;
import nova.platform.terminal.hw.com.ShadowVfsDev;
import nova.priv.terminal.syssetting.ProgramHost;
import nova.system.sdk.inter.core.NovaSystemManager;
import nova.system.sdk.inter.core.bean.SystemInfoBean;
import nova.system.sdk.inter.core.external.CoreManager;

@RunWith(RobolectricTestRunner.class)
public class SystemInfoTest {
    @Test
    public void theFactoryRecordReachesTheKernelInfoAndTheSdkConnectsAtStart() {
        ProgramHost.start(false);

        // the device's factory record, read through the driver, reaches the routed kernel info
        ISystemKernelInfoApi kernel = NRouter.getInstance().navigation(ISystemKernelInfoApi.class);
        assertEquals(ProgramHost.SN, kernel.getSn());
        assertEquals(ProgramHost.MODEL_ID, kernel.getModelId());
        assertEquals(ProgramHost.MAC, kernel.getMac());
        assertEquals(ProgramHost.PRODUCT_NAME, kernel.getProductName());
        assertEquals("admin", kernel.getDefaultLoginUserName());
        assertEquals(2, kernel.getPortConfig().size());
        assertEquals("20240115" + ProgramHost.SN.substring(ProgramHost.SN.length() - 8), kernel.getSnForLct());
        assertEquals(ISystemUserInfoApi.DEFAULT_ALIAS_NAME_PREFIX + ProgramHost.AP_SSID_SUFFIX,
                NRouter.getInstance().navigation(ISystemUserInfoApi.class).getAliasName());

        // the SDK bound the device's system service at start; its system info answers from the same record
        assertNotNull(ProgramHost.await(() -> NovaSystemManager.INSTANCE.getConnection().isConnected() ? true : null,
                5000));
        SystemInfoBean info = CoreManager.INSTANCE.getSystemInfo().systemInfo();
        assertNotNull(info);
        assertEquals(ProgramHost.SN, info.sn);
        assertEquals(ProgramHost.MAC, info.LANMac);
        assertEquals(String.valueOf(ProgramHost.MODEL_ID), info.modelId);
        assertEquals(ProgramHost.PRODUCT_NAME, CoreManager.INSTANCE.getSystemInfo().productModel());
    }

    @Test
    public void aFactoryRecordThatCouldNotBeReadOnceIsReadAtTheNextStart() {
        NRouter.getInstance().init(RuntimeEnvironment.getApplication());
        // a device whose factory record can't be read and that has kept no kernel info yet
        ISharedPreference sp = NRouter.getInstance().navigation(ISharedPreference.class);
        for (String key : new String[]{"sn", "productionTime", "modelId", "snForLct"}) {
            sp.remove(key);
        }
        ShadowVfsDev.node("/dev/systeminfo").delete();
        SystemKernelInfoImpl unread = new SystemKernelInfoImpl();
        unread.init(RuntimeEnvironment.getApplication());
        assertEquals(0, unread.getModelId());
        assertEquals("", unread.getSnForLct());

        ProgramHost.burnFactoryRecord();
        SystemKernelInfoImpl next = new SystemKernelInfoImpl();
        next.init(RuntimeEnvironment.getApplication());
        assertEquals(ProgramHost.MODEL_ID, next.getModelId());
        assertEquals("20240115" + ProgramHost.SN.substring(ProgramHost.SN.length() - 8), next.getSnForLct());
    }
}

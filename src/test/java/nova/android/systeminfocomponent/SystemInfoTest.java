package nova.android.systeminfocomponent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import nova.android.moduleapi.NRouter;
import nova.android.systeminfocomponent.external.api.ISystemKernelInfoApi;
import nova.android.systeminfocomponent.external.api.ISystemUserInfoApi;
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
        // The factory record gives two port configurations.
        assertEquals(2, kernel.getPortConfig().size());
        // A fixed eight-digit prefix, then the last eight characters of the SN.
        assertEquals("20240115" + ProgramHost.SN.substring(ProgramHost.SN.length() - 8), kernel.getSnForLct());
        // The alias is the default prefix followed by the AP SSID suffix.
        assertEquals(ISystemUserInfoApi.DEFAULT_ALIAS_NAME_PREFIX + ProgramHost.AP_SSID_SUFFIX,
                NRouter.getInstance().navigation(ISystemUserInfoApi.class).getAliasName());

        // the SDK bound the device's system service at start; its system info answers from the same record
        assertNotNull(ProgramHost.await(() -> NovaSystemManager.INSTANCE.getConnection().isConnected() ? true : null,
                5000));
        // Read only after the SDK connection is up; the call goes through the bound system
        // service.
        SystemInfoBean info = CoreManager.INSTANCE.getSystemInfo().systemInfo();
        assertNotNull(info);
        assertEquals(ProgramHost.SN, info.sn);
        assertEquals(ProgramHost.MAC, info.LANMac);
        // The model id is a number in the kernel info but a string in the SDK bean.
        assertEquals(String.valueOf(ProgramHost.MODEL_ID), info.modelId);
        assertEquals(ProgramHost.PRODUCT_NAME, CoreManager.INSTANCE.getSystemInfo().productModel());
    }
}

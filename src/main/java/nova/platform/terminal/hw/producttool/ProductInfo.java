/*
 * Loads product identity and configuration from a fixed block partition and pushes them into the
 * shared SystemInfo store. The constructor reads a 24-byte header and takes the payload length
 * from the int at offset 16. It then reads that many bytes right after the header and parses them
 * as UTF-8 JSON into productInfo and configInfo. saveProductInfo runs after construction, writes
 * whichever of the two sections is non-null, and registers any package monitor entries through
 * PackageMonitorManager.
 */
package nova.platform.terminal.hw.producttool;

import java.io.IOException;
import java.util.List;

import nova.platform.terminal.bean.ConfigInfoBean;
import nova.platform.terminal.bean.ProductInfoBean;
import nova.platform.terminal.bean.ProductInfoResult;
import nova.platform.terminal.hw.com.VfsDev;
import nova.platform.terminal.provider.PackageMonitorManager;
import nova.platform.terminal.provider.SystemInfo;
import nova.publ.app.ApplicationWrapper;
import nova.publ.trace.Logger;

import novj.platform.vxkit.common.bean.PackageMonitorInfo;
import nova.android.toolscomponent.BitConverter;
import nova.android.toolscomponent.JsonUtil;

public class ProductInfo
{
    private static final String TAG = ProductInfo.class.getSimpleName();

    /**
     * Stays null when the payload length is zero or negative, when parsing yields null, or when an
     * IOException interrupts the read; saveProductInfo then skips the product fields.
     */
    public ProductInfoBean productInfo;
    public ConfigInfoBean configInfo;
    private int dataLen;

    public ProductInfo() throws Exception
    {
        byte[] buffer = new byte[24];
        VfsDev dev = new VfsDev();
        // An exception from open leaves the constructor before the try block, so the finally close
        // only runs for a device that was opened.
        dev.open("/dev/block/mmcblk0p18", 2);
        try
        {
            dev.read(buffer, buffer.length);
            dataLen = BitConverter.bytesToInt(buffer, 16);
            Logger.i(TAG, "dataLen=" + dataLen);
            if (dataLen > 0)
            {
                byte[] data = new byte[dataLen];
                // The payload starts at byte 24, directly after the header, so a header length of
                // 300 means bytes 24 to 323 are read.
                dev.seek(24);
                dev.read(data, data.length);
                String jsonStr = new String(data, "UTF-8");
                // the JSON holds passwords, so only its length is logged
                Logger.i(TAG, "jsonStr length=" + jsonStr.length());
                ProductInfoResult productInfoResult = JsonUtil.fromJson(jsonStr, ProductInfoResult.class);
                if (productInfoResult != null)
                {
                    productInfo = productInfoResult.productInfo;
                    configInfo = productInfoResult.config;
                }
            }
        } catch (IOException e)
        {
            Logger.e(TAG, "readFileToByteArray:" + e.getMessage());
        }
        finally
        {
            dev.close();
        }
    }

    public void saveProductInfo()
    {
        SystemInfo systemInfo = SystemInfo.getInstance();
        if (productInfo != null)
        {
            systemInfo.saveProductName(productInfo.productName);
            systemInfo.saveModelId(productInfo.modelId);
        }

        if (configInfo != null)
        {
            systemInfo.saveOsApSsidPrefix(configInfo.apSSIDPrefix);
            systemInfo.saveOsApPassword(configInfo.apPassword);
            systemInfo.saveDefaultLoginUserName(configInfo.userName);
            systemInfo.saveDefaultLoginPassword(configInfo.password);
            systemInfo.saveSupportVideoSwitch(configInfo.videoSwitch);
            systemInfo.saveDisplayDevice(configInfo.displayDevice);
            systemInfo.savePortConfig(configInfo.portConfig);
            savePackageMonitorInfo(configInfo.packageMonitor);
        }
    }

    private void savePackageMonitorInfo(List<PackageMonitorInfo> packageInfo)
    {
        // A null or empty list creates no PackageMonitorManager; otherwise each entry is added in
        // list order.
        if (packageInfo != null && packageInfo.size() > 0)
        {
            PackageMonitorManager packageMonitorManager = new PackageMonitorManager(ApplicationWrapper.getContext());
            for (int i=0; i<packageInfo.size(); i++) {
                packageMonitorManager.addPackageMonitorInfo(packageInfo.get(i));
            }
        }
    }
}

/*
 * Stand-in for the Aliyun IoT device SDK (LinkKit), which no registry serves: what LinkKit starts with.
 */
package com.aliyun.alink.linkkit.api;

import com.aliyun.alink.dm.api.DeviceInfo;
import com.aliyun.alink.dm.api.IoTApiClientConfig;

public class LinkKitInitParams {
    public IoTApiClientConfig connectConfig;
    public DeviceInfo deviceInfo;
}

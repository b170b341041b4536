/*
 * Stand-in for the Aliyun IoT device SDK (LinkKit), which no registry serves: the device triple handed to a dynamic registration.
 */
package com.aliyun.alink.dm.api;

public class DeviceInfo {
    public String productKey;
    public String productSecret;
    public String deviceName;
    public String deviceSecret;
}

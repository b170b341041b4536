/*
 * Stand-in for the Aliyun IoT device SDK (LinkKit), which no registry serves: the IoT platform's API domain.
 */
package com.aliyun.alink.dm.api;

public class IoTApiClientConfig {
    public String domain;
}

/*
 * Stand-in for the Aliyun IoT device SDK (LinkKit), which no registry serves: a request to the IoT platform.
 */
package com.aliyun.alink.linksdk.cmp.core.base;

public class ARequest {
}

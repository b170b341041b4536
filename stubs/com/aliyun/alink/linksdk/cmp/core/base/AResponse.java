/*
 * Stand-in for the Aliyun IoT device SDK (LinkKit), which no registry serves: the IoT platform's answer.
 */
package com.aliyun.alink.linksdk.cmp.core.base;

public class AResponse {
    public Object data;
}

/*
 * Stand-in for the Aliyun IoT device SDK (LinkKit), which no registry serves: a request to the platform's hub API.
 */
package com.aliyun.alink.linksdk.cmp.connect.hubapi;

import com.aliyun.alink.linksdk.cmp.core.base.ARequest;

public class HubApiRequest extends ARequest {
    public String path;
    public String domain;
}

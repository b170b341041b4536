/*
 * Stand-in for the Aliyun IoT device SDK (LinkKit), which no registry serves: its entry point. The platform's dynamic
 * registration is a vendor cloud service that is not rebuilt here: a registration is refused
 * through the listener, as a platform that is out of reach refuses it.
 */
package com.aliyun.alink.linkkit.api;

import android.content.Context;

import com.aliyun.alink.linksdk.cmp.connect.hubapi.HubApiRequest;
import com.aliyun.alink.linksdk.cmp.core.listener.IConnectSendListener;
import com.aliyun.alink.linksdk.tools.AError;

public class LinkKit {
    private static final LinkKit INSTANCE = new LinkKit();

    public static LinkKit getInstance() {
        return INSTANCE;
    }

    public void deviceRegister(Context context, LinkKitInitParams params, HubApiRequest request,
                               IConnectSendListener listener) {
        AError error = new AError();
        error.setCode(-1);
        error.setMsg("dynamic registration unavailable: " + (request == null ? null : request.domain));
        listener.onFailure(request, error);
    }
}

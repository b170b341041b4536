// Stand-in for OkGo's StringCallback (com.lzy.okgo.callback): receives a request's text result.
package com.lzy.okgo.callback;

import com.lzy.okgo.model.Response;

public abstract class StringCallback {
    public abstract void onSuccess(Response<String> response);

    public void onError(Response<String> response) {
    }
}

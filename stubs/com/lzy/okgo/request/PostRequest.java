// Stand-in for OkGo's PostRequest (com.lzy.okgo.request): an HTTP POST; the upload task gives the
// body.
package com.lzy.okgo.request;

import com.lzy.okgo.request.base.Request;

/**
 * OkGo's PostRequest extends BodyRequest with params and upString; this stub has no body setters.
 */
public class PostRequest<T> extends Request<T, PostRequest<T>> {
    public PostRequest(String url) {
        super(url, "POST");
    }
}

// Stand-in for OkGo's HttpParams (com.lzy.okgo.model): the media type of raw byte bodies.
package com.lzy.okgo.model;

import okhttp3.MediaType;

public class HttpParams {
    public static final MediaType MEDIA_TYPE_STREAM = MediaType.parse("application/octet-stream");
}

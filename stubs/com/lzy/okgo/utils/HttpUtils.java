// Stand-in for OkGo's HttpUtils (com.lzy.okgo.utils): the null check the library calls.
package com.lzy.okgo.utils;

public class HttpUtils {
    public static <T> T checkNotNull(T object, String message) {
        if (object == null) throw new NullPointerException(message);
        return object;
    }
}

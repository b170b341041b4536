// Stand-in for OkGo's cache modes (com.lzy.okgo.cache.CacheMode); the library asks for no cache.
package com.lzy.okgo.cache;

public enum CacheMode {
    NO_CACHE
}

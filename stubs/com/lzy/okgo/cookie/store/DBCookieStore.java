// Stand-in for OkGo's cookie store (com.lzy.okgo.cookie.store.DBCookieStore): keeps the cookies
// each host set, by name, for the life of the process.
package com.lzy.okgo.cookie.store;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

public class DBCookieStore {
    private final Map<String, Map<String, Cookie>> cookies = new ConcurrentHashMap<>();

    /**
     * The context is ignored here; OkGo's store opens its cookie database with it.
     */
    public DBCookieStore(Context context) {
    }

    public void saveCookies(HttpUrl url, List<Cookie> list) {
        Map<String, Cookie> hostCookies = cookies.computeIfAbsent(url.host(), h -> new ConcurrentHashMap<>());
        for (Cookie cookie : list) hostCookies.put(cookie.name(), cookie);
    }

    public List<Cookie> loadCookies(HttpUrl url) {
        List<Cookie> list = new ArrayList<>();
        Map<String, Cookie> hostCookies = cookies.get(url.host());
        if (hostCookies == null) return list;
        long now = System.currentTimeMillis();
        for (Cookie cookie : hostCookies.values()) {
            if (cookie.expiresAt() < now) hostCookies.remove(cookie.name());
            else if (cookie.matches(url)) list.add(cookie);
        }
        return list;
    }
}

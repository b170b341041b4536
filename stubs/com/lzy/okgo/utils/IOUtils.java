// Stand-in for OkGo's IOUtils (com.lzy.okgo.utils): creates a folder with its parents.
package com.lzy.okgo.utils;

import java.io.File;

public class IOUtils {
    public static boolean createFolder(String path) {
        File folder = new File(path);
        // A plain file at the path makes this fail, while OkGo deletes such a file first.
        return folder.isDirectory() || folder.mkdirs();
    }
}

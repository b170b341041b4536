package nova.android.moduleapi;

import android.content.Context;

import java.io.IOException;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import dalvik.system.DexFile;

/**
 * Finds the classes of a package in the application's dex.
 */
public class ClassUtil {
    public static Set<String> getFileNameByPackageName(Context context, String packageName) throws IOException {
        Set<String> classNames = new HashSet<>();
        // Reads the application's own code file. An exception while opening it reaches the caller.
        DexFile dexFile = new DexFile(context.getPackageCodePath());
        try {
            for (String className : Collections.list(dexFile.entries())) {
                // The trailing dot keeps "a.b" from matching "a.bc" while still taking
                // subpackages. If nothing matches, the set is empty.
                if (className.startsWith(packageName + ".")) {
                    classNames.add(className);
                }
            }
        } finally {
            // Closed in finally, so a failing enumeration still releases the file.
            dexFile.close();
        }
        return classNames;
    }
}

// Stand-in for me.forjrking.mmap.Mapped, the entry point of an mmap log-writer library that no
// registry serves. The library loads its native part here; this Java replacement
// (MappedHelper) needs none, so there is nothing to set up.
package me.forjrking.mmap;

import android.content.Context;

public class Mapped {

    public static void initialize(Context context) {
    }
}

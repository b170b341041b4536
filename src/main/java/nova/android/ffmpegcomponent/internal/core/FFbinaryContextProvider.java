/*
 * Single-method interface that supplies an Android Context on demand.
 */
package nova.android.ffmpegcomponent.internal.core;

import android.content.Context;

public interface FFbinaryContextProvider {
    Context provide();
}

/*
 * Binds the typed key-value store to SystemInfoContract.URI_SIMPLE_CACHE; the no-argument
 * constructor takes its Context from ApplicationWrapper.getContext().
 */
package nova.platform.terminal.provider;

import android.content.Context;

import nova.publ.app.ApplicationWrapper;

public class RemoteCacheSharePreference extends RemoteSharePreference {

    public RemoteCacheSharePreference() {
        super(ApplicationWrapper.getContext(), SystemInfoContract.URI_SIMPLE_CACHE);
    }

    public RemoteCacheSharePreference(Context context) {
        super(context, SystemInfoContract.URI_SIMPLE_CACHE);
    }
}

/*
 * Binds the typed key-value store to SystemInfoContract.URI_SIMPLE_DB; the no-argument constructor
 * takes its Context from ApplicationWrapper.getContext().
 */
package nova.platform.terminal.provider;

import android.content.Context;

import nova.publ.app.ApplicationWrapper;

public class RemoteDBSharePreference extends RemoteSharePreference {
    public RemoteDBSharePreference() {
        super(ApplicationWrapper.getContext(), SystemInfoContract.URI_SIMPLE_DB);
    }

    public RemoteDBSharePreference(Context context) {
        super(context, SystemInfoContract.URI_SIMPLE_DB);
    }
}

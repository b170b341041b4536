/*
 * Abstract broadcast receiver whose getAction returns the account-changed action string, so each
 * subclass only supplies the handling in onReceived; the context goes straight to the base
 * constructor.
 */
package nova.platform.terminal.receiver;

import android.content.Context;
import android.content.Intent;

import nova.publ.app.BaseBroadcastReceiver;

public abstract class AccountChangedReceiver extends BaseBroadcastReceiver {
    public AccountChangedReceiver(Context ctx) {
        super(ctx);
    }

    @Override
    public String getAction() {
        return "nova.android.intent.action.ACCOUNT_CHANGED";
    }

    @Override
    protected abstract void onReceived(Context ctx, Intent intent);
}

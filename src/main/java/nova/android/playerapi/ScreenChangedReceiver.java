/*
 * Listens for the screen-rectangle broadcast and passes the Rect it carries to onReceived, whose
 * empty body here leaves any response to a subclass. Registration happens in the constructor,
 * which needs the application context to exist already.
 */
package nova.android.playerapi;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;

import java.util.ArrayList;
import java.util.List;

import nova.android.broadcastcomponent.receiver.BaseBroadcastReceiver;
import nova.android.broadcastcomponent.receiver.ReceiverListener;
import nova.android.commonlibrary.bean.BaseApplication;

/**
 * 屏幕的宽高变化
 */
@Deprecated
public class ScreenChangedReceiver extends BaseBroadcastReceiver {
	public static final String CHANGED_ACTION = "nova.android.intent.action.SCREEN_RECT_CHANGED";
	public static final String DATA_KEY = "parcelable";


	public ScreenChangedReceiver() {
		super(BaseApplication.getAppContext().getApplicationContext(), "screen_change");
		registerReceiver(new ReceiverListener() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// Only CHANGED_ACTION intents pass; a missing DATA_KEY extra gives a null Rect.
				if (CHANGED_ACTION.equals(intent.getAction())) {
					Rect screenRect = intent.getParcelableExtra(DATA_KEY);
					onReceived(screenRect);
				}
			}
		});
	}

	public void onReceived(Rect obj) {

	}

	@Override
	public List<String> getAction() {
		// Returns a new one-item list on each call.
		List<String> charSequences = new ArrayList<>();
		charSequences.add(CHANGED_ACTION);
		return charSequences;
	}
}

/*
 * Abstract picker that adds a helper returning the current time and zone from TimeUtil.
 */
package nova.publ.trace.aidl;

import nova.android.toolscomponent.TimeUtil;

public abstract class PeriodPicker extends IPicker {

	protected String getCurrentTime(){
		return TimeUtil.getCurrentTimeAndZone();
	}
	public PeriodPicker(int type, long period) {
		super(type, period);
	}
}

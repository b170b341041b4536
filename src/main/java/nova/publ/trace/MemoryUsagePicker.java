/*
 * Periodic picker under type 3 that reports MonitorUtil's available-memory figure as a float,
 * stamped with the current time.
 */
package nova.publ.trace;

import android.os.Parcelable;

import nova.publ.serializable.PPickItem;
import nova.publ.trace.aidl.PeriodPicker;
import nova.publ.util.MonitorUtil;

public class MemoryUsagePicker extends PeriodPicker{

	public MemoryUsagePicker(long period) {
		super(3, period);
	}

	@Override
	public Parcelable getParcelableValue() {
		float memoryUsage = MonitorUtil.getAvailableMemory();
		return new PPickItem(memoryUsage, this.getCurrentTime());
	}
}

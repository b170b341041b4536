/*
 * Periodic picker registered under type 1. Each sample pairs MonitorUtil's process CPU rate with
 * the picker's current time.
 */
package nova.publ.trace;

import android.os.Parcelable;

import nova.publ.serializable.PPickItem;
import nova.publ.trace.aidl.PeriodPicker;
import nova.publ.util.MonitorUtil;

public class CpuUsagePicker extends PeriodPicker{

	public CpuUsagePicker(long period) {
		super(1, period);
	}

	@Override
	public Parcelable getParcelableValue() {
		int cpuUsage = MonitorUtil.getProcessCpuRate();
		return new PPickItem(cpuUsage, this.getCurrentTime());
	}
}

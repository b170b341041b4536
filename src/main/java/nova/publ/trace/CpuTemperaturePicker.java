/*
 * Periodic picker registered under type 2. Each sample pairs the CPU temperature from MonitorUtil
 * with the picker's current time in a PPickItem.
 */
package nova.publ.trace;

import android.os.Parcelable;

import nova.publ.serializable.PPickItem;
import nova.publ.trace.aidl.PeriodPicker;
import nova.publ.util.MonitorUtil;

public class CpuTemperaturePicker extends PeriodPicker{

	public CpuTemperaturePicker(long period) {
		super(2, period);
	}

	@Override
	public Parcelable getParcelableValue() {
		float cpuTemperature = MonitorUtil.getTemprature();
		return new PPickItem(cpuTemperature,
                this.getCurrentTime());
	}
}

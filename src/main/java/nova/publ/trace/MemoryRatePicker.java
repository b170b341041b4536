/*
 * Periodic picker under type 10 that reports available memory as a share of total memory, scaled
 * to a whole-number percentage.
 */
package nova.publ.trace;

import android.os.Parcelable;

import nova.publ.app.ApplicationWrapper;
import nova.publ.serializable.PPickItem;
import nova.publ.trace.aidl.PeriodPicker;
import nova.publ.util.FormatUtil;
import nova.publ.util.SystemStorageSizeUtil;

public class MemoryRatePicker extends PeriodPicker{

	public MemoryRatePicker(long period) {
		super(10, period);
	}

	@Override
	public Parcelable getParcelableValue() {
		long totalMemory =
                SystemStorageSizeUtil.getTotalMemorySize();
		// The cast to float before dividing avoids integer division, which would give 0 whenever
		// available memory is below the total. Example: 1,000,000,000 available of 4,000,000,000
		// total gives 0.25. If formatFloat leaves that unchanged, times 100 and cast to int gives
		// 25. The cast truncates any fraction.
		int memory = (int) (FormatUtil.formatFloat(4, ((float)SystemStorageSizeUtil.
				getAvailableMemory(ApplicationWrapper.getContext()) / totalMemory))*100);
		return new PPickItem(memory, this.getCurrentTime());
	}
}

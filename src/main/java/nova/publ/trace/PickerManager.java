/*
 * Keeps at most one picker per type code, each wrapped with its timer task and two receiver lists.
 * A single Timer thread runs each type's task, which samples the picker and pushes the value to
 * its periodic receivers. autoReport pushes caller-supplied data to the trigger receivers instead.
 * Every public method and each timer run locks this instance, so list changes and reports never
 * overlap.
 */
package nova.publ.trace;

import android.os.Parcelable;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import nova.publ.trace.aidl.IPicker;
import nova.publ.trace.aidl.IReceiverListener;
import nova.publ.trace.aidl.PickerReceiver;

public class PickerManager
{
	private static final String TAG = PickerManager.class.getSimpleName();
	/**
	 * Entries are only ever added, never removed, so once a type is registered its wrapper stays
	 * for the life of the manager.
	 */
	private final HashMap<Integer, PickerWrapper> mTypePickerDictionary = new HashMap<Integer, PickerWrapper>();
	/**
	 * One background thread runs all PickTimerTasks one after another.
	 */
	private final Timer mTimer = new Timer("PickerManager");

	public PickerManager()
	{
	}

	/**
	 * Synchronized like the other methods, since the timer thread may change reporter
	 * lists.
	 */
	public void autoReport(int type, Parcelable data)
	{
		synchronized (this)
		{
			// Unknown types are ignored silently, and only trigger receivers get the data.
			PickerWrapper wrapper = mTypePickerDictionary.get(type);
			if (wrapper != null)
				wrapper.triggerReport(data);
		}
	}

	/**
	 * Returns 0 when a new type is registered or an existing type's period changes. It returns -1
	 * for a null picker or for re-adding a type with the same period. Example: a type running at
	 * 1000 ms and re-added at 5000 ms has its old task cancelled and a new one scheduled. The new
	 * task first runs after 5000 ms and then every 5000 ms.
	 */
	public int addPicker(IPicker picker)
	{
		synchronized (this)
		{
			int ret = -1;
			PickTimerTask timerTask;
			if (picker != null)
			{
				PickerWrapper wrapper = 
						mTypePickerDictionary.
						get(picker.getType());
				if (wrapper == null)
				{
					timerTask = null;
					// A period of zero or less schedules no task, so the type gets only trigger
					// reports.
					if (picker.getPeriod() > 0L)
					{
						timerTask = new PickTimerTask(picker.getType());
						mTimer.schedule(timerTask, picker.getPeriod(), picker.getPeriod());
					}
					PickerWrapper newWrapper = new PickerWrapper(picker, timerTask);
					mTypePickerDictionary.put(picker.getType(), newWrapper);
					ret = 0;
				}
				else if (wrapper.picker.
						getPeriod() != picker.getPeriod())
				{
					// The old task is cancelled before a replacement is scheduled, so two tasks
					// never sample the same type.
					wrapper.cancel();
					timerTask = null;
					if (picker.getPeriod() > 0L)
					{
						timerTask = new PickTimerTask(picker.getType());
						mTimer.schedule(timerTask, picker.getPeriod(), picker.getPeriod());
					}
					// The first picker object stays in the wrapper. Only its period is updated,
					// and the picker passed in here is otherwise dropped.
					wrapper.picker.setPeriod(picker.getPeriod());
					wrapper.timerTask = timerTask;
					ret = 0;
				}
			}
			return ret;
		}
	}

	public IPicker getPicker(int type)
	{
		synchronized (this)
		{
			IPicker picker = null;
			PickerWrapper wrapper = 
					mTypePickerDictionary.
					get(type);
			if (wrapper != null)
				picker = wrapper.picker;
			return picker;
		}
	}

	/**
	 * Returns -1 when no picker is registered for the type. The reporter must be non-null because
	 * its workWay is read directly.
	 */
	public int addPickerReporter(int type, PickerReceiver reporter)
	{
		synchronized (this)
		{
			int ret = -1;
			PickerWrapper wrapper = 
					mTypePickerDictionary.
					get(type);
			if (wrapper != null)
			{
				// All existing receivers of both lists are cleared first, so a type holds at most
				// one receiver after this call.
				deleteAllPickerReporter(type);
				// workWay 1 means the receiver is served by the periodic timer
				if (reporter.workWay == 1)
					wrapper.periodReporters.add(reporter);
				else
					wrapper.triggerReporters.add(reporter);
				ret = 0;
			}
			return ret;
		}
	}

	/**
	 * Returns how many receivers matched both id and sessionId, or 0 for an unknown type.
	 */
	public int deletePickerReporter(int type, int id, int sessionId)
	{
		synchronized (this)
		{
			int ret = 0;
			PickerWrapper wrapper = 
					mTypePickerDictionary.
					get(type);
			if (wrapper != null)
				ret = wrapper.removeReportBy(id, sessionId);
			return ret;
		}
	}

	public int deleteAllPickerReporter(int type)
	{
		synchronized (this)
		{
			int ret = 0;
			PickerWrapper wrapper = 
					mTypePickerDictionary.
					get(type);
			if (wrapper != null)
				ret = wrapper.removeAllReport();
			return ret;
		}
	}

	/**
	 * Sets the listener on every receiver with this id in both lists, whatever its session. It
	 * always returns 0.
	 */
	public int setReceiverListener(int type, int id, IReceiverListener listenerTest)
	{
		synchronized (this)
		{
			int ret = 0;
			PickerWrapper wrapper = 
					mTypePickerDictionary.get(type);
			if (wrapper != null)
				ret = wrapper.setListener(id, listenerTest);
			return ret;
		}
	}

	/**
	 * Has no locking of its own. Every call reaches it while the PickerManager lock is held.
	 */
	private static class PickerWrapper
	{
		public final List<PickerReceiver> periodReporters;
		public final List<PickerReceiver> triggerReporters;
		public final IPicker picker;
		/**
		 * Null when the period is zero or less, or after cancel.
		 */
		public PickerManager.PickTimerTask timerTask;

		public PickerWrapper(IPicker picker, PickerManager.PickTimerTask timerTask)
		{
			this.picker = picker;
			this.timerTask = timerTask;
			this.periodReporters = new ArrayList<PickerReceiver>();
			this.triggerReporters = new ArrayList<PickerReceiver>();
		}

		public int removeReportBy(int id, int sessionId)
		{
			int ret = 0;
			ret += removeReport(id, sessionId, this.periodReporters);
			ret += removeReport(id, sessionId, this.triggerReporters);
			return ret;
		}

		public int removeAllReport()
		{
			int ret = 0;
			this.periodReporters.clear();
			this.triggerReporters.clear();
			return ret;
		}

		/**
		 * Stepping i back after a removal rechecks the element that shifted into slot i. Example:
		 * with two matching entries, [A, B], A is removed, i goes from 0 to -1 and back to 0, then
		 * B is removed, and the method returns 2.
		 */
		protected int removeReport(int id, int sessionId, List<PickerReceiver> reporters)
		{
			int ret = 0;
			for (int i = 0; i < reporters.size(); i++)
			{
				PickerReceiver reporter = reporters.get(i);
				if ((reporter.getId() == id) && (reporter.getSessionId() == sessionId))
				{
					reporters.remove(i);
					i--;
					ret++;
				}
			}
			return ret;
		}

		/**
		 * The field is nulled so that a second cancel does nothing.
		 */
		public void cancel()
		{
			if (this.timerTask != null)
			{
				this.timerTask.cancel();
				this.timerTask = null;
			}
		}

		public void periodReport()
		{
			if ((this.picker == null) ||  (this.periodReporters.isEmpty()))
				return;
			// getParcelableValue is called again for the report, so receivers get a fresh sample,
			// not the one that was null-checked.
			if (this.picker.getParcelableValue() != null)
            {
                report(this.periodReporters, this.picker.getParcelableValue());
                return;
            }
			// fall back to a local picker when the registered one yields no value
			if (this.picker.getType() == 10)
			{
				MemoryRatePicker memoryRatePicker = new MemoryRatePicker(1000L);
				report(this.periodReporters, memoryRatePicker.getParcelableValue());
				return;
			}
			if (this.picker.getType() == 1)
			{
				CpuUsagePicker cpuUsagePicker = new CpuUsagePicker(1000L);
				report(this.periodReporters, cpuUsagePicker.getParcelableValue());
				return;
			}
			if (this.picker.getType() == 2)
			{
				CpuTemperaturePicker cpuTempPicker = new CpuTemperaturePicker(1000L);
				report(this.periodReporters, cpuTempPicker.getParcelableValue());
				return;
			}
		}

		public int setListener(int id, IReceiverListener listener)
		{
			int ret = 0;
			for (int i = 0; i < this.triggerReporters.size(); i++)
			{
				PickerReceiver reporter = this.triggerReporters.get(i);
				if (reporter.getId() == id)
					reporter.setReceiveListener(listener);
			}
			for (int i = 0; i < this.periodReporters.size(); i++)
			{
				PickerReceiver reporter = this.periodReporters.get(i);
				if (reporter.getId() == id)
					reporter.setReceiveListener(listener);
			}
			return ret;
		}

		public void triggerReport(Parcelable data)
		{
			report(this.triggerReporters, data);
		}

		/**
		 * A receiver whose onReceive returns a negative value is logged and dropped from the list.
		 * Stepping i back keeps the next receiver from being skipped.
		 */
		public void report(List<PickerReceiver> reports, Parcelable data)
		{
			for (int i = 0; i < reports.size(); i++)
			{
				PickerReceiver reporter = reports.get(i);
				int ret = reporter.onReceive(data);
				if (ret < 0)
				{
					Log.i(PickerManager.TAG, new StringBuilder().
							append("reporter id=").append(reporter.getId()).
							append(" sessionId ").append(reporter.getSessionId()).
							append(" failed").toString());
					reports.remove(reporter);
					i--;
				}
			}
		}
	}

	/**
	 * An inner class, so it can lock the enclosing manager and read its map.
	 */
	private class PickTimerTask extends TimerTask
	{
		public final int type;

		public PickTimerTask(int type)
		{
			this.type = type;
		}

		@Override
		public void run()
		{
			synchronized (PickerManager.this)
			{
				PickerManager.PickerWrapper pickerWrapper = 
						PickerManager.
						this.mTypePickerDictionary.get(this.type);
				// The type was registered before this task was scheduled, and map entries are
				// never removed, so the lookup finds a wrapper.
				pickerWrapper.periodReport();
			}
		}
	}
}

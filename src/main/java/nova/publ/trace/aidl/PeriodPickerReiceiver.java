/*
 * Abstract receiver fixed to work way 1; the two-argument constructor passes a null path.
 */
package nova.publ.trace.aidl;

public abstract class PeriodPickerReiceiver extends PickerReceiver {

	public PeriodPickerReiceiver(int id,int sessionId, String path) {
		// work way 1: periodic
		super(id,sessionId,1, path);
	}

    public PeriodPickerReiceiver(int id,int sessionId) {
        this(id,sessionId,null);
    }
}

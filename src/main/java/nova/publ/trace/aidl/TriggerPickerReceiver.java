/*
 * Abstract receiver fixed to work way 2 with a null path.
 */
package nova.publ.trace.aidl;

public abstract class TriggerPickerReceiver extends PickerReceiver {

    public TriggerPickerReceiver(int id,int sessionId) {
        // work way 2: triggered
        super(id,sessionId,2,null);
    }
}

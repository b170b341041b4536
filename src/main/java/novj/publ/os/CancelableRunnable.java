package novj.publ.os;

/**
 * 
 * 可取消的Runnable，取消后run不再执行runIfNotCanceled。
 *
 */
public abstract class CancelableRunnable implements Runnable {
	/**
	 * volatile so a cancel from another thread is seen by the thread calling run.
	 */
	private volatile boolean isCancel;
	
	public void cancel() {
		isCancel = true;
	}
	
	@Override
	public void run() {
		// Checked only once at entry, so cancelling while runIfNotCanceled is already executing
		// does not stop it.
		if (!isCancel) {
			runIfNotCanceled();
		}
	}
	
	public abstract void runIfNotCanceled();
}

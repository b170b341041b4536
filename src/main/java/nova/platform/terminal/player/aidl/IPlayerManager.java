package nova.platform.terminal.player.aidl;

import android.os.IInterface;
import android.os.RemoteException;

public interface IPlayerManager extends IInterface{

	boolean setSynPlayStatus(boolean is_synplay) throws RemoteException;
	
	void restart() throws RemoteException;
}

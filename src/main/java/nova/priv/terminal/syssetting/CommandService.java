/*
 * Android bound service exposing ICommandService. onCreate registers the Android clock with
 * SystemClockProxy, and each onBind builds a new CommandServiceImpl on the application context and
 * returns its binder; onDestroy drops the held reference.
 */
package nova.priv.terminal.syssetting;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import nova.priv.terminal.syssetting.ICommandService;
import nova.publ.os.AndroidSystemClock;

import novj.publ.os.SystemClockProxy;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CommandService extends Service {
    private final Logger logger = LoggerFactory.getLogger("CommandService");
    private ICommandService mCmdService;

    @Override
    public void onCreate(){
        // Registered before super.onCreate, so the clock is in place before any bind can create
        // the implementation.
        SystemClockProxy.register(new AndroidSystemClock());
        super.onCreate();
        logger.info("onCreate()");
    }

    @Override
    public IBinder onBind(Intent intent){
        // Each bind replaces the held implementation, while clients bound earlier keep the binder
        // they received.
        mCmdService = new CommandServiceImpl(getApplicationContext());
        return mCmdService.asBinder();
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
        mCmdService = null;
        logger.info("onDestroy()");
    }
}

/*
 * Watches one MediaPlayer and reports its playback life cycle as broadcast Intents with action
 * MEDIA_PLAY_MONITOR_MESSAGE, each tagged with a TYPE string and the player's audio session id.
 * setDataSource must come first: it records the context, Uri and session id, sends PLAY_PREPARE
 * and starts a Handler that sends a cache report every 10 seconds. pause, start and release send
 * pause, resume and quit events, while onMessageReceived turns player info messages into play,
 * seek and buffer events. The PlayerStatus field and the seek and buffer flags are the state these
 * entry points share. Debug logging follows the media.probe.debug system property.
 */
package android.media;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.media.utils.ReflectionUtils;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.lang.reflect.Method;

public class MediaPlayerProbe extends AbstractMediaPlayerPlugin {
    public static final String TAG = "MediaPlayerProbe";
    public static final String ACTION = "MEDIA_PLAY_MONITOR_MESSAGE";
    private static final int MEDIA_PREPARED = 1;
    private static final int MEDIA_PLAYBACK_COMPLETE = 2;
    /**
     * Keys passed to the player's getIntParameter through the reflective helper below; a failed
     * query yields 0.
     */
    public static final int KEY_PARAMETER_GETBUFFERSTATUS = 1206;
    public static final int KEY_PARAMETER_GET_CACHE_DURATION = 1861;
    public static final int KEY_PARAMETER_GET_FF_BITRATE = 1860;
    private static final int MEDIA_TIMED_TEXT = 99;
    private static final int MEDIA_ERROR = 100;
    private static final int MEDIA_INFO = 200;
    /**
     * Info codes that onMessageReceived pairs into SEEK_START and SEEK_END events.
     */
    private static final int MEDIA_INFO_SEEK_START = 1880;
    private static final int MEDIA_INFO_SEEK_END = 1881;
    /**
     * Milliseconds between cache reports, so one report every 10 seconds while playback is active.
     */
    private static final int REPORT_CACHE_INTERVAL = 10000;
    /**
     * Extra keys of the broadcast Intents; dumpMsg reads each one with a getter of the type it is
     * written with, so changing a value's type means changing that getter too.
     */
    public static final String K_TYPE      = "TYPE";
    public static final String K_ID        = "ID";
    public static final String K_URL       = "URL";
    public static final String K_STARTTIME = "START_TIME";
    public static final String K_ENDTIME   = "END_TIME";
    public static final String K_PLAYTIME  = "PLAY_TIME";
    public static final String K_TIME      = "TIME";
    public static final String K_BITRATE   = "BITRATE";
    public static final String K_SECONDS   = "SECONDS";
    private static final int MEDIA_INFO_RENDERING_START = 3;
    private static final int MEDIA_BUFFERING_UPDATE = 3;
    private static final int MEDIA_SEEK_COMPLETE = 4;
    private static final int MEDIA_SET_VIDEO_SIZE = 5;

    /**
     * Only IDLE, INITIALIZED, PAUSED, STARTED and STOPPED are assigned in this class; the other
     * values are never set here.
     */
    enum PlayerStatus {
        PLAYER_STATE_ERROR,
        PLAYER_IDLE,
        PLAYER_INITIALIZED,
        PLAYER_PREPARING,
        PLAYER_PREPARED,
        PLAYER_STARTED,
        PLAYER_PAUSED,
        PLAYER_STOPPED,
        PLAYER_PLAYBACK_COMPLETE,
    };
    /**
     * Copied from the player in setDataSource and sent as ID in every Intent; it stays 0 until
     * then.
     */
    private int mSessionId   = 0;
    private long mSessionTime = 0;
    private MediaPlayer mMediaPlayer;
    private boolean mIsSeekStart;
    private boolean mIsBufferStart;
    private boolean mIsAppContext;
    private boolean mEnabledPrint;
    /**
     * True from a setDataSource that found a context until release; the cache runnable stops
     * rescheduling once it is false.
     */
    private boolean mIsPlayerStart;
    /**
     * Bound to the looper of the thread that called setDataSource, or to the main looper, so the
     * cache runnable runs on that thread.
     */
    private Handler mMainHandler;
    private Uri mUri;
    private Context mContext;
    private PlayerStatus mState;
    // Periodically reports the cached duration while playback is active.
    private Runnable mReportCacheAction = new Runnable() {
        // Each run sends one report and posts itself again 10 seconds later; once the probe is
        // stopped, idle or released, it returns without posting and the chain ends.
        public void run() {
            // Both are set only by a setDataSource that got a context, so a run without them has
            // nowhere to send.
            if (mContext == null || mMainHandler == null) {
                return;
            }
            if (mIsPlayerStart == true
                    && mState != PlayerStatus.PLAYER_STOPPED
                    && mState != PlayerStatus.PLAYER_IDLE) {
                sendCacheReport();
                mMainHandler.postDelayed(this, REPORT_CACHE_INTERVAL);
            }
        }
    };

    /**
     * Starts idle with no context, so nothing is broadcast until setDataSource succeeds.
     */
    public MediaPlayerProbe(MediaPlayer mp) {
        mMediaPlayer = mp;
        mState = PlayerStatus.PLAYER_IDLE;
        mIsSeekStart = false;
        mIsBufferStart = false;
        mIsPlayerStart = false;
    }

    @Override
    public void setDataSource(String uri) {
        // A null context makes the full setDataSource fall back to the process's current
        // Application and records mIsAppContext as false.
        setDataSource(null, uri);
    }

    @Override
    public void setDataSource(Context context, String uri) {
        setDataSource(context, Uri.parse(uri));
    }

    @Override
    public void setDataSource(Context context, Uri uri) {
        // mIsAppContext is true only when the caller passed its own context.
        setDataSource(context, uri, context != null);
    }
    private void setDataSource(final Context context, final Uri uri,
            final boolean isAppContext) {
        setDataSource(context, uri, isAppContext, false);
    }
    private void setDataSource(final Context context, final Uri uri,
            final boolean isAppContext, final boolean enable) {
        // Runs before mEnabledPrint is read below, so it uses the flag left by an earlier call,
        // which is false on the first call.
        logDebug("setDataSource");
        try {
            // SystemProperties.get is reached by reflection with a null default; calling equals on
            // the literal also handles a null result, so only the value "1" turns on debug output.
            final Object printFlag = ReflectionUtils.invokeStaticMethod(
                    "android.os.SystemProperties", "get",
                    new Class[]{String.class, String.class},
                    "media.probe.debug", null);
            mEnabledPrint = "1".equals(printFlag);
            mUri = uri;
            // Read from the player here and attached to every later Intent by createIntent.
            mSessionId = mMediaPlayer.getAudioSessionId();
            mSessionTime = System.currentTimeMillis();
            mIsAppContext = isAppContext;
            mContext = context;
            if (mContext == null) {
                // Fall back to the application context of the current process.
                Class<?> clazz =  Class.forName("android.app.ActivityThread");
                Method m = clazz.getMethod("currentApplication");
                // currentApplication is static, so invoke gets a null receiver; its Object result
                // is cast to Application.
                mContext = (Application) m.invoke(null, (Object[]) null);
            }
            // Returning here leaves the state IDLE and no Handler set up, so no cache reports run
            // and a later release sends no PLAY_QUIT.
            if (mContext == null) {
                Log.e(TAG, "setDataSource " + uri
                        + ", System context is null. ");
                return;
            }
            // Leaving IDLE is what later lets release send PLAY_QUIT.
            mState = PlayerStatus.PLAYER_INITIALIZED;
            sendPlayPrepare();
            // A thread without a looper falls back to the main looper so the Handler can still be
            // built.
            Looper looper = Looper.myLooper();
            if (looper == null) {
                looper = Looper.getMainLooper();
            }
            // Must be true before the first delayed run, which checks it before sending.
            mIsPlayerStart = true;
            if (looper != null) {
                mMainHandler = new Handler(looper);
                // The first report comes 10 seconds after setDataSource, not right away.
                mMainHandler.postDelayed(
                        mReportCacheAction, REPORT_CACHE_INTERVAL);
            }
        } catch(Exception e) {
            // Any failure, including the reflective lookups, is logged and not rethrown; fields
            // set before the failure keep their new values.
            Log.d(TAG, "setDataSource failed. " + uri);
            e.printStackTrace();
        }
    }

    @Override
    public void pause() {
        logDebug("pause");
        // PAUSE_MESSAGE is sent on every call, whatever the current state.
        sendPause();
        mState = PlayerStatus.PLAYER_PAUSED;
    }

    @Override
    public void start() {
        logDebug("start");
        // Only a start that follows pause sends RESUME_MESSAGE; the first start sends nothing
        // here, since PLAY_START comes from the rendering-start info message in onMessageReceived.
        if (mState == PlayerStatus.PLAYER_PAUSED) {
            sendResume();
        }
        mState = PlayerStatus.PLAYER_STARTED;
    }

    @Override
    public void stop() {
        logDebug("stop");
        // Sends nothing; the cache runnable sees STOPPED at its next run and stops rescheduling.
        mState = PlayerStatus.PLAYER_STOPPED;
    }

    @Override
    public void seekTo(int msec) {
    }

    @Override
    public void invoke(String action, Object inp, Object out) {
    }

    @Override
    public void reset() {
        logDebug("reset");
        // Reset is handled exactly like release.
        release();
    }

    @Override
    public void release() {
        logDebug("release");
        // Cleared together with the pending callbacks below, so the cache chain ends either way.
        mIsPlayerStart = false;
        // Only a probe that left IDLE sends PLAY_QUIT, so a second release, or one after a
        // setDataSource that found no context, stays silent.
        if (mState != PlayerStatus.PLAYER_IDLE) {
            sendQuit();
        }
        if (mMainHandler != null) {
            mMainHandler.removeCallbacks(mReportCacheAction);
        }
        mState = PlayerStatus.PLAYER_IDLE;
    }

    @Override
    public void onMessageReceived(int msg, int arg1, int arg2) {
        logDebug("onMessageReceived, msg: " + msg
                + ", ext1: " + arg1 + ", ext2: " + arg2);
        switch (msg) {
            case MEDIA_PREPARED:
                break;
            case MEDIA_PLAYBACK_COMPLETE:
                break;
            case MEDIA_INFO:
                // MEDIA_INFO carries the info code in arg1; codes not listed here are ignored.
                if (arg1 == MEDIA_INFO_RENDERING_START) {
                    sendPlayStart();
                } else if (arg1 == MEDIA_INFO_SEEK_START) {
                    // Opens a seek, which the SEEK_END branch requires and the buffering branch
                    // checks.
                    mIsSeekStart = true;
                    sendSeekStart();
                } else if (arg1 == MEDIA_INFO_SEEK_END) {
                    // A SEEK_END with no SEEK_START before it is logged and ignored.
                    if (mIsSeekStart == false) {
                        logDebug("Seek no start. ");
                        break;
                    }
                    mIsSeekStart = false;
                    sendSeekEnd();
                } else if (arg1 == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                    // Buffering that starts while a seek is open is not reported as a separate
                    // buffer event.
                    if (mIsSeekStart == true) {
                        logDebug("Buffer start in seeking. ");
                        break;
                    }
                    mIsBufferStart = true;
                    sendBufferStart();
                } else if (arg1 == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                    // BUFFER_END is sent only after a BUFFER_START has been seen.
                    if (mIsBufferStart == false) {
                        logDebug("Buffer no start. ");
                        break;
                    }
                    sendBufferEnd();
                }
                break;
            case MEDIA_BUFFERING_UPDATE:
                break;
            case MEDIA_ERROR:
                break;
            case MEDIA_SEEK_COMPLETE:
                break;
            default:
                break;
        }
    }

    private void sendPlayPrepare() {
        final Intent intent = createIntent("PLAY_PREPARE");
        // A missing Uri is sent as the text "null" instead of omitting the extra.
        intent.putExtra(K_URL, mUri != null ? mUri.toString(): "null");
        // START_TIME here and END_TIME in PLAY_START are both wall-clock milliseconds from
        // System.currentTimeMillis.
        intent.putExtra(K_STARTTIME, System.currentTimeMillis());
        sendBroadcast(intent);
    }

    private void sendPlayStart() {
        final Intent intent = createIntent("PLAY_START");
        intent.putExtra(K_PLAYTIME, getCurrentPositionSec());
        intent.putExtra(K_ENDTIME, System.currentTimeMillis());
        // The bitrate is 0 if the parameter query fails.
        intent.putExtra(K_BITRATE, getIntParameter(KEY_PARAMETER_GET_FF_BITRATE));
        sendBroadcast(intent);
    }

    private void sendSeekStart() {
        final Intent intent = createIntent("SEEK_START");
        intent.putExtra(K_STARTTIME, System.currentTimeMillis());
        intent.putExtra(K_PLAYTIME, getCurrentPositionSec());
        sendBroadcast(intent);
    }

    private void sendSeekEnd() {
        final Intent intent = createIntent("SEEK_END");
        intent.putExtra(K_ENDTIME, System.currentTimeMillis());
        sendBroadcast(intent);
    }

    private void sendPause() {
        final Intent intent = createIntent("PAUSE_MESSAGE");
        intent.putExtra(K_PLAYTIME, getCurrentPositionSec());
        intent.putExtra(K_TIME, System.currentTimeMillis());
        sendBroadcast(intent);
    }

    private void sendResume() {
        final Intent intent = createIntent("RESUME_MESSAGE");
        intent.putExtra(K_PLAYTIME, getCurrentPositionSec());
        intent.putExtra(K_TIME, System.currentTimeMillis());
        sendBroadcast(intent);
    }

    private void sendBufferStart() {
        final Intent intent = createIntent("BUFFER_START");
        intent.putExtra(K_STARTTIME, System.currentTimeMillis());
        intent.putExtra(K_PLAYTIME, getCurrentPositionSec());
        sendBroadcast(intent);
    }

    private void sendBufferEnd() {
        final Intent intent = createIntent("BUFFER_END");
        intent.putExtra(K_ENDTIME, System.currentTimeMillis());
        sendBroadcast(intent);
    }

    private void sendCacheReport() {
        final Intent intent = createIntent("PLAYABE_REPORT");
        intent.putExtra(K_TIME, System.currentTimeMillis());
        // The cache duration is tried first; a negative answer switches to the buffer status key,
        // and either int is put as a long, which dumpMsg reads with getLongExtra.
        long cache = getIntParameter(KEY_PARAMETER_GET_CACHE_DURATION);
        if (cache < 0) {
            cache = getIntParameter(KEY_PARAMETER_GETBUFFERSTATUS);
            logDebug("Can't get video frame rate, report cache size.");
        }
        intent.putExtra(K_SECONDS, cache);
        sendBroadcast(intent);
    }

    private void sendQuit() {
        final Intent intent = createIntent("PLAY_QUIT");
        intent.putExtra(K_TIME, System.currentTimeMillis());
        intent.putExtra(K_PLAYTIME, getCurrentPositionSec());
        sendBroadcast(intent);
    }

    /**
     * Integer division drops the remainder: 12999 ms is reported as 12 s. Any exception from the
     * player gives 0.
     */
    private int getCurrentPositionSec() {
        int sec = 0;
        try {
            sec = mMediaPlayer.getCurrentPosition() / 1000;
        } catch(Exception e) {
            e.printStackTrace();
        }
        return sec;
    }

    /**
     * Every event carries the same action, its TYPE string and the session ID; the send methods
     * add only their event-specific extras.
     */
    private Intent createIntent(String msg) {
        final Intent intent = new Intent();
        intent.setAction(ACTION);
        intent.putExtra(K_TYPE, msg);
        intent.putExtra(K_ID, mSessionId);
        return intent;
    }

    /**
     * A null context or intent is logged and dropped, and send errors are logged instead of
     * thrown, so a failed broadcast never reaches the caller of the player method.
     */
    private void sendBroadcast(Intent intent) {
        try {
            if (mContext == null || intent == null) {
                Log.e(TAG, "MediaPlayer probe context null ");
                return;
            }
            // Logged before sending, and only when debug output is on.
            dumpMsg(intent);
            mContext.sendBroadcast(intent);
        } catch (Exception e) {
            Log.e(TAG, "MediaPlayer probe sendBroadcast error, msg: "
                    + e.getMessage());
        }
    }

    private void dumpMsg(Intent intent) {
        if (!mEnabledPrint) {
            return;
        }
        Log.d(TAG, K_TYPE + ": " + intent.getStringExtra(K_TYPE));
        // The default -1 appears when an extra is missing or stored under another type.
        Log.d(TAG, K_ID + ": " + intent.getIntExtra(K_ID, -1));
        if (intent.hasExtra(K_URL)) {
            Log.d(TAG, K_URL + ": " + intent.getStringExtra(K_URL));
        }
        if (intent.hasExtra(K_STARTTIME)) {
            Log.d(TAG, K_STARTTIME + ": " + intent.getLongExtra(K_STARTTIME, -1));
        }
        if (intent.hasExtra(K_ENDTIME)) {
            Log.d(TAG, K_ENDTIME + ": " + intent.getLongExtra(K_ENDTIME, -1));
        }
        if (intent.hasExtra(K_PLAYTIME)) {
            Log.d(TAG, K_PLAYTIME + ": " + intent.getIntExtra(K_PLAYTIME, -1));
        }
        if (intent.hasExtra(K_TIME)) {
            Log.d(TAG, K_TIME + ": " + intent.getLongExtra(K_TIME, -1));
        }
        if (intent.hasExtra(K_BITRATE)) {
            Log.d(TAG, K_BITRATE + ": " + intent.getIntExtra(K_BITRATE, -1));
        }
        if (intent.hasExtra(K_SECONDS)) {
            Log.d(TAG, K_SECONDS + ": " + intent.getLongExtra(K_SECONDS, -1));
        }
    }

    /**
     * The player's getIntParameter is called by reflection; any failure, including a null result
     * that cannot unbox to int, leaves the value at 0.
     */
    private int getIntParameter(int key) {
        int value = 0;
        try {
            value = (Integer)ReflectionUtils.invokeMethod(
                    mMediaPlayer,
                    "getIntParameter",
                    new Class[]{int.class}, key);
        } catch (Exception e) {
            Log.e(TAG, "MediaPlayer probe getIntParameter failed. "
                    + e.getMessage());
        }
        return value;
    }
    /**
     * Messages are dropped unless media.probe.debug was "1" at the last setDataSource.
     */
    private void logDebug(String msg) {
        if (mEnabledPrint) {
            Log.d(TAG, msg);
        }
    }
}

/*
 * Shows external subtitle files in step with a MediaPlayer. It takes file paths from callers or
 * finds files beside the media, decodes them on a background thread through SubContentUtil, and
 * runs a second thread that polls the player position against cue times. That polling thread posts
 * show and hide messages to a Handler. The Handler either draws text or bitmaps in an overlay
 * window added through WindowManager, or, when a timed-text listener is set, builds TimedText
 * objects for it. setDataSource must run first because it creates the extractor and the handler;
 * onPrepared then picks a track, and each restart stops the old threads through the mLock
 * handshake.
 */
package android.media;

import android.app.Application;
import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.media.MediaPlayer.TrackInfo;
import android.media.subtitle.SubTitleContent;
import android.media.subtitle.TrackItem;
import android.media.utils.ReflectionUtils;
import android.media.utils.SubContentUtil;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Parcel;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * The player lifecycle callbacks are empty, so subtitle timing follows only what the show thread
 * reads from isPlaying and getCurrentPosition.
 */
public class MediaPlayerSubTitle extends AbstractMediaPlayerPlugin {

    public static final int MEDIA_TRACK_TYPE_SUBTITLE = 0x0004;

    /**
     * The only message code onMessageReceived reacts to; it triggers onPrepared.
     */
    private static final int MEDIA_PREPARED = 1;

    /**
     * These KEY_ values are tags written into the parcel in showTimedText, each placed directly
     * before the value it labels.
     */
    private static final int KEY_STRUCT_STYLE_LIST = 13;

    private static final int KEY_STRUCT_TEXT_POS = 14;

    private static final int KEY_STRUCT_TEXT = 16;

    private static final int KEY_LOCAL_SETTING = 102;

    private static final int KEY_START_TIME = 7;

    private static final int KEY_FONT_SIZE = 106;

    private static final int KEY_TEXT_COLOR_RGBA = 107;

    public static final String TAG = "MediaPlayer-";

    public static final String MEDIA_MIMETYPE_TEXT_MATROSKA_VOBSUB = "text/matroska-tt-vobsub";

    public static final String MEDIA_MIMETYPE_TEXT_MATROSKA_SSA = "text/matroska-tt-ssa";

    /**
     * Queried in setVideoFrameRate, first through getParcelParameter and then through
     * getIntParameter as a fallback.
     */
    private static final int KEY_PARAMETER_GET_VIDEO_FRAME_RATE = 2001;

    /**
     * Message codes handled by MediaSubtitleHandler. clearAllMsg removes all five at once, so
     * every code must stay distinct.
     */
    public final static int HIDE_SUBTITLE = 6;

    public final static int SHOW_SUBTITLE = 5;

    public final static int SHOW_IMGSUBTITLE = 9;

    public final static int HIDE_IMGSUBTITLE = 16;

    public final static int SHOW_LASTSUBTITLE = 17;

    /**
     * The player whose state and position drive all timing; it is supplied by the constructor and
     * never replaced.
     */
    private MediaPlayer mMediaPlayer;

    /**
     * Holds mOutOfBandSubtitleTracks, the list of added TrackItems. Each setDataSource replaces it
     * with a fresh instance, and release clears the list.
     */
    private SubtitleExtrator mSubtitleExtrator;

    private WindowManager mWindowManager =  null;

    private WindowManager.LayoutParams wmParams = null;

    private Context mContext;

    /**
     * Chooses the overlay window type in createSubtitleView: TYPE_APPLICATION when true,
     * TYPE_TOAST when false.
     */
    private boolean mIsAppContext;

    /**
     * Candidate files found beside the media in onPrepared; only the first entry is ever used.
     */
    private ArrayList<String> allsubtitlePath = null;

    /**
     * Static flag set by the handler when something is on screen and cleared by hides. The show
     * thread reads it to decide between showing a new cue and updating the current one.
     */
    public static boolean isShowingSubtitle;

    private Uri mUri;

    /**
     * Bound to the looper chosen in setDataSource, and every view change goes through it. It stays
     * null until then, and startSubtitleProcedure gives up while it is null.
     */
    private Handler subtitleHandler;

    /**
     * Kept so that a second start can remove a runnable that was posted but has not yet run.
     */
    private Runnable mSubtitleRunable;

    /**
     * Loop condition of the show thread. startSubtitleProcedure sets it and doRelease clears it,
     * and the loop sees the change at its next check.
     */
    private boolean runSubtitleThread = true;

    private boolean isEmbeededsubtitle = true;

    /**
     * Published by the decode thread only after decoding finishes; the show thread waits while it
     * is null or empty.
     */
    public Map<String, List<SubTitleContent>> subtitleList = null;

    public boolean decodeSubtitleFinish = false;

    /**
     * True while no show thread is running. stopSubtitle waits on mLock until it turns true or a
     * timeout passes.
     */
    public boolean isSubtitleFinished = true;

    public Thread subTitleShowThread = null;

    public TextView mSubTitleText = null;

    private ImageView mSubTitleImg = null;

    private LinearLayout mSubTitleGroup = null;

    /**
     * The bitmap currently in mSubTitleImg. It is recycled when a new one replaces it or when the
     * image is hidden.
     */
    private Bitmap mSubTitleBitmap = null;

    /**
     * Display width from createSubtitleView, passed to picture-subtitle decoding.
     */
    private int mScreenWidth = 0;

    /**
     * The track now playing. selectOrDeselectTrack compares it by reference, while setSubPath
     * compares it by path.
     */
    private TrackItem mSelectedTrackItem;

    private Object mLock = new Object();

    /**
     * Static frame rate used to turn MicroDVD frame numbers into times and to pace .sub polling.
     * It defaults to 25 and is raised to at least 10 after a successful query.
     */
    public static double framePerSec = 25;

    /**
     * When false, showTimedText sends nothing to the listener.
     */
    private boolean mSubtitleState = true;

    public static final String CRLF = System.getProperty("line.separator");

    /**
     * True while a timed-text listener is set; the handler then sends text to that listener
     * instead of the TextView.
     */
    private boolean isInStandardAPIMode;

    /**
     * Set in onPrepared. Before that, getTrackInfoList returns the caller's list untouched.
     */
    private boolean mIsMediaPrepared;

    /**
     * Track index used by onPrepared. An out-of-range value makes it search for files beside the
     * media instead.
     */
    private int mSelectedTrackIndex;

    private int mSubtitleColor = 0;

    private int mSubtitlePosition = 0;

    private int mSubtitleFontSize = 0;

    private int mSubtitleChasetIndex = 0;

    /**
     * Milliseconds added to the player position before cue lookup; negative values delay cues.
     */
    private int mSubtitleOffset = 0;

    /**
     * Starts true so that the first handled message styles the view.
     */
    private boolean mSubtitleChanged = true;

    private String mSubtitleChaset = null;

    /**
     * Only stores the player and initial state. The extractor and the handler stay null until
     * setDataSource runs.
     */
    public MediaPlayerSubTitle(MediaPlayer mediaPlayer) {
        mMediaPlayer = mediaPlayer;

        isInStandardAPIMode = false;
        mIsMediaPrepared = false;
        mSelectedTrackIndex = 0;
    }

    @Override
    public void setDataSource(String path) {
        // A null context leads to appContext false, so the overlay later uses the toast window
        // type.
        setDataSource(null, path);
    }

    @Override
    public void setDataSource(Context context, String path) {
        // Turns a plain path into a file: URI. For example, "/sdcard/a.srt" and "sdcard/a.srt"
        // both become "file:/sdcard/a.srt", while "file:/x" is kept as it is.
        Log.d(TAG,  "setDataSource path(" + path + ") for subtitle" + (context==null));
        File file;
        if (path != null && path.startsWith("file:")) {
            file = new File(path.substring(5));
        } else {
            file = new File(path);
        }

        // If the file is missing, nothing is set up: there is no extractor and no handler, so
        // later calls that need them fail or log.
        if (file.exists()) {
            try {
                if (!path.startsWith("file:")) {
                    if (path.startsWith("/")) {
                        path = "file:" + path;
                    } else {
                        path = "file:/" + path;
                    }
                }
                if (!path.startsWith("file:")) {
                    path = "file:" + path;
                }
                Uri uri = Uri.parse(path);
                if (context == null) {
                    setDataSource(context, uri, false);
                } else {
                    setDataSource(context, uri, true);
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        } else {
            Log.v(TAG,  "has no subtitle files.");
        }
    }

    @Override
    public void setDataSource(Context context, Uri uri) {
        // The appContext flag comes only from whether a context was given.
        setDataSource(context, uri, context != null);
    }

    /**
     * Resets the prepared state and creates a new extractor, which also empties the track list. A
     * handler is created only for content, file or scheme-less URIs; other schemes keep any
     * earlier handler.
     */
    private void setDataSource(Context context, Uri uri, boolean appContext) {
        mSubtitleExtrator = new SubtitleExtrator(context, uri);

        mContext = context;
        mIsAppContext = appContext;
        mUri = uri;
        mIsMediaPrepared = false;
        String scheme = uri.getScheme();
        Log.d(TAG, "setDataSource " + uri + ", scheme: " + scheme
                + ", isAppContext: " + appContext);
        try {
            if (ContentResolver.SCHEME_CONTENT.equals(scheme)
                    || ContentResolver.SCHEME_FILE.equals(scheme)
                    || scheme == null) {
                // The current thread's looper is preferred, so handler messages run on the
                // caller's thread when it has a looper and on the main thread otherwise.
                Looper myLooper = Looper.myLooper();
                if (myLooper == null) {
                    myLooper = Looper.getMainLooper();
                }
                if (myLooper == null) {
                    Log.e(TAG, "Start subtitle thread failed, looper null.");
                    return;
                }
                subtitleHandler = new MediaSubtitleHandler(myLooper);
                getAppContextIfNeed();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns mContext if it is set; otherwise it reads the current Application reflectively
     * through ActivityThread. It returns null on any failure and does not store the result itself.
     */
    private Context getAppContextIfNeed() {
        try {
            if (mContext != null) {
                return mContext;
            }
            final Class<?> activityThreadClass = Class
                    .forName("android.app.ActivityThread");
            final Method method = activityThreadClass
                    .getMethod("currentApplication");
            Application app = (Application) method.invoke(null, (Object[]) null);
            if (app == null) {
                Log.e(TAG, "Get system context failed");
            } else {
                return app;
            }
        } catch (Exception e) {
            Log.e(TAG, "Get system context failed, msg: " + e.getMessage());
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Cancels any pending start, resets SubContentUtil and posts a runnable to the handler. That
     * runnable creates the overlay views and then starts the decode and show threads through
     * subTitleThreadStart.
     */
    private void startSubtitleProcedure(final Context context,
            final Uri uri, final boolean isAppContext, boolean startOutside) {
        if (subtitleHandler == null) {
            Log.e(TAG, "Subtitle handler null");
            return;
        }

        if (mSubtitleRunable != null) {
            subtitleHandler.removeCallbacks(mSubtitleRunable);
        }

        SubContentUtil.reset();

        // Both flags are set before posting, so a stopSubtitle that runs before the runnable still
        // waits for a finish signal.
        runSubtitleThread = true;
        isSubtitleFinished = false;
        mSubtitleRunable = new Runnable() {

            @Override
            public void run() {
                try {
                    // On failure the runnable marks itself finished and notifies mLock, so a
                    // waiting stopSubtitle returns at once instead of waiting out its timeout.
                    if (mContext == null) {
                        mContext = getAppContextIfNeed();
                        if (mContext == null) {
                            Log.e(TAG, "Get context failed");
                            isSubtitleFinished = true;
                            runSubtitleThread = false;
                            synchronized (mLock) {
                                mLock.notify();
                            }
                            return;
                        }
                    }
                    String url = uri.toString();
                    isEmbeededsubtitle = url != null;
                    Log.d(TAG, "Has ext subtitle? " + isEmbeededsubtitle
                            + " - " + runSubtitleThread);
                    if (isEmbeededsubtitle && runSubtitleThread) {
                        // The views are created on the handler's thread, the same thread that
                        // later changes them in handleMessage.
                        createSubtitleView(isAppContext);
                        Log.d(TAG, "Start ext subtitle runner. ");
                        subTitleThreadStart(url);
                    } else {
                        isSubtitleFinished = true;
                        runSubtitleThread = false;
                        synchronized (mLock) {
                            mLock.notify();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        subtitleHandler.post(mSubtitleRunable);
    }

    /**
     * Builds a full-display window that is translucent, not touchable and not focusable, anchored
     * bottom-centre. It holds an image and a text view stacked in a LinearLayout, and both start
     * GONE. Each call adds a new window; doRelease removes only the group in mSubTitleGroup.
     */
    private void createSubtitleView(boolean appContext) {
        mSubTitleText = new TextView(mContext);
        mSubTitleText.setTextSize(43.0F);
        mSubTitleText.setText("");
        mSubTitleText.setGravity(Gravity.CENTER);
        mSubTitleText.setTextColor(Color.WHITE);
        mSubTitleText.setVisibility(View.GONE);

        mSubTitleImg = new ImageView(mContext);
        mSubTitleImg.setVisibility(View.GONE);

        // A 30 px bottom padding lifts subtitles off the screen edge; updateSubtitleView later
        // adds mSubtitlePosition to it.
        mSubTitleText.setPadding(0, 0, 0, 30);
        mSubTitleImg.setPadding(0, 0, 0, 30);

        mWindowManager = (WindowManager) mContext
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        mWindowManager.getDefaultDisplay().getMetrics(metrics);
        mScreenWidth = metrics.widthPixels;
        // The window takes the display's pixel size from DisplayMetrics; the choice of window type
        // depends on the flag.
        wmParams = new WindowManager.LayoutParams(mScreenWidth,
                metrics.heightPixels, appContext ? WindowManager.LayoutParams.TYPE_APPLICATION
                        : WindowManager.LayoutParams.TYPE_TOAST,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                        | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT);
        wmParams.windowAnimations = 0;
        wmParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;

        mSubTitleGroup = new LinearLayout(mContext);
        mSubTitleGroup.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        mSubTitleGroup.addView(mSubTitleImg, lp);
        mSubTitleGroup.addView(mSubTitleText, lp);
        mWindowManager.addView(mSubTitleGroup, wmParams);
    }

    /**
     * Playback control is not mirrored here; the show thread polls the player instead.
     */
    @Override
    public void start() {
    }

    @Override
    public void stop() {
    }

    @Override
    public void pause() {
    }

    @Override
    public void seekTo(int msec) {
    }

    /**
     * Reset does the same as release, including clearing the added tracks.
     */
    @Override
    public void reset() {
        release();
    }

    /**
     * Clears the added out-of-band tracks, so a later onPrepared falls back to searching beside
     * the media.
     */
    @Override
    public void release() {
        if (mSubtitleExtrator != null
                && mSubtitleExtrator.mOutOfBandSubtitleTracks != null) {
            mSubtitleExtrator.mOutOfBandSubtitleTracks.clear();
        }
        doRelease();
    }

    /**
     * Clears the loop flag and detaches the overlay if it is attached. It does not wait for the
     * thread to exit; stopSubtitle adds that wait.
     */
    private void doRelease() {
        try {
            runSubtitleThread = false;
            if (mSubTitleGroup != null) {
                if (mSubTitleGroup.getParent() != null)
                    mWindowManager.removeView(mSubTitleGroup);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setOnPreparedListener() {
    }

    /**
     * Reads a system property reflectively and queries the player only when that property is null,
     * empty or 0; otherwise framePerSec keeps its previous value. A value that is not a number
     * throws in parseInt, lands in the catch, and also leaves the rate unchanged.
     */
    public void setVideoFrameRate() {
        if (!isEmbeededsubtitle) {
            return;
        }
        try {
            // The player's frame rate is only queried when the ffmpeg switch is off
            String ffmpeg_sf = (String) ReflectionUtils.invokeStaticMethod(
                    "android.os.SystemProperties", "get",
                    new Class[] { String.class, String.class },
                    "sys.ffmpeg_sf.switch", null);

            if (ffmpeg_sf == null || "".equals(ffmpeg_sf) || Integer.parseInt(ffmpeg_sf) == 0) {
                Parcel reply = (Parcel) ReflectionUtils.invokeMethod(mMediaPlayer,
                        "getParcelParameter", new Class[] {int.class},
                        KEY_PARAMETER_GET_VIDEO_FRAME_RATE);
                if (reply != null) {
                    framePerSec = reply.readDouble();
                    reply.recycle();

                    // A parcel reply of 0 falls back to the integer query. For example, if both
                    // queries give 0, the clamp below sets the rate to 10, while 23.976 is kept.
                    if (framePerSec == 0) {
                        framePerSec = ((Integer) ReflectionUtils.invokeMethod(mMediaPlayer,
                                "getIntParameter", new Class[]{int.class},
                                KEY_PARAMETER_GET_VIDEO_FRAME_RATE)).intValue();
                        Log.d(TAG, "Try use old interface to get frameRate");
                    }
                }
                if (framePerSec < 10) {
                    framePerSec = 10;
                }
                Log.d(TAG, "onPrepared framePerSec:" + framePerSec);
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Returns false when the player is null or throws, for example in a state where isPlaying is
     * not allowed.
     */
    public boolean isPlaying() {
        if (mMediaPlayer != null) {
            try {
                return mMediaPlayer.isPlaying();
            } catch (Exception ex) {
                return false;
            }
        }
        return false;
    }

    /**
     * Starts two threads: one decodes the whole file and one polls and displays. A null path
     * clears isEmbeededsubtitle and starts neither.
     */
    public void subTitleThreadStart(final String subtitlePath) {
        if (null == subtitlePath || !isEmbeededsubtitle) {
            isEmbeededsubtitle = false;
            return;
        }

        // Clearing the list makes the show thread wait for this decode rather than use the
        // previous file's cues.
        subtitleList = null;
        // A shared holder: the decode thread fills it, and the show thread reads isPictureSub from
        // it and passes it to picture decoding.
        final SubContentUtil.SubtitleDecoderResult decodeResult = new SubContentUtil.SubtitleDecoderResult();
        new Thread() {

            @Override
            public void run() {
                long decodeStartTime = System.currentTimeMillis();
                SubContentUtil.stopDecodeFlag = false;
                isShowingSubtitle = false;
                SubContentUtil.SubtitleDecoderResult result = SubContentUtil.decodeSubtitle2(subtitlePath);
                // For text subtitles the frame rate is fetched and MicroDVD frame-based cues are
                // converted before the map is published, so the show thread never sees unconverted
                // times.
                if (result.isTextSub) {
                    setVideoFrameRate();
                    SubContentUtil.updateMicroDVDSubtitle(result.subtitleContentMap, framePerSec);
                }
                subtitleList = result.subtitleContentMap;
                decodeResult.setResult(result);
                long decodeEndTime = System.currentTimeMillis();
                Log.d(TAG,  "Decode subtitlePath:" + subtitlePath
                        + ", decode time: " + (decodeEndTime - decodeStartTime) + " ms");
                Log.d(TAG,  "result.subtitleContentMap.size()= " + result.subtitleContentMap.size());
                decodeSubtitleFinish = true;
            };

        }.start();

        // currPos is the offset-adjusted player position. showPos is the position at which the
        // last picture was shown, used to detect jumps.
        subTitleShowThread = new Thread() {
            int currPos = 0;

            int showPos = 0;

            public void run() {
                // delay is the current cue's length in milliseconds, lastSubtitle is the cue last
                // sent for display, and nextSubtitle is a picture cue decoded ahead of time.
                boolean needDecodeNext = false;

                int delay = 0;
                SubTitleContent currentSubtitle = null;
                SubTitleContent lastSubtitle = null;
                SubTitleContent nextSubtitle = null;
                while (runSubtitleThread) {
                    if (subtitleList != null && subtitleList.size() != 0
                            && isEmbeededsubtitle) {
                        try {
                            if (isPlaying()) {

                                // For example, a position of 1200 with an offset of -2000 gives
                                // -800, which is then clamped to 0.
                                currPos = mMediaPlayer.getCurrentPosition() + mSubtitleOffset;

                                if (currPos < 0)
                                    currPos = 0;
                            } else {
                                // While paused the loop only sleeps; whatever is on screen stays
                                // until its delayed hide fires.
                                Log.d(TAG,  ">>>>>>>>>>>>>>waiting for isPlaying" );
                                currentSleep(500);
                                continue;
                            }
                        } catch (Exception e) {
                            currentSleep(500);
                            e.printStackTrace();
                            continue;
                        }

                        // Picture subtitles are hidden when the position moved from showPos by
                        // more than the cue length, as after a seek, or when the cue index
                        // changed. For example, with delay 3000, showPos 10000 and currPos 14500,
                        // the gap of 4500 exceeds 3000, so the picture is hidden.
                        if (decodeResult.isPictureSub && ((delay > 0
                                && Math.abs(showPos - currPos) > delay) || (currentSubtitle != null
                                && lastSubtitle != null && currentSubtitle.getmSubTitleIndex() != lastSubtitle
                                .getmSubTitleIndex()))) {
                            clearAllMsg();
                            subtitleHandler.sendEmptyMessage(HIDE_IMGSUBTITLE);
                        }

                        currentSubtitle = SubContentUtil.getCurrentSubTitle(
                                currPos, subtitleList);

                        // A null cue means a gap between cues: pending messages are dropped, a
                        // hide is sent, and the loop retries after 200 ms.
                        if (currentSubtitle == null) {
                            currentSleep(200);
                            clearAllMsg();
                            subtitleHandler.sendEmptyMessage(HIDE_SUBTITLE);
                            continue;
                        }
                        // For a final cue whose end is Integer.MAX_VALUE this is very large; the
                        // branches below cap it at 6000.
                        delay = currentSubtitle.getmSubTitleEndTime()
                                - currentSubtitle.getmSubTitleStartTime();

                        if (!isShowingSubtitle) {// now,no subtitle showing
                            // Text cues are always shown here. Picture cues are shown only when
                            // their index differs from the last one, so the same bitmap is not
                            // decoded twice.
                            if (!decodeResult.isPictureSub
                                    || ((lastSubtitle == null) || (currentSubtitle
                                            .getmSubTitleIndex() != lastSubtitle
                                            .getmSubTitleIndex()))) {
                                if (decodeResult.isPictureSub) {
                                    if (runSubtitleThread
                                            && (!currentSubtitle.hasSubTitleBmp())) {
                                        // A bitmap decoded ahead of time is reused when it belongs
                                        // to this cue's index; otherwise decoding runs
                                        // synchronously on this thread.
                                        if (nextSubtitle != null
                                                && nextSubtitle.hasSubTitleBmp()
                                                && nextSubtitle
                                                        .getmSubTitleIndex() == currentSubtitle
                                                        .getmSubTitleIndex()) {
                                            lastSubtitle = nextSubtitle;
                                            nextSubtitle = null;
                                        } else {
                                            SubContentUtil
                                                    .decodePictureSubtitle(
                                                            subtitlePath,
                                                            currentSubtitle,
                                                            decodeResult,
                                                            mScreenWidth);
                                            lastSubtitle = currentSubtitle;
                                        }
                                    } else {
                                        lastSubtitle = currentSubtitle;
                                    }

                                    // Decoding can take time. If the position has since left the
                                    // cue's window, nothing is shown and the loop looks up the cue
                                    // again.
                                    if (currPos > lastSubtitle
                                            .getmSubTitleEndTime()
                                            || currPos < lastSubtitle
                                                    .getmSubTitleStartTime()) {// end time changed while decoding
                                        currentSubtitle = lastSubtitle;
                                        Log.d(TAG,  "Decode picture, but endtime changed. " );
                                        continue;
                                    } else {
                                        showPos = currPos;

                                        Message msg = new Message();
                                        msg.what = SHOW_IMGSUBTITLE;
                                        msg.obj = lastSubtitle.getmSubTitleBmp();
                                        // Messages are cleared first so an older delayed hide
                                        // cannot cut the new cue short. The hide then runs before
                                        // the show on the handler's queue.
                                        clearAllMsg();
                                        subtitleHandler.sendEmptyMessage(HIDE_IMGSUBTITLE);
                                        subtitleHandler.sendMessage(msg);
                                        // For the final cue the hide is capped at 6 s, and
                                        // SHOW_LASTSUBTITLE clears isShowingSubtitle straight
                                        // away; in listener mode it also sends a null text.
                                        if (lastSubtitle.getmSubTitleEndTime() == Integer.MAX_VALUE) {
                                            if (delay > 6000) {
                                                delay = 6000;
                                            }
                                            subtitleHandler.sendEmptyMessage(SHOW_LASTSUBTITLE);
                                        }
                                        // Cues always stay up for at least one second. For
                                        // example, a 400 ms cue is shown for 1000 ms.
                                        if (delay < 1000) {
                                            delay = 1000;
                                        }
                                        subtitleHandler.sendEmptyMessageDelayed(HIDE_IMGSUBTITLE, delay);

                                        currentSubtitle = lastSubtitle;
                                        // Asks the showing branch on the next pass to decode the
                                        // following picture while this one is on screen.
                                        needDecodeNext = true;
                                    }

                                } else {
                                    // Text cues follow the same steps as pictures: clear, hide,
                                    // show, then a delayed hide of between 1 and 6 seconds.
                                    Message msg = new Message();
                                    msg.what = SHOW_SUBTITLE;
                                    msg.obj = currentSubtitle
                                            .getmSubTitleLine();
                                    clearAllMsg();
                                    subtitleHandler.sendEmptyMessage(HIDE_SUBTITLE);
                                    subtitleHandler.sendMessage(msg);

                                    if (currentSubtitle.getmSubTitleEndTime() == Integer.MAX_VALUE) {
                                        if (delay > 6000) {
                                            delay = 6000;
                                        }
                                        subtitleHandler.sendEmptyMessage(SHOW_LASTSUBTITLE);
                                    }

                                    if (delay < 1000) {
                                        delay = 1000;
                                    }
                                    subtitleHandler.sendEmptyMessageDelayed(HIDE_SUBTITLE, delay);
                                }

                                lastSubtitle = currentSubtitle;
                            } else {
                                // Same picture already handled
                                currentSleep(500);
                                continue;
                            }

                        } else { // now,subtitle showing

                            // While text is showing, a cue with different text replaces it without
                            // a hide in between and gets a fresh hide timer. Consecutive cues with
                            // equal text keep the earlier timer.
                            if (!decodeResult.isPictureSub
                                    && lastSubtitle != null
                                    && currentSubtitle != null
                                    && lastSubtitle.getmSubTitleLine() != null
                                    && (!lastSubtitle.getmSubTitleLine().equals(
                                            currentSubtitle.getmSubTitleLine()))) {
                                clearAllMsg();
                                Message msg = new Message();
                                msg.what = SHOW_SUBTITLE;
                                msg.obj = currentSubtitle.getmSubTitleLine();
                                subtitleHandler.sendMessage(msg);

                                if (currentSubtitle.getmSubTitleEndTime() == Integer.MAX_VALUE) {
                                    if (delay > 6000) {
                                        delay = 6000;
                                    }
                                    subtitleHandler.sendEmptyMessage(SHOW_LASTSUBTITLE);
                                }

                                if (delay < 1000) {
                                    delay = 1000;
                                }
                                subtitleHandler.sendEmptyMessageDelayed(HIDE_SUBTITLE, delay);
                                lastSubtitle = currentSubtitle;
                            } else if (needDecodeNext && lastSubtitle != null
                                    && currentSubtitle != null) {
                                // Pre-decode the next picture subtitle

                                if (nextSubtitle != null) {
                                    nextSubtitle.recycleSubTitleBmp();
                                }

                                nextSubtitle = SubContentUtil
                                        .getNextSubtitleContent(
                                                currentSubtitle, subtitleList);
                                if (nextSubtitle != null) {
                                    if (!nextSubtitle.hasSubTitleBmp()) {
                                        SubContentUtil.decodePictureSubtitle(
                                                subtitlePath, nextSubtitle,
                                                decodeResult, mScreenWidth);
                                        Log.d(TAG,  "Decode next subtitle: "
                                                + nextSubtitle.getmSubTitleIndex() + ", "
                                                + (currentSubtitle.getmSubTitleIndex()));
                                    }
                                }
                                needDecodeNext = false;
                            }
                        }

                        // .sub files are polled every framePerSec ms, at least 10, for pictures,
                        // and ten times that for text. For example, at 25 fps that is 25 ms for
                        // pictures and 250 ms for text. All other files are polled every 500 ms.
                        if (subtitlePath.endsWith(".sub")) {
                            Long microDVDSleepTime = framePerSec > 10 ?
                                    (long) framePerSec : 10;
                            if (!decodeResult.isPictureSub) {
                                microDVDSleepTime = microDVDSleepTime * 10;
                            }
                            currentSleep(microDVDSleepTime);
                        } else {
                            currentSleep(500);
                        }
                    } else {
                        Log.d(TAG,  ">>>>>>>>>>>>>>waiting for decode subtitle finish" );
                        currentSleep(500);
                    }
                }

                Log.d(TAG,  "show_subtitle and delay time:" + delay + " ms" );

                // Bitmaps still held by this thread are recycled once the loop ends.
                if (nextSubtitle != null) {
                    nextSubtitle.recycleSubTitleBmp();
                }

                if (currentSubtitle != null) {
                    currentSubtitle.recycleSubTitleBmp();
                }

                // Marking the thread finished and notifying under mLock releases a stopSubtitle
                // waiting in mLock.wait.
                synchronized (mLock) {
                    isSubtitleFinished = true;
                    try {
                        mLock.notify();
                    } catch (Exception ex) {
                    }
                }
            }
        };
        subTitleShowThread.start();
    }

    /**
     * An interrupt is only printed; the caller's loop keeps going.
     */
    private void currentSleep(long time) {
        try {
            Thread.sleep(time);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Drops every pending show and hide, including delayed ones, so stale timers cannot act on a
     * new cue. It does nothing while the handler is null.
     */
    private void clearAllMsg() {
        if (subtitleHandler != null) {
            subtitleHandler.removeMessages(HIDE_IMGSUBTITLE);
            subtitleHandler.removeMessages(HIDE_SUBTITLE);
            subtitleHandler.removeMessages(SHOW_SUBTITLE);
            subtitleHandler.removeMessages(SHOW_LASTSUBTITLE);
            subtitleHandler.removeMessages(SHOW_IMGSUBTITLE);
        }
    }

    @Override
    public void onMessageReceived(int what, int arg1, int arg2) {
        switch (what) {
        case MEDIA_PREPARED: {
            onPrepared();
            break;
        }
        }
    }

    /**
     * Marks the media prepared. Any in-band subtitle track takes precedence, and then no external
     * file is started. Otherwise the selected out-of-band track is used, or else the first file
     * SubContentUtil finds for mUri. Any exception, such as a missing extractor, is printed and
     * nothing starts.
     */
    private void onPrepared() {
        try {
            TrackInfo[] trackInfos = mMediaPlayer.getTrackInfo();
            mIsMediaPrepared = true;
            if (hasInbandSubtitle(trackInfos)) {
                Log.d(TAG, "Default use inband subtile");
                return;
            }

            if (mSelectedTrackIndex >= 0
                    && mSelectedTrackIndex < mSubtitleExtrator.mOutOfBandSubtitleTracks.size()) {
                setSubPath(mSubtitleExtrator.mOutOfBandSubtitleTracks
                        .get(mSelectedTrackIndex).getPath());
                Log.d(TAG, "[onPrepared] use mOutOfBandSubtitleTracks");
            } else if (mUri != null){
                stopSubtitle();
                allsubtitlePath = SubContentUtil.getSubTitleFile(mContext, mUri);
                if (allsubtitlePath != null && allsubtitlePath.size() > 0
                        && allsubtitlePath.get(0) != null) {
                    String path = allsubtitlePath.get(0);
                    String mimeType = null;
                    if (isVobSub(path)) {
                        mimeType = MEDIA_MIMETYPE_TEXT_MATROSKA_VOBSUB;
                    }
                    if (setSubPath(path)) {
                        // The found file becomes the selected track only when it started, but it
                        // is not added to the out-of-band list.
                        mSelectedTrackItem = createTrackInfo(path, mimeType);
                    }
                    Log.d(TAG, "[onPrepared] use mUri --> subtitle");
                }
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * True for a path ending in .sub or .idx whose sibling .idx exists. For example, "/m/a.sub"
     * checks for "/m/a.idx". The suffix test is case-sensitive.
     */
    private boolean isVobSub(String subPath) {
        if (subPath != null && !"".equals(subPath)) {
            if (subPath.endsWith(".sub") || subPath.endsWith(".idx")) {
                String idx = subPath.substring(0, subPath.lastIndexOf(".")) + ".idx";
                if (new File(idx).exists()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * True as soon as any track is of the timed-text or subtitle type; a null array counts as
     * none.
     */
    private boolean hasInbandSubtitle(TrackInfo[] tracks) {
        if (tracks == null) {
            return false;
        }

        for (TrackInfo track : tracks) {
            if (track.getTrackType() == TrackInfo.MEDIA_TRACK_TYPE_TIMEDTEXT
                    || track.getTrackType() == TrackInfo.MEDIA_TRACK_TYPE_SUBTITLE) {
                return true;
            }
        }
        return false;
    }

    /**
     * Always returns true and does nothing with the holder.
     */
    public boolean setSubDisplay(SurfaceHolder holder) {
        return true;
    }

    /**
     * Dispatches on the method name, and unknown names are ignored. addTimedTextSource runs only
     * when both arguments are Strings, so a null mime type skips it. The other branches cast
     * directly, so wrong argument types throw ClassCastException.
     */
    @Override
    public void invoke(String method, Object params1, Object params2) {
        Log.d(TAG, "[" + method + "] params1: "
        + params1 + ", params2: " + params2);
        if ("addTimedTextSource".equals(method)) {
            if (params1 instanceof String && params2 instanceof String) {
                addTimedTextSource((String) params1, (String) params2);
            }
        } else if ("getTrackInfoList".equals(method)) {
            if (params2 != null) {
                getTrackInfoList((Vector<TrackInfo>) params2);
            }
        } else if ("selectOrDeselectTrack".equals(method)) {
            if (params1 != null && params2 != null) {
                selectOrDeselectTrack((Integer)params1, (Boolean) params2);
            }
        } else if ("setOnTimedTextListener".equals(method)) {
            if (params1 != null) {
                setOnTimedTextListener(params1);
            }
        }
    }

    /**
     * Only registers the track after checking it with getRealSubtitlePath, which may swap .idx for
     * .sub. It does not start playback and returns false for a missing or unsupported file.
     */
    private boolean addTimedTextSource(String path, String mimeType) {
        if (path == null || "".equals(path)) {
            Log.w(TAG, "Invalid subtitle path, null. ");
            return false;
        }

        path = getRealSubtitlePath(path);
        Log.d(TAG, "[addTimedTextSource] subtitle path: " + path);
        if (path != null) {
            addTrackInfo(path, mimeType);
        } else {
            return false;
        }
        return true;
    }

    /**
     * A null listener switches the handler back to drawing in the overlay; a non-listener object
     * throws ClassCastException on the cast.
     */
    public void setOnTimedTextListener(Object timedTextListener) {
        Log.d(TAG, "setOnTimedTextListener (2) ");
        mOnTimedTextListener = (MediaPlayer.OnTimedTextListener) timedTextListener;
        if (mOnTimedTextListener == null) {
            isInStandardAPIMode = false;
        } else {
            isInStandardAPIMode = true;
        }
    }

    public boolean setSubPath(String subPath) {
        return setSubPath(subPath, null);
    }

    /**
     * Returns true for any valid path, even when the same selected path is already running and
     * nothing restarts. It does not update mSelectedTrackItem; callers do that on success.
     */
    public boolean setSubPath(String subPath, String mimeType) {
        Log.d(TAG, "Set subtitle path: " + subPath);
        if (subPath == null || "".equals(subPath)) {
            Log.w(TAG, "Invalid subtitle path, null. ");
            return false;
        }

        subPath = getRealSubtitlePath(subPath);
        Log.d(TAG, "Real subtitle path: " + subPath);
        if (subPath != null) {
            if (mSelectedTrackItem != null
                    && subPath.equals(mSelectedTrackItem.getPath())
                    && runSubtitleThread) {
                Log.d(TAG, "[setSubPath] already start subtitle path: " + subPath);
            } else {
                stopSubtitle();
                startSubtitle(subPath);
            }
            return true;
        } else {
            Log.w(TAG, "Invalid subtitle path. ");
            return false;
        }
    }

    /**
     * Uri.parse of a plain path gives a URI without a scheme. The context and window flag come
     * from the last setDataSource.
     */
    private void startSubtitle(String subtitlePath) {
        startSubtitleProcedure(mContext, Uri.parse(subtitlePath), mIsAppContext, true);
    }

    /**
     * Detaches the overlay and clears the loop flag, then waits up to 1.5 s for the show thread to
     * signal. If it has not finished by then, only a warning is logged and the caller goes on.
     */
    private void stopSubtitle() {
        Log.d(TAG, "stopSubtitle... ");
        doRelease();
        synchronized (mLock) {
            if (!isSubtitleFinished) {
                try {
                    Log.d(TAG, "Waiting subtitle finish... ");
                    mLock.wait(1500);
                    Log.d(TAG, "Subtitle may be finished. ");
                } catch (Exception ex) {
                }
            }
        }
        if (!isSubtitleFinished) {
            Log.w(TAG, "Subtitle still running. ");
        }
    }

    /**
     * Duplicates are judged by indexOf, which uses TrackItem.equals. The newly created item is
     * returned even when an equal one was already stored, and selectOrDeselectTrack compares
     * stored items by reference.
     */
    public TrackItem addTrackInfo(String subtitlePath, String mimeType) {
        TrackItem trackItem = createTrackInfo(subtitlePath, mimeType);
        if (mSubtitleExtrator.mOutOfBandSubtitleTracks.indexOf(trackItem) < 0) {
            mSubtitleExtrator.mOutOfBandSubtitleTracks.add(trackItem);
        }
        Log.d(TAG, "addTrackInfo size: " + mSubtitleExtrator.mOutOfBandSubtitleTracks.size()
                + ", path: " + subtitlePath);
        return trackItem;
    }

    /**
     * VobSub, found by mime type or by a sibling .idx, becomes the subtitle type; everything else
     * becomes timed text. The language is always "und".
     */
    public TrackItem createTrackInfo(String path, String mimeType) {
        int type;
        if (MEDIA_MIMETYPE_TEXT_MATROSKA_VOBSUB.equals(mimeType) || isVobSub(path)) {
            type = TrackInfo.MEDIA_TRACK_TYPE_SUBTITLE;
        } else {
            type = TrackInfo.MEDIA_TRACK_TYPE_TIMEDTEXT;
        }

        TrackItem trackItem = new TrackItem();
        trackItem.setTrackType(type);
        trackItem.setMime(mimeType);
        trackItem.setPath(path);
        trackItem.setLanguage("und");
        return trackItem;
    }

    public Vector<TrackInfo> getTrackInfoList() {
        return mSubtitleExtrator.getTrackInfo();
    }

    /**
     * Appends one TrackInfo per out-of-band track to the caller's vector, built reflectively from
     * a Parcel. The layout is type, language, mime, three extra ints only for the subtitle type,
     * then a final 1. If construction fails, the list is returned with only the entries added so
     * far.
     */
    public Vector<TrackInfo> getTrackInfoList(Vector<TrackInfo> list) {
        if (!mIsMediaPrepared) {
            Log.d(TAG, "[getTrackInfoList] media player doesn't prepared");
            return list;
        }
        Log.d(TAG, "mOutOfBandSubtitleTracks size: "
                + mSubtitleExtrator.mOutOfBandSubtitleTracks.size());
        Class clazz = TrackInfo.class;
        Class[] args = { android.os.Parcel.class };
        for (TrackItem track : mSubtitleExtrator.mOutOfBandSubtitleTracks) {
            Parcel parcel = Parcel.obtain();
            parcel.writeInt(track.getTrackType());
            parcel.writeString(track.getLanguage());
            parcel.writeString(track.getMime());
            if (track.getTrackType() == TrackInfo.MEDIA_TRACK_TYPE_SUBTITLE) {
                parcel.writeInt(0);
                parcel.writeInt(0);
                parcel.writeInt(0);
            }
            parcel.writeInt(1);
            // The parcel is rewound so the TrackInfo constructor reads it from the start.
            parcel.setDataPosition(0);

            Object object = ReflectionUtils.newInstance(clazz, args, parcel);
            parcel.recycle();
            if (object == null) {
                Log.d(TAG, "getTrackInfoList: null");
                return list;
            }
            TrackInfo info = (TrackInfo) object;
            list.add(info);
        }
        return list;
    }

    public void selectTrack(int index) {
        selectOrDeselectTrack(index, true);
    }

    public void deselectTrack(int idx) {
        selectOrDeselectTrack(idx, false);
    }

    /**
     * The listener is sent null only when subtitles were disabled before this call. Disabling
     * itself sends nothing; showTimedText simply stops sending.
     */
    public void enableSubtitle(boolean enabled) {
        if (!mSubtitleState) {
            notifyTimedTextListener(null);
        }
        mSubtitleState = enabled;
        Log.e(TAG, "[enableSubtitle] mSubtitleState = " + mSubtitleState);
    }

    /**
     * The index is stored before it is validated, so an invalid index makes a later onPrepared
     * search beside the media. Selecting the same stored item does nothing, and deselecting stops
     * playback only if that item is the selected one.
     */
    public void selectOrDeselectTrack(int index, boolean select) {
        mSelectedTrackIndex = index;
        if (index < 0
                || index >= mSubtitleExtrator.mOutOfBandSubtitleTracks.size()) {
            Log.e(TAG, "[selectOrDeselectTrack] Invalid index track. ");
            return;
        }
        Log.d(
                TAG,
                "[selectOrDeselectTrack] index track: "
                        + index
                        + ",     total size: "
                        + mSubtitleExtrator.mOutOfBandSubtitleTracks.size());
        TrackItem item = mSubtitleExtrator.mOutOfBandSubtitleTracks.get(index);
        if (select) {
            if (mSelectedTrackItem == item) {
                Log.d(TAG, "[selectOrDeselectTrack] already select index: " + index);
            } else {

                if (setSubPath(item.getPath())) {
                    mSelectedTrackItem = item;
                }
            }
        } else if (mSelectedTrackItem == item) {
            mSelectedTrackItem = null;
            stopSubtitle();
        }
    }

    /**
     * Strips a "file:" prefix and requires the file to exist. A .idx path maps to its sibling
     * .sub, which must also exist; for example, "file:/m/A.IDX" becomes "/m/A.sub". Other paths
     * must end with one of the SUBTITLETYPESTR suffixes, compared case-insensitively.
     */
    public String getRealSubtitlePath(String subPath) {
        if (subPath != null && subPath.startsWith("file:")) {
            subPath = subPath.substring(5);
        }

        if (!new File(subPath).exists()) {
            return null;
        }

        String lowercasePath = subPath.toLowerCase();
        if (lowercasePath.endsWith(".idx")) {
            String path = subPath.substring(0, subPath.lastIndexOf("."))
                    + ".sub";
            if (!new File(path).exists()) {
                return null;
            }
            return path;
        } else {
            boolean valid = false;
            for (String type : SubContentUtil.SUBTITLETYPESTR) {
                if (lowercasePath.endsWith(type)) {
                    valid = true;
                    break;
                }
            }
            if (valid) {
                return subPath;
            } else {
                return null;
            }
        }
    }

    /**
     * A positive offset makes cues appear earlier: with an offset of 500 at position 10000, lookup
     * uses 10500.
     */
    public void setSubtitleOffset(int offset) {
        this.mSubtitleOffset = offset;
    }

    /**
     * Runs on the looper chosen in setDataSource, and every overlay view change happens here.
     */
    class MediaSubtitleHandler extends Handler {

        public MediaSubtitleHandler(Looper mainLooper) {
            super(mainLooper);
        }

        @Override
        public void handleMessage(Message msg) {
            updateSubtitleView();
            switch (msg.what) {
            case SHOW_SUBTITLE:
                if (isInStandardAPIMode) {
                    showTimedText((String) msg.obj, getCurrentPosition());
                } else {
                    if (mSubTitleText.getVisibility() != View.VISIBLE) {
                        mSubTitleText.setVisibility(View.VISIBLE);
                    }
                    // Html.fromHtml renders <br> and other markup in cue lines.
                    mSubTitleText.setText(Html.fromHtml((String) msg.obj));
                }
                isShowingSubtitle = true;
                break;
            case HIDE_SUBTITLE:
                // In listener mode the listener gets null and isShowingSubtitle stays set; it is
                // cleared only in the overlay branch and by SHOW_LASTSUBTITLE.
                if (isInStandardAPIMode && isShowingSubtitle) {
                    notifyTimedTextListener(null);
                } else if (mSubTitleText != null) {
                    // Blank text is set instead of hiding the view, so the TextView stays VISIBLE
                    // between cues.
                    mSubTitleText.setText("         \t");
                    isShowingSubtitle = false;
                } else {
                    // If the text view does not exist yet, the hide is retried every 500 ms.
                    sendEmptyMessageDelayed(HIDE_SUBTITLE, 500);
                }
                break;

            case SHOW_IMGSUBTITLE:

                Log.d(TAG,  "----> TIMED_IMG_SUBTITLE:" + msg.obj);

                if (mSubTitleImg.getVisibility() != View.VISIBLE) {
                    mSubTitleImg.setVisibility(View.VISIBLE);
                }
                Bitmap cur = (Bitmap) msg.obj;

                // The new bitmap is attached before the old one is recycled, so the ImageView
                // never holds a recycled bitmap.
                mSubTitleImg.setImageBitmap(cur);
                if (mSubTitleBitmap != null && !mSubTitleBitmap.isRecycled()) {
                    mSubTitleBitmap.recycle();
                }
                mSubTitleBitmap = cur;
                isShowingSubtitle = true;
                break;
            case HIDE_IMGSUBTITLE:
                // The image is detached before the bitmap is recycled, for the same reason.
                mSubTitleImg.setImageBitmap(null);
                isShowingSubtitle = false;
                if (mSubTitleBitmap != null && !mSubTitleBitmap.isRecycled()) {
                    mSubTitleBitmap.recycle();
                }
                break;
            case SHOW_LASTSUBTITLE:
                if (isInStandardAPIMode && isShowingSubtitle) {
                    notifyTimedTextListener(null);
                }
                isShowingSubtitle = false;
                break;
            default:
                break;
            }
        }
    }

    /**
     * Returns without sending anything while disabled, and null text clears the listener. When the
     * text starts with '<', every tag not starting with br is removed, and then <br> becomes
     * "\r\n". For example, "<i>Hi</i><br>there" becomes "Hi\r\nthere".
     */
    public void showTimedText(String text, int currPos) {
        if (!mSubtitleState) {
            return;
        }

        if (text == null) {
            notifyTimedTextListener(null);
            return;
        }
        if (text.startsWith("<")) {
            text = text.replaceAll("<(?!br).*?>", "");
        }
        text = text.replaceAll("<br>", "\r\n");

        // The parcel is a sequence of tag and value ints with the text as a length-prefixed byte
        // array, and it is fed to the TimedText constructor.
        Parcel p = Parcel.obtain();
        p.writeInt(KEY_LOCAL_SETTING);
        p.writeInt(KEY_START_TIME);
        p.writeInt(currPos);
        p.writeInt(KEY_STRUCT_TEXT);
        // getBytes without arguments encodes the text in the platform default charset.
        byte[] buf = text.getBytes();
        p.writeInt(buf.length);
        p.writeByteArray(buf);

        p.writeInt(KEY_STRUCT_STYLE_LIST);
        p.writeInt(KEY_TEXT_COLOR_RGBA);
        p.writeInt(mSubtitleColor);
        p.writeInt(KEY_FONT_SIZE);
        p.writeInt(mSubtitleFontSize);
        p.writeInt(KEY_STRUCT_TEXT_POS);
        p.writeInt(mSubtitlePosition);
        p.writeInt(0);
        p.writeInt(0);
        p.writeInt(0);
        TimedText timedText = new TimedText(p);
        p.recycle();
        notifyTimedTextListener(timedText);
    }

    private MediaPlayer.OnTimedTextListener mOnTimedTextListener;

    /**
     * Does nothing unless both a listener and a player exist.
     */
    private void notifyTimedTextListener(TimedText timedText) {
        if (mOnTimedTextListener != null && mMediaPlayer != null) {
            mOnTimedTextListener.onTimedText(mMediaPlayer, timedText);
        }
    }

    /**
     * Returns 0 when the player throws.
     */
    public int getCurrentPosition() {
        try {
            return mMediaPlayer.getCurrentPosition();
        } catch (Exception ex) {
            return 0;
        }
    }

    /**
     * Turns each CRLF separator into <br>, then posts a show and a delayed hide. For example,
     * "a\nb\nc" becomes "a<br>b<br>c", and a leading separator is dropped. Text with no separator
     * leaves res empty, so src is kept.
     */
    MediaPlayer.OnTimedTextListener mTimeTextListener = new MediaPlayer.OnTimedTextListener() {

        @Override
        public void onTimedText(MediaPlayer mp, TimedText text) {
            if (mp == null || text == null) {
                return;
            }

            String src = text.getText();
            if (src == null) {
                return;
            }
            // Replace line separators with <br> for Html rendering
            int i = 0;
            int pos1 = 0;
            int lastNewLineStartPos = src.lastIndexOf(CRLF);
            String res = "";
            while (i >= 0 && i < src.length()) {
                i = src.indexOf(CRLF, pos1);
                if (i == 0) {
                    pos1 = i + CRLF.length();
                    continue;
                } else {
                    if (i >= 1) {
                        res += src.substring(pos1, i);
                        res += "<br>";
                        pos1 = i + CRLF.length();
                    }
                }
                if (lastNewLineStartPos >= 0 && i == lastNewLineStartPos) {
                    res += src.substring(lastNewLineStartPos + CRLF.length());
                    break;
                }
            }

            if (res != "") {
                src = res;
            }
            int subtitle_delay_time = 1000;
            if (mp != null) {
                // The display time comes from a player int parameter, and anything under 100
                // becomes 1000 ms.
                subtitle_delay_time = mp.getIntParameter(1999);
            }

            if (subtitle_delay_time < 100) {
                subtitle_delay_time = 1000;
            }
            Message msg = new Message();
            msg.what = SHOW_SUBTITLE;
            msg.obj = src;

            subtitleHandler.sendMessage(msg);
            subtitleHandler.sendEmptyMessageDelayed(HIDE_SUBTITLE,
                    subtitle_delay_time);
        }
    };

    /**
     * Indices 0 to 5 select fixed opaque ARGB values, and any other index gets the same value as
     * 0. The new colour reaches the listener on the next showTimedText.
     */
    public void setSubtitleColor(int colorIndex) {
        switch (colorIndex) {
        case 0:
            mSubtitleColor = 0xffffffff;
            break;
        case 1:
            mSubtitleColor = 0xff000000;
            break;
        case 2:
            mSubtitleColor = 0xffff0000;
            break;
        case 3:
            mSubtitleColor = 0xffffff00;
            break;
        case 4:
            mSubtitleColor = 0xff0000ff;
            break;
        case 5:
            mSubtitleColor = 0xff00ff00;
            break;
        default:
            mSubtitleColor = 0xffffffff;
            break;
        }
    }

    /**
     * Marks a restyle only when the value actually changes.
     */
    public void setSubtitlePosition(int subtitlePos) {
        if (mSubtitlePosition != subtitlePos) {
            mSubtitleChanged = true;
        }
        mSubtitlePosition = subtitlePos;
    }

    public void setSubtitleSize(int size) {
        if (mSubtitleFontSize != size) {
            mSubtitleChanged = true;
        }
        mSubtitleFontSize = size;
    }

    /**
     * Maps indices 0 to 28 to charset names; any other index sets null. Only a change of index
     * marks a restyle.
     */
    public void setSubtitleChaset(int index) {
        if (mSubtitleChasetIndex != index) {
            mSubtitleChanged = true;
        }
        mSubtitleChasetIndex = index;
        switch (index) {
        case 0:
            mSubtitleChaset = "Big5";
            break;
        case 1:
            mSubtitleChaset = "UTF-8";
            break;
        case 2:
            mSubtitleChaset = "ISO-8859-1";
            break;
        case 3:
            mSubtitleChaset = "ISO-8859-2";
            break;
        case 4:
            mSubtitleChaset = "ISO-8859-3";
            break;
        case 5:
            mSubtitleChaset = "ISO-8859-4";
            break;
        case 6:
            mSubtitleChaset = "ISO-8859-5";
            break;
        case 7:
            mSubtitleChaset = "ISO-8859-6";
            break;
        case 8:
            mSubtitleChaset = "ISO-8859-7";
            break;
        case 9:
            mSubtitleChaset = "ISO-8859-8";
            break;
        case 10:
            mSubtitleChaset = "ISO-8859-9";
            break;
        case 11:
            mSubtitleChaset = "ISO-8859-10";
            break;
        case 12:
            mSubtitleChaset = "TIS-620";
            break;
        case 13:
            mSubtitleChaset = "ISO-8859-13";
            break;
        case 14:
            mSubtitleChaset = "ISO-8859-14";
            break;
        case 15:
            mSubtitleChaset = "ISO-8859-15";
            break;
        case 16:
            mSubtitleChaset = "ISO-8859-16";
            break;
        case 17:
            mSubtitleChaset = "UTF-16LE";
            break;
        case 18:
            mSubtitleChaset = "UTF-16BE";
            break;
        case 19:
            mSubtitleChaset = "GBK";
            break;
        case 20:
            mSubtitleChaset = "windows-1250";
            break;
        case 21:
            mSubtitleChaset = "windows-1251";
            break;
        case 22:
            mSubtitleChaset = "windows-1252";
            break;
        case 23:
            mSubtitleChaset = "windows-1253";
            break;
        case 24:
            mSubtitleChaset = "windows-1254";
            break;
        case 25:
            mSubtitleChaset = "windows-1255";
            break;
        case 26:
            mSubtitleChaset = "windows-1256";
            break;
        case 27:
            mSubtitleChaset = "windows-1257";
            break;
        case 28:
            mSubtitleChaset = "windows-1258";
            break;
        default:
            mSubtitleChaset = null;
            break;
        }
    }

    private void updateSubtitleView() {

        // Every handled message passes through here first. The cached Android view is restyled
        // only when mSubtitleChanged is set; the timed-text path reads the three fields directly.
        // mSubtitleChanged is cleared only after a restyle, so the next change of position, size
        // or charset index triggers another one. A colour change alone does not set the flag.
        if (mSubTitleText != null && mSubtitleChanged) {
            mSubtitleChanged = false;
            mSubTitleText.setTextSize(mSubtitleFontSize);
            mSubTitleText.setTextColor(mSubtitleColor);
            // Position shifts both paddings. For example, a position of 20 gives a top padding of
            // 20 and a bottom padding of 50.
            mSubTitleText.setPadding(0, mSubtitlePosition + 0, 0, mSubtitlePosition + 30);
            mSubTitleImg.setPadding(0, mSubtitlePosition + 0, 0, mSubtitlePosition + 30);
        }
    }
}

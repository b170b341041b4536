/*
 * Finds out-of-band subtitle files for a media Uri on a background thread and exposes them as
 * MediaPlayer.TrackInfo objects. The constructor starts ProbeThread at once; the thread asks
 * SubContentUtil for candidate paths, turns each path with a known extension into a TrackItem, and
 * sets mProbeDone when it ends. getTrackInfo returns an empty list until mProbeDone is set, then
 * builds one TrackInfo per stored TrackItem through a Parcel. stopProbeThread interrupts the
 * probe, which then stops before the next file.
 */
package android.media;

import android.content.Context;
import android.media.subtitle.TrackItem;
import android.media.utils.ReflectionUtils;
import android.media.utils.SubContentUtil;
import android.net.Uri;
import android.os.Parcel;
import android.util.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.Vector;

public class SubtitleExtrator {
    public final static String MIME_SUBTITLE_SSA = "SSA";
    public final static String MIME_SUBTITLE_ASS = "ASS";
    public final static String MIME_SUBTITLE_SUB = "SUB";
    public final static String MIME_SUBTITLE_PGS = "PGS";
    public final static String MIME_SUBTITLE_SRT = "SRT";

    public final static int MEDIA_TRACK_TYPE_UNKNOWN = 0;
    public final static int MEDIA_TRACK_TYPE_VIDEO = 1;
    public final static int MEDIA_TRACK_TYPE_AUDIO = 2;
    public final static int MEDIA_TRACK_TYPE_TIMEDTEXT = 3;
    public final static int MEDIA_TRACK_TYPE_SUBTITLE = 4;

    public static final String MEDIA_MIMETYPE_TEXT_MATROSKA_SSA = "text/matroska-tt-ssa";
    public static final String MEDIA_MIMETYPE_TEXT_MATROSKA_VOBSUB = "text/matroska-tt-vobsub";

    /**
     * the out-of-band subtitle tracks found by the probe.
     */
    public Vector<TrackItem> mOutOfBandSubtitleTracks = null;
    /**
     * Reused by every getTrackInfo call and cleared at its start, so a list returned earlier is
     * emptied and refilled by the next call.
     */
    private Vector<MediaPlayer.TrackInfo> mTrackList = null;
    private Thread mProbeThread = null;
    /**
     * a boolean flag which reflects whether the probe is done or not.
     */
    public boolean mProbeDone = false;
    private static final String TAG = "SubtitleExtrator";

    public SubtitleExtrator(Context context, Uri uri) {
        mOutOfBandSubtitleTracks = new Vector<TrackItem>();
        mOutOfBandSubtitleTracks.clear();

        mTrackList = new Vector<MediaPlayer.TrackInfo>();
        mTrackList.clear();

        mProbeDone = false;
        // The probe starts here, so getTrackInfo can return an empty list until the thread
        // finishes.
        mProbeThread = new Thread(new ProbeThread(context, uri));
        mProbeThread.start();
    }

    public void stopProbeThread() {
        // Only sets the interrupt flag; the loop in ProbeThread checks it before each file.
        if (mProbeThread != null && mProbeThread.isAlive()) {
            mProbeThread.interrupt();
        }
    }

    /**
     * @return the probed tracks, or an empty list while the probe is still running
     */
    public Vector<MediaPlayer.TrackInfo> getTrackInfo() {
        mTrackList.clear();
        if (!mProbeDone) {
            Log.d(TAG, "Probe Subtitle Thread is Running, Wait...");
            return mTrackList;
        }
        Log.d(TAG, "mOutOfBandSubtitleTracks size: " + mOutOfBandSubtitleTracks.size());
        for (TrackItem itemTrack : mOutOfBandSubtitleTracks) {
            Parcel p = Parcel.obtain();
            MediaPlayer.TrackInfo tick;
            // Serialize the track in the layout read by TrackInfo's Parcel constructor.
            p.writeInt(itemTrack.getTrackType());
            p.writeString(itemTrack.getLanguage());
            p.writeString(itemTrack.getMime());
            // Subtitle-type tracks get three zero ints after the mime; timed-text tracks do not.
            if (itemTrack.getTrackType() == MEDIA_TRACK_TYPE_SUBTITLE) {
                p.writeInt(0);
                p.writeInt(0);
                p.writeInt(0);
            }
            p.writeInt(1);
            // reset
            p.setDataPosition(0);
            // The Parcel constructor is reached by reflection, and the Parcel is recycled once it
            // returns.
            tick = (MediaPlayer.TrackInfo) ReflectionUtils.newInstance(MediaPlayer.TrackInfo.class,
                    new Class[] { Parcel.class }, p);
            p.recycle();
            // One failed construction discards the tracks already built and returns an empty list.
            if (tick == null) {
                Log.d(TAG, "getTrackInfoList: null");
                mTrackList.clear();
                return mTrackList;
            }
            MediaPlayer.TrackInfo finalTrackInfo = tick;
            mTrackList.add(finalTrackInfo);
        }
        return mTrackList;
    }

    private void probeOneSubtitle(String videoPath) {
        // A path whose extension is not recognised is logged and skipped, so the track list can be
        // shorter than the path list.
        if (getMimeForUri(videoPath) != null) {
            TrackItem trackInfo = null;
            trackInfo = createTrackInfo(videoPath, getMimeForUri(videoPath));
            mOutOfBandSubtitleTracks.add(trackInfo);
        } else {
            Log.e(TAG, "probeOneSubtitle error...path=" + videoPath);
        }
    }

    private String getMimeForUri(String path) {
        // Matching uses the exact lower-case suffix: "movie.srt" gives SRT, while "movie.SRT" and
        // "movie.idx" give null.
        if (path.endsWith(".srt")) {
            return MIME_SUBTITLE_SRT;
        } else if (path.endsWith(".ass")) {
            return MIME_SUBTITLE_ASS;
        } else if (path.endsWith(".ssa")) {
            return MIME_SUBTITLE_SSA;
        } else if (path.endsWith(".sub")) {
            return MIME_SUBTITLE_SUB;
        } else if (path.endsWith(".pgs")) {
            return MIME_SUBTITLE_PGS;
        }
        return null;
    }

    /**
     * create and return the TrackItem for a subtitle file.
     * 
     * @param path
     * @param mime
     * @return TrackItem
     */
    private TrackItem createTrackInfo(String path, String mime) {
        int trackType = MEDIA_TRACK_TYPE_SUBTITLE;
        // With the names that getMimeForUri returns, this yields TIMEDTEXT, as for "movie.srt";
        // isVobSub below then switches to SUBTITLE for "movie.sub" when "movie.idx" exists.
        if (MEDIA_MIMETYPE_TEXT_MATROSKA_VOBSUB.equals(mime)) {
            trackType = MEDIA_TRACK_TYPE_SUBTITLE;
        } else {
            trackType = MEDIA_TRACK_TYPE_TIMEDTEXT;
        }
        if (isVobSub(path)) {
            trackType = MEDIA_TRACK_TYPE_SUBTITLE;
        }

        TrackItem trackInfo = new TrackItem();
        trackInfo.setTrackType(trackType);
        trackInfo.setMime(mime);
        trackInfo.setPath(path);
        // Language is always "und", which getTrackInfo writes into the Parcel.
        trackInfo.setLanguage("und");
        return trackInfo;
    }

    /**
     * check the path is VobSub or not.
     * 
     * @param path
     *            the subtitle file path.
     * @return true if a matching .idx file exists, false if not.
     */
    private boolean isVobSub(String path) {
        // A null or empty path is never VobSub.
        if (path != null && !"".equals(path)) {
            if (path.endsWith(".sub") || path.endsWith(".idx")) {
                // Swaps the last extension for .idx, so "a/b.sub" is checked as "a/b.idx" and an
                // .idx path checks itself; the suffix test above guarantees a dot exists.
                String secondPath = path.substring(0,
                        path.lastIndexOf(".")) + ".idx";
                File file = new File(secondPath);
                if(file.exists()){
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Looks up the subtitle files for the media and records each as a track.
     */
    public class ProbeThread implements Runnable {
        /**
         * Used only for the SubContentUtil lookup at the start of run, and cleared when the probe
         * is interrupted.
         */
        private Context mContext = null;
        private Uri mUri = null;

        ProbeThread(Context context, Uri uri) {
            mContext = context;
            mUri = uri;
        }


        public void run() {
            long startTime = System.currentTimeMillis();
            ArrayList<String> subtitlePathList = SubContentUtil
                    .getSubTitleFile(mContext, mUri);
            long stepOneTime = System.currentTimeMillis();
            Log.d(TAG, "[probeAllSubtitle-Step1]time-consumption:"
                    + (stepOneTime - startTime) + " ms");
            // No path list still marks the probe done, so getTrackInfo stops waiting and returns
            // an empty list.
            if (subtitlePathList == null) {
                mProbeDone = true;
                return;
            }
            for (int index = 0; index < subtitlePathList.size(); index++) {
                // Reads, without clearing, the interrupt flag of mProbeThread, the thread running
                // this loop.
                boolean isInterrupted = mProbeThread.isInterrupted();
                if (isInterrupted) {
                    Log.e(TAG, "ProbeThread is isInterrupted");
                    mContext = null;
                    break;
                }else{
                    try {
                        // Pauses 10 ms between files; an interrupt during the sleep throws, which
                        // clears the flag, so the loop then goes on with this file and later ones.
                        Thread.sleep(10);
                    } catch (final InterruptedException ex) {
                        mContext = null;
                    }                     
                }
                probeOneSubtitle(subtitlePathList.get(index));
            }
            // Also set after a break, so an interrupted probe exposes the tracks found so far.
            mProbeDone = true;
            long stepTwoTime = System.currentTimeMillis();
            Log.d(TAG, "[probeAllSubtitle-Step2]time-consumption:"
                    + (stepTwoTime - startTime) + " ms");
        }
    }
}

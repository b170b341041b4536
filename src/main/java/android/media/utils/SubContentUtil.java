/*
 * Finds subtitle files that sit next to a video, decodes them into per-track maps of
 * SubTitleContent lists, and looks up the text to show at a playback time. getSubTitleFile turns a
 * content or file Uri into a path and lists readable neighbours whose extension is in
 * SUBTITLETYPESTR. decodeSubtitle2 or decodeSubtitle then picks a decoder from the extension.
 * getCurrentSubTitle searches the decoded map for cues covering a time and keeps its position in
 * the static lastSubtitleIndex, which reset clears. getEncodeType opens a file with a detected
 * charset and leaves that name in the static encodeType. All state is static, so every caller
 * shares it.
 */
package android.media.utils;

import android.content.Context;
import android.database.Cursor;
import android.media.subtitle.AliasUtil;
import android.media.subtitle.AssDecoder;
import android.media.subtitle.MicroSubDecoder;
import android.media.subtitle.SmiDecoder;
import android.media.subtitle.SrtDecoder;
import android.media.subtitle.SubDecoder;
import android.media.subtitle.SubTitleContent;
import android.media.subtitle.SubTitleDecoder;
import android.media.subtitle.TxtDecoder;
import android.media.subtitle.autodetect.AutoDetectUtil;
import android.net.Uri;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 *
 * 抽取subtitle功能的类
 */
public class SubContentUtil {

    public static final String TAG = "SubtitleExtrator";
    /**
     * Extensions carry the leading dot and are compared case-insensitively by isMatchSubtitle, so
     * "movie.SRT" is listed as well.
     */
    public static final String[] SUBTITLETYPESTR = {".srt", ".smi", ".ass", ".ssa", ".sub", ".idx", ".sami", ".txt"};

    // 存储上次的字幕缓存列表索引
    public static int lastSubtitleIndex = -1;

    /**字幕类型*/
    public static enum SubTitleType {
        srt,
        smi,
        ass,
        ssa,
        sub
    }
    public static boolean stopDecodeFlag = false;
    /**
     * Last charset name chosen by the one-argument getEncodeType, after its remapping; it stays
     * null until that method runs and is overwritten by each call.
     */
    public static String encodeType = null;

    /**
     * Removes entities such as "&nbsp;", then whole tags, then any leftover parenthesis, slash,
     * angle bracket or ')' characters, so "<i>(Hi)</i>" becomes "Hi".
     */
    public static String removeHtmlTag(String destStr) {
        return destStr.replaceAll("\\&[a-zA-Z]{1,10};", "")
                .replaceAll("<[^>]*>", "")
                .replaceAll("[(/>)<]", "");
    }

    /**
     * 获取完整的BDMV文件夹路径
     *
     * @param path
     * @return null - 表示解析失败或者,非法路径
     */
    private static String getBDMVFolder(String path) {
        if (path == null) {
            return null;
        }

        // The path must name an existing directory, so a plain video file never qualifies here and
        // only a disc folder can pass.
        File videofile = new File(path);
        boolean videoFileExists = videofile.exists();
        boolean videoFileIsDirectory = videofile.isDirectory();

        if (!(videoFileExists && videoFileIsDirectory)) {
            return null;
        }

        String destPath = path + File.separator + "BDMV";
        String BACKUPPath = destPath + File.separator + "BACKUP";
        File BDMVFolder = new File(destPath);
        File BACKUPFolder = new File(BACKUPPath);

        boolean BDMVFolderExists = BDMVFolder.exists();
        boolean BDMVFolderIsDirectory = BDMVFolder.isDirectory();
        boolean BACKUPFolderExists = BACKUPFolder.exists();
        boolean BACKUPFolderIsDirectory = BACKUPFolder.isDirectory();

        // Success returns the disc root itself, not its BDMV child, so getSubTitleFile lists
        // subtitles directly in that root.
        if (BDMVFolderExists && BDMVFolderIsDirectory && BACKUPFolderExists && BACKUPFolderIsDirectory) {
            return path;
        }

        return null;

    }

    /**
     * 获取完整的字幕文件夹路径
     *
     * @param path
     * @return null - 表示解析失败或者,非法路径
     */
    public static String getSubtitleFolder(String path) {
        if (path == null) {
            return null;
        }

        // Keeps everything up to and including the last '/', e.g. "/sdcard/Movies/a.mkv" gives
        // "/sdcard/Movies/"; with no '/' at all, lastIndexOf gives -1 and the result is the empty
        // string.
        String folderPath = path.substring(0, path.lastIndexOf("/", path.length()) + 1);
        // A path without any '.' is rejected, which is what lets getSubTitleFile cut the extension
        // off later without a -1 index.
        if (path.lastIndexOf(".", path.length()) == -1) {
            return null;
        }


        boolean status = false;

        if (folderPath != null) {
            File folder = new File(folderPath);
            if (folder.exists() && folder.isDirectory()) {
                status = true;
            }
        }
        return status ? folderPath : null;
    }


    /**
     * 获取字幕文件
     *
     * @param c
     * @param uri
     * @return null - 表示当前视频文件无字幕文件
     */
    public static ArrayList<String> getSubTitleFile(Context c, Uri uri) {

        String filePath = null;

        String uriPrefix;

        // Only the content and file schemes yield a path. http returns early, and any other or
        // missing scheme leaves filePath null, which both folder helpers turn into the no-subtitle
        // branch.
        String scheme = uri.getScheme();

        if ("content".equals(scheme)) {
            Cursor cursor = DBUtils.getCurrentCursor(c, uri);
            if (cursor == null) {
                return null;
            }

            // The media row's _data column holds the file path; getColumnIndexOrThrow throws if
            // the cursor has no such column.
            filePath = cursor.getString(cursor.getColumnIndexOrThrow("_data"));
            cursor.close();

            uriPrefix = new String("content://");

            // Strips a scheme prefix if the stored value still carries one, leaving a plain
            // filesystem path.
            if (filePath != null && filePath.startsWith(uriPrefix)) {
                filePath = filePath.substring(uriPrefix.length());
            }
        } else if ("file".equals(scheme)) {
            filePath = uri.getPath();

            uriPrefix = new String("file://");
            if (filePath != null && filePath.startsWith(uriPrefix)) {
                filePath = filePath.substring(uriPrefix.length());
            }
        } else if ("http".equals(scheme)) {
            Log.d(TAG, "getSubTitleFile uri.getScheme()=http, no support...");
            return null;
        }

        Log.d(TAG, "getSubTitleFile uri.getScheme()=" + scheme + "; uri=" + uri);

        // Both candidates are computed, and a disc folder wins over the video's parent folder when
        // both exist.
        String BDMVFolder = getBDMVFolder(filePath);
        String subtitleFolder = getSubtitleFolder(filePath);

        if ((subtitleFolder != null || BDMVFolder != null)) {
            String fileFolder = null;
            String videoFile = null;

            // BDMV文件夹优先
            if (BDMVFolder != null) {
                fileFolder = BDMVFolder;
                // For a disc folder the match prefix is the folder path itself.
                videoFile = filePath;
            } else if (subtitleFolder != null) {
                fileFolder = subtitleFolder;
                // Cuts the extension, e.g. "/sdcard/Movies/a.mkv" becomes "/sdcard/Movies/a", so
                // "a.srt" and "a.en.ass" in that folder match. getSubtitleFolder already
                // guaranteed that a '.' exists.
                videoFile = filePath.substring(0, filePath.lastIndexOf(".", filePath.length()));
            }
            Log.d(TAG, "getSubTitleFile --> Folder=" + fileFolder);


            File fileDir = new File(fileFolder);
            if (fileDir != null && fileDir.exists() && fileDir.isDirectory()) {
                // listFiles returns null on an I/O error, which is treated as an empty folder.
                File[] tmpFiles = fileDir.listFiles();
                long size = tmpFiles == null ? 0 : tmpFiles.length;
                ArrayList<String> subtitleFiles = new ArrayList<String>();
                String fileName = null;
                for(int i = 0;i < size; i ++){
                    fileName = tmpFiles[i].getPath();
                    File file = new File(fileName);
                    Log.d(TAG, "getSubTitleFile --> filePath = "+fileName);

                    if(file.isFile() && file.canRead()){
                        // Files without a dot are skipped. The type keeps its dot, e.g. ".srt", so
                        // it can be compared with the SUBTITLETYPESTR entries.
                        int tmpIdx = fileName.lastIndexOf(".", fileName.length());
                        if (tmpIdx == -1) {
                            continue;
                        }
                        String fileType = fileName.substring(tmpIdx, fileName.length());
                        // Needs both a full-path prefix match and an allowed extension; the video
                        // itself fails the extension test unless it is a subtitle type.
                        if(fileName.startsWith(videoFile) && isMatchSubtitle(fileType)){
                            subtitleFiles.add(fileName);
                        }
                    }
                }

                // An empty match list is reported as null, the same value as every other
                // no-subtitle outcome, so callers test only for null.
                if (subtitleFiles.size() != 0) {
                    return subtitleFiles;
                } else {
                    return null;
                }
            }
        } else {
            Log.d(TAG, "getSubTitleFile --> there is no subtitle file...");
            return null;
        }
        // Reached only when the chosen folder no longer exists or is no longer a directory at the
        // check above.
        return null;
    }

    /**
     * Exact, case-insensitive comparison against each allowed extension; null or a type not in
     * SUBTITLETYPESTR gives false.
     */
    private static boolean isMatchSubtitle(String str){
        if (str == null) {
            return false;
        }
        String[] subtitleTypeList = SUBTITLETYPESTR;
        for(int i = 0,size = subtitleTypeList.length; i < size; i ++){
            if(str.equalsIgnoreCase(subtitleTypeList[i])){
                return true;
            }
        }
        return false;
    }


    /**
     * 解析idx图片类型字幕
     *
     * @param path          要解析的字幕文件路径
     * @param currSubCon    一帧字幕内容
     * @param decoderResult 解析结果(含解析器)
     * @param imgIdx        图片索引
     */
    public static void decodePictureSubtitle(String path, SubTitleContent currSubCon, SubtitleDecoderResult decoderResult, int imgIdx) {


        // Only a successful picture result (.sub with a sibling .idx) is decoded here; text
        // results and failures are ignored.
        if (!decoderResult.isSuccess || !decoderResult.isPictureSub) {
            return;
        }
        // The cast holds because decodeSubtitle2 sets isPictureSub only together with a
        // SubDecoder.
        SubDecoder subDecoder = (SubDecoder) decoderResult.subtitleDecoder;
        subDecoder.decodePictureSubTitle(path, currSubCon, imgIdx);

        // Finds the stored map entry with the same index and copies currSubCon's end time, as left
        // by the decoder, onto it. getCurrentSubtitleContent returns the stored object rather than
        // a copy, which is what makes this write reach the map.
        SubTitleContent tmpCon = getCurrentSubtitleContent(currSubCon, decoderResult.subtitleContentMap);
        tmpCon.setmSubTitleEndTime(currSubCon.getmSubTitleEndTime());
    }

    /**
     * 解析字幕文件,得到字幕解析结果
     *
     * @param path 要解析的字幕path
     * @return SubtitleDecoderResult
     */
    public static SubtitleDecoderResult decodeSubtitle2(String path) {
        SubtitleDecoderResult result = new SubtitleDecoderResult();

        // The extension, compared in lower case, picks the decoder. A path matching none of them
        // returns the fresh result with isSuccess false and a null decoder and map.
        if (path.toLowerCase().endsWith(".srt")) {


            Log.d(TAG, "decodeSubtitle2 --> srt file");
            try {
                result.subtitleDecoder = new SrtDecoder();
                // A null charset is passed first. On any exception the .srt file is decoded again
                // with ISO-8859-1, and only a failure of that second try marks the result
                // unsuccessful.
                result.subtitleContentMap = result.subtitleDecoder.decodeSubTitle(path, null);
                result.isSuccess = true;
            } catch (Exception e) {
                try {
                    result.subtitleDecoder = new SrtDecoder();
                    result.subtitleContentMap = result.subtitleDecoder.decodeSubTitle(path, "ISO-8859-1");
                    result.isSuccess = true;
                } catch (Exception e1) {
                    e1.printStackTrace();
                    result.isSuccess = false;
                }
                e.printStackTrace();
            }


        } else if (path.toLowerCase().endsWith(".ass") || path.toLowerCase().endsWith(".ssa")) {
            Log.d(TAG, "decodeSubtitle2 --> ass/ssa file");
            try {
                result.subtitleDecoder = new AssDecoder();
                result.subtitleContentMap = result.subtitleDecoder.decodeSubTitle(path, null);
                result.isSuccess = true;
            } catch (Exception e) {
                result.isSuccess = false;
                e.printStackTrace();
            }
        } else if (path.toLowerCase().endsWith(".smi") || path.toLowerCase().endsWith(".sami")) {
            Log.d(TAG, "decodeSubtitle2 --> smi file");

            try {
                result.subtitleDecoder = new SmiDecoder();
                result.subtitleContentMap = result.subtitleDecoder.decodeSubTitle(path, null);
                Log.d(TAG, "decodeSubtitle2 --> smi file11 --- " + result.subtitleContentMap.size());
                result.isSuccess = true;
            } catch (Exception e) {
                result.isSuccess = false;
                Log.d(TAG, "decodeSubtitle2 --> mi file22");
                e.printStackTrace();
            }
        } else if (path.toLowerCase().endsWith(".sub")) {
            try {
                // A sibling file with the same base name and .idx marks a DVD picture subtitle;
                // without it the .sub is read as MicroDVD text. Only this branch sets isPictureSub
                // or isTextSub, and every other branch leaves both false.
                String idxpath = path.substring(0, path.lastIndexOf(".")) + ".idx";
                File idxfile = new File(idxpath);
                if (idxfile.exists()) {
                    result.subtitleDecoder = new SubDecoder();
                    result.isPictureSub = true;
                    result.isTextSub = false;
                    Log.d(TAG, "decodeSubtitle2 --> DVD idx file: " + idxpath);
                } else {
                    result.subtitleDecoder = new MicroSubDecoder();
                    result.isPictureSub = false;
                    result.isTextSub = true;
                    Log.d(TAG, "decodeSubtitle2 --> MicroDvd sub file: " + path);
                }
                result.subtitleContentMap = result.subtitleDecoder.decodeSubTitle(path, null);
                result.isSuccess = true;
            } catch (Exception e) {
                result.isSuccess = false;
                e.printStackTrace();
            }
        } else if (path.toLowerCase().endsWith(".txt")) {
            // txt
            Log.d(TAG, "decodeSubtitle2 --> txt file");
            try {
                result.subtitleDecoder = new TxtDecoder();
                result.subtitleContentMap = result.subtitleDecoder.decodeSubTitle(path, null);
                Log.d(TAG, "decodeSubtitle2 --> txt file11 --- " + result.subtitleContentMap.size());
                result.isSuccess = true;
            } catch (Exception e) {
                result.isSuccess = false;
                Log.d(TAG, "decodeSubtitle2 --> txt file22");
                e.printStackTrace();
            }

        }
        return result;
    }

    /**
     * 获取字幕资源相对应的字幕时间信息(特殊:microdvd字幕资源,根据视频fps更新字幕时间信息)
     *
     * @param subtitleContentMap 原字幕drama数据
     * @param fps                视频fps
     */
    public static void updateMicroDVDSubtitle(Map<String, List<SubTitleContent>> subtitleContentMap, double fps) {
        // Rewrites every entry in place, treating the stored start and end values as frame counts
        // and turning them into milliseconds. Running it twice on the same map rescales again, so
        // it must be applied once, and fps must be non-zero.
        Iterator<String> iterator = subtitleContentMap.keySet().iterator();
        while (iterator.hasNext()) {
            int tmpStartTime, tmpEndTime;
            String dramaName = iterator.next();
            List<SubTitleContent> subtitleContents = subtitleContentMap.get(dramaName);
            if (subtitleContents == null || subtitleContents.size() == 0) {
                continue;
            }
            for (SubTitleContent subtitleContent : subtitleContents) {
                // Example: frame 250 at 25 fps gives 250 * 1000 / 25 = 10000 ms. The int cast
                // truncates, so frame 1 at 23.976 fps gives 41.
                tmpStartTime = (int) (subtitleContent.getmSubTitleStartTime() * 1000 / fps);
                tmpEndTime = (int) (subtitleContent.getmSubTitleEndTime() * 1000 / fps);
                subtitleContent.setmSubTitleStartTime(tmpStartTime);
                subtitleContent.setmSubTitleEndTime(tmpEndTime);
            }
        }
    }

    /**
     * 获取下一条drama字幕信息
     *
     * @param subtitleContent    当前帧字幕信息
     * @param subtitleContentMap 字幕集合Map
     * @return SubTitleContent
     */
    public static SubTitleContent getNextSubtitleContent(SubTitleContent subtitleContent, Map<String, List<SubTitleContent>> subtitleContentMap) {
        // Assumes each track's indexes run contiguously from its first entry's index, so an index
        // maps straight to a list position without searching.
        Iterator<String> iterator = subtitleContentMap.keySet().iterator();
        while (iterator.hasNext()) {
            String dramaName = iterator.next();

            List<SubTitleContent> subtitleContents = subtitleContentMap.get(dramaName);
            if (subtitleContents == null || subtitleContents.size() == 0) {
                continue;
            }

            // Example: a first index of 1 and a current index of 5 give position 5, the entry with
            // index 6. The first track in key order where that position is in range wins, and a
            // getSimpleCopy of the entry is returned. Null means no track has a following entry.
            int idx = subtitleContent.getmSubTitleIndex() - subtitleContents.get(0).getmSubTitleIndex() + 1;
            if (idx >= 0 && idx < subtitleContents.size()) {
                return subtitleContents.get(idx).getSimpleCopy();
            }
        }
        return null;
    }

    /**
     * 获取当前drama字幕信息
     *
     * @param subtitleContent    当前帧字幕信息
     * @param subtitleContentMap 字幕集合Map
     * @return SubTitleContent
     */
    private static SubTitleContent getCurrentSubtitleContent(
            SubTitleContent subtitleContent, Map<String, List<SubTitleContent>> subtitleContentMap) {

        Iterator<String> iterator = subtitleContentMap.keySet().iterator();
        while (iterator.hasNext()) {
            String dramaName = iterator.next();

            List<SubTitleContent> subtitleContents = subtitleContentMap.get(dramaName);
            if (subtitleContents == null || subtitleContents.size() == 0) {
                continue;
            }

            // Uses the same position arithmetic as getNextSubtitleContent without the +1, but
            // returns the stored object itself, so callers can update the map through it; null
            // when no track holds that index.
            int idx = subtitleContent.getmSubTitleIndex() - subtitleContents.get(0).getmSubTitleIndex();
            if (idx >= 0 && idx < subtitleContents.size()) {
                return subtitleContents.get(idx);
            }
        }
        return null;
    }

    /**
     * 获取一集字幕信息
     *
     * @param path 要解析的字幕fileName
     * @return Map<String, List<SubTitleContent>>
     */
    public static Map<String, List<SubTitleContent>> decodeSubtitle(String path) {


        Log.d(TAG, "decodeSubtitle --> decodeSubtitle:" + path);
        // Uses the same extension dispatch as decodeSubtitle2 but returns only the map, and null
        // on any failure. It has no .sami or .txt branch and always uses SubDecoder for .sub,
        // without checking for a sibling .idx.
        if (path.toLowerCase().endsWith(".srt")) {
            Log.d(TAG, "decodeSubtitle --> srt file");
            try {
                return new SrtDecoder().decodeSubTitle(path, null);
            } catch (Exception e) {
                try {
                    // If the ISO-8859-1 retry succeeds, its map is returned straight away, before
                    // the first exception is printed.
                    return (new SrtDecoder()).decodeSubTitle(path, "ISO-8859-1");
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
                e.printStackTrace();
                return null;
            }

        } else if (path.toLowerCase().endsWith(".ass") || path.toLowerCase().endsWith(".ssa")) {
            Log.d(TAG, "decodeSubtitle --> ass/ssa file");
            try {
                return new AssDecoder().decodeSubTitle(path, null);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        } else if (path.toLowerCase().endsWith(".smi")) {
            Log.d(TAG, "decodeSubtitle --> smi file");
            try {
                return new SmiDecoder().decodeSubTitle(path, null);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        } else if (path.toLowerCase().endsWith(".sub")) {
            Log.d(TAG, "decodeSubtitle --> idx file");
            try {
                return new SubDecoder().decodeSubTitle(path, null);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        return null;
    }

    /**
     * 获取当前时间字幕(内部靠近某视频时间点前后字幕)
     *
     * @param currTime 当前时间
     * @return SubTitleContent
     */
    public static synchronized SubTitleContent getCurrentSubTitle(int currTime, Map<String, List<SubTitleContent>> subtitleContents) {

        // Returns one SubTitleContent whose line joins, with "<br>", every cue covering currTime
        // across all tracks, or null when none does. For each track it first tries the cue after
        // the cached lastSubtitleIndex, which is the next cue during normal playback. Only if that
        // misses does it run a binary search over list positions, which needs the track ordered by
        // time. The method is synchronized because that cache is static and rewritten on each
        // call.
        int count = -1;
        StringBuffer sb = null;
        SubTitleContent subTitleContent = null;
        int start = 0;
        int end = 0;
        int previous = 0;
        int next = 0;
        int startTime = 0;
        int endTime = 0;
        int index = 0;
        boolean isChange = false;
        boolean isFor = false;
        for (String key : subtitleContents.keySet()) {
            count++;
            List<SubTitleContent> subtitleList = subtitleContents.get(key);
            if (subtitleList == null || subtitleList.size() == 0) {
                continue;
            }

            // The cached index refers to the track that produced text, so once sb holds text from
            // an earlier track the cache is reset to -1 before this track is searched.
            if (sb == null || count == 0) {
            } else {
                isChange = true;
            }

            if (isChange) {
                lastSubtitleIndex = -1;
                isChange = false;
            }

            SubTitleContent tempSub = null;

            // Fast path: the cue right after the cache, which is index 0 when the cache is -1. If
            // that position is past the end, get throws, and the first cue is used with the cache
            // reset.
            try {
                tempSub = subtitleList.get(lastSubtitleIndex + 1);
            } catch (Exception e) {
                tempSub = subtitleList.get(0);
                lastSubtitleIndex = -1;
            }
            start = tempSub.getmSubTitleStartTime();
            end = tempSub.getmSubTitleEndTime();

            // A hit moves the cache onto the matched cue, then scans outward for overlapping cues
            // that cover the same time.
            if (currTime >= start && currTime <= end) {
                if (sb == null) {
                    sb = new StringBuffer("");
                } else {
                    sb.append("<br>");
                }

                if (tempSub.getmSubTitleLine() != null) {
                    sb.append(tempSub.getmSubTitleLine());
                }
                subTitleContent = tempSub.getSimpleCopy();
                lastSubtitleIndex++;
                previous = 1;
                // Backward scan: every earlier cue down to position 0 is checked, and each one
                // covering currTime is put in front, so earlier cues appear first. The loop ends
                // only when the index drops below 0 and get throws.
                while (true) {
                    try {
                        tempSub = subtitleList.get(lastSubtitleIndex - previous);
                    } catch (Exception e) {
                        // The forward scan starts after the matched cue, appends every covering
                        // cue, and stops at the first cue that starts after currTime or at the
                        // list end. The cache ends on the position just before that stop.
                        int baseIndex = lastSubtitleIndex;
                        lastSubtitleIndex = lastSubtitleIndex - previous + 1;
                        next = 1;
                        while (true) {
                            try {
                                tempSub = subtitleList.get(baseIndex + next);
                            } catch (Exception e1) {
                                // Example: cues 1000-2000, 2500-4000 and 3000-5000 with cache 0
                                // and currTime 3500. Position 1 hits, position 0 does not cover,
                                // position 2 covers and is appended, and position 3 throws, so the
                                // cache becomes 1 + 2 - 1 = 2.
                                lastSubtitleIndex = baseIndex + next - 1;
                                break;
                            }

                            if (tempSub.getmSubTitleStartTime() <= currTime &&
                                    tempSub.getmSubTitleEndTime() >= currTime) {
                                sb.append("<br>" + tempSub.getmSubTitleLine());
                            } else if (currTime < tempSub.getmSubTitleStartTime()) {
                                lastSubtitleIndex = baseIndex + next - 1;
                                break;
                            }
                            ++next;
                        }
                        isFor = true;
                        break;
                    }


                    if (tempSub.getmSubTitleStartTime() <= currTime &&
                            tempSub.getmSubTitleEndTime() >= currTime) {
                        sb.insert(0, tempSub.getmSubTitleLine() + "<br>");
                    }
                    previous++;
                }


                // Once a fast-path hit gets here, isFor is true, so this track is finished and the
                // binary search is skipped.
                if (isFor) {
                    continue;
                }
            }

            // Binary search over list positions: startTime and endTime are indexes into
            // subtitleList, not times. The window shrinks until a covering cue is found or both of
            // two adjacent positions miss.
            isFor = false;
            startTime = 0;
            endTime = subtitleList.size() - 1;
            while (true) {
                index = (startTime + endTime) / 2;

                // With two adjacent positions left, the midpoint would repeat forever, so both are
                // tested directly; if neither covers currTime, the track has no cue at this time.
                if (endTime - startTime == 1) {
                    if (subtitleList.get(startTime).getmSubTitleStartTime() <= currTime &&
                            subtitleList.get(startTime).getmSubTitleEndTime() >= currTime) {
                        index = startTime;
                    } else if (subtitleList.get(endTime).getmSubTitleStartTime() <= currTime &&
                            subtitleList.get(endTime).getmSubTitleEndTime() >= currTime) {
                        index = endTime;
                    } else {
                        break;
                    }
                } else if (index == 0 && startTime == 0 && endTime == 0) {
                    if (subtitleList.get(0).getmSubTitleStartTime() <= currTime &&
                            subtitleList.get(0).getmSubTitleEndTime() >= currTime) {
                        index = 0;
                    } else {
                        break;
                    }
                }
                try {
                    tempSub = subtitleList.get(index);
                } catch (Exception e) {
                    break;
                }
                // A cue ending before currTime moves the lower bound up, and one starting after it
                // moves the upper bound down. The bounds become the midpoint itself, not the
                // midpoint plus or minus one, which is why the adjacent-pair case above is needed
                // to end the loop.
                if (tempSub.getmSubTitleEndTime() < currTime) {
                    startTime = index;
                    continue;
                }
                if (tempSub.getmSubTitleStartTime() > currTime) {
                    endTime = index;
                    continue;
                }

                // A hit here gets the same backward and forward scans as the fast path. The cache
                // is set from where the forward scan stops, so the next call can take the fast
                // path.
                if (tempSub.getmSubTitleStartTime() <= currTime &&
                        tempSub.getmSubTitleEndTime() >= currTime) {
                    if (sb == null) {
                        sb = new StringBuffer("");
                    } else {
                        sb.append("<br>");
                    }

                    if (tempSub.getmSubTitleLine() != null) {
                        sb.append(tempSub.getmSubTitleLine());
                    }
                    subTitleContent = tempSub.getSimpleCopy();

                    previous = 1;
                    while (true) {
                        try {
                            tempSub = subtitleList.get(index - previous);
                        } catch (Exception e) {
                            lastSubtitleIndex = index - previous + 1;
                            next = 1;
                            while (true) {
                                try {
                                    tempSub = subtitleList.get(index + next);
                                } catch (Exception e1) {
                                    lastSubtitleIndex = index + next - 1;
                                    break;
                                }

                                if (tempSub.getmSubTitleStartTime() <= currTime &&
                                        tempSub.getmSubTitleEndTime() >= currTime) {
                                    sb.append("<br>" + tempSub.getmSubTitleLine());
                                } else if (currTime < tempSub.getmSubTitleStartTime()) {
                                    lastSubtitleIndex = index + next - 1;
                                    break;
                                }
                                ++next;
                            }
                            isFor = true;
                            break;
                        }


                        if (tempSub.getmSubTitleStartTime() <= currTime &&
                                tempSub.getmSubTitleEndTime() >= currTime) {
                            sb.insert(0, tempSub.getmSubTitleLine() + "<br>");
                        }
                        previous++;
                    }


                    if (isFor) {
                        break;
                    }
                    break;
                }
            }

        }

        // subTitleContent is the copy taken from the last track that hit, so its times come from
        // that cue while its line holds the joined text of all tracks.
        if (sb != null) {
            subTitleContent.setmSubTitleLine(sb.toString());
            return subTitleContent;
        } else {
            return null;
        }
    }

    /**
     * 获取字幕文件的编码格式
     *
     * @param path
     * @return reader
     * @throws FileNotFoundException
     * @throws UnsupportedEncodingException
     */
    public static BufferedReader getEncodeType(String path) throws FileNotFoundException, UnsupportedEncodingException {
        // Detection reads from a first stream, which is then closed. A second stream is opened so
        // the returned reader starts at byte 0 however much detection consumed.
        InputStream inputStream = new FileInputStream(path);
        BufferedInputStream bufferedInputStream = new BufferedInputStream(inputStream);
        // The detected name is kept in the static encodeType, so callers can read afterwards which
        // charset was used.
        encodeType = AutoDetectUtil.detectEncode(6, bufferedInputStream);

        try {
            bufferedInputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            inputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        inputStream = new FileInputStream(path);
        bufferedInputStream = new BufferedInputStream(inputStream);
        InputStreamReader reader = null;
        Log.d(TAG, "getEncodeType --> encodeType = " + encodeType);
        // Null or "ascii" leaves the reader on the platform default charset; any other name is
        // remapped first.
        if (encodeType != null && !"ascii".equals(encodeType)) {

            // windows-1252 becomes "Unicode" for paths ending in srt or txt, and GB2312 for smi.
            // The smi test has its own else, so the srt and txt results, like every other name,
            // then pass through AliasUtil.getAlias. The suffix tests have no dot and are
            // case-sensitive.
            if (path.endsWith("srt") && encodeType.equals("windows-1252")) {
                encodeType = "Unicode";
            }
            if (path.endsWith("txt") && encodeType.equals("windows-1252")) {
                encodeType = "Unicode";
            }
            if (path.endsWith("smi") && encodeType.equals("windows-1252")) {
                encodeType = "GB2312";
            } else {
                encodeType = AliasUtil.getAlias(encodeType);
            }
            // A "nomatch" alias or Shift_JIS ends up as windows-1253.
            if ("nomatch".equals(encodeType) || "Shift_JIS".equals(encodeType)) {
                encodeType = "windows-1253";
            }
            // If the final name is unsupported, this constructor throws
            // UnsupportedEncodingException, which the method declares.
            reader = new InputStreamReader(bufferedInputStream, encodeType);
        } else {
            reader = new InputStreamReader(bufferedInputStream);
        }
        BufferedReader br;
        br = new BufferedReader(reader);
        // The caller owns the returned reader; closing it also closes the file stream underneath.
        return br;
    }

    /**
     * Opens the file with a caller-chosen charset and no detection. The parameter shadows the
     * static encodeType, which this overload leaves untouched, and null or "ascii" falls back to
     * the platform default charset.
     */
    public static BufferedReader getEncodeType(String path, String encodeType) throws FileNotFoundException, UnsupportedEncodingException {
        InputStream inputStream = new FileInputStream(path);
        BufferedInputStream bufferedInputStream = new BufferedInputStream(inputStream);
        InputStreamReader reader = null;
        Log.d(TAG, "getEncodeType --> encodeType =  " + encodeType);
        if (encodeType != null && !"ascii".equals(encodeType)) {
            reader = new InputStreamReader(bufferedInputStream, encodeType);
        } else {
            reader = new InputStreamReader(bufferedInputStream);
        }
        BufferedReader br;
        br = new BufferedReader(reader);
        return br;
    }

    /**
     * Outcome of decodeSubtitle2: the decoder it picked and the map it produced. isSuccess stays
     * false when no extension matched or decoding failed, and isPictureSub and isTextSub are set
     * only for .sub files.
     */
    public static class SubtitleDecoderResult {
        public boolean isSuccess;
        public boolean isPictureSub;
        public boolean isTextSub;
        public Map<String, List<SubTitleContent>> subtitleContentMap;
        public SubTitleDecoder subtitleDecoder;

        /**
         * Copies all five fields by reference, so both results then share the same map and decoder
         * objects.
         */
        public void setResult(SubtitleDecoderResult result) {
            this.isSuccess = result.isSuccess;
            this.isPictureSub = result.isPictureSub;
            this.isTextSub = result.isTextSub;
            this.subtitleContentMap = result.subtitleContentMap;
            this.subtitleDecoder = result.subtitleDecoder;
        }
    }

    /**
     * 将整部字幕完全的排序,注意:会对原有数据进行改动
     *
     * @param subtitleContentMap
     */
    public static void SortAllList(Map<String, List<SubTitleContent>> subtitleContentMap) {

        // Sorts each track in place by SubTitleContent's own ordering. getCurrentSubTitle's binary
        // search depends on each track being in time order.
        for (String key : subtitleContentMap.keySet()) {
            List<SubTitleContent> track = subtitleContentMap.get(key);
            Collections.sort(track);
        }

    }


    /**
     * Clears the playback cache so the next getCurrentSubTitle tries the first cue of a track.
     * Call it before searching a different map, since the cached position belongs to the old
     * lists.
     */
    public static void reset() {
        lastSubtitleIndex = -1;
    }
}

/*
 * Turns play-plan data into values the player uses at run time. It parses time strings into
 * android.text.format.Time, resolves a media file name against the plan's resource list to a disk
 * path and MD5, loads and fills audio groups, and builds cache path strings for widgets. The
 * cache-path walkers load a plan file and follow its relations for one or every solution ID,
 * through schedule constraints and playlists down to scenes, pages, containers and widgets. They
 * add one path for each widget whose type is in the requested list. Every member is static, and
 * convertAudioGroup copies the shared static programName into each group it returns.
 */
package nova.android.playcomponent.external.bean.xmlparser;

import android.text.TextUtils;
import android.text.format.Time;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import nova.android.commonlibrary.consts.WorkingDirectory;
import nova.android.loggercomponent.logger.LoggerManager;
import nova.android.loggercomponent.loggerInterface.IBaseLogger;
import nova.android.playcomponent.external.bean.programinfo.AudioContent;
import nova.android.playcomponent.external.bean.programinfo.AudioContentGroup;
import nova.android.playcomponent.external.bean.programinfo.ConstraintPlaylist;
import nova.android.playcomponent.external.bean.programinfo.ConstraintSchedule;
import nova.android.playcomponent.external.bean.programinfo.Contents;
import nova.android.playcomponent.external.bean.programinfo.CustomFont;
import nova.android.playcomponent.external.bean.programinfo.ItemPlayProgram;
import nova.android.playcomponent.external.bean.programinfo.PageItem;
import nova.android.playcomponent.external.bean.programinfo.PlanItemRes;
import nova.android.playcomponent.external.bean.programinfo.Planlist;
import nova.android.playcomponent.external.bean.programinfo.PlaySolution;
import nova.android.playcomponent.external.bean.programinfo.PlaySolutionRelation;
import nova.android.playcomponent.external.bean.programinfo.Playlist;
import nova.android.playcomponent.external.bean.programinfo.Relation;
import nova.android.playcomponent.external.bean.programinfo.Scene;
import nova.android.playcomponent.external.bean.programinfo.Widget;
import nova.android.playcomponent.external.bean.programinfo.WidgetContainer;
import nova.android.playcomponent.external.util.DiskSpaceDivider;
import nova.android.playcomponent.external.util.PlayDataUtil;
import nova.android.toolscomponent.FileUtils;
import nova.android.toolscomponent.StringUtil;

public class PlayDataConvetor {
    private static final String TAG = PlayDataConvetor.class.getSimpleName();
    /**
     * Splits the date part of a T/Z time string into year, month and day, despite the file-name
     * wording of the constant.
     */
    private static final String CUSTOM_FILE_NAME_SPLIT = "-";
    /**
     * Passed to String.split as a regular expression. A colon has no special meaning there, so it
     * splits literally.
     */
    private static final String CUSTOM_TIME_REGEX = ":";
    private static final String CUSTOM_TIME_FILE_NAME = "CustomTime";
    private static final String CUSTOM_TIME_FILE_SUFFIX = ".txt";
    /**
     * Shared by every call. convertAudioGroup writes its current value into each group it builds.
     */
    private static String programName = "";

    private static IBaseLogger logger = LoggerManager.getPlayerLogger("PlayDataConvetor");


    /**
     * Pairs the style list with the file list by position: it finds the first index of
     * customerName in styles and returns the file at that index. For example, styles [A, B] and
     * files [a.ttf] give a.ttf for A and null for B, because index 1 is past the file list. The
     * result is null when styles is null or lacks the name.
     */
    private static String findFontName(CustomFont.Fonts font, String customerName) {
        String fontName = null;
        if (font.getStyle() != null && font.getStyle().contains(customerName)) {
            int index = font.getStyle().indexOf(customerName);
            if (index < font.getFile().size()) {
                fontName = font.getFile().get(index);
            }
        }

        return fontName;
    }

    /**
     * Returns a fresh Time and fills only the fields the text supplies; a null or empty string
     * returns it untouched. Text holding T or Z is read as a date before T and a time between T
     * and Z, which sets all six fields. Any other text is read as a bare time: 08:15:30 sets hour
     * 8, minute 15 and second 30 and leaves the date fields as the constructor set them.
     */
    private static Time convertTime(String timeStr) {
        Time time = new Time();
        if (!TextUtils.isEmpty(timeStr)) {
            if (timeStr.contains("T") || timeStr.contains("Z")) {
                String dateStr = timeStr.substring(0, timeStr.indexOf("T"));
                String timesStr = timeStr.substring(timeStr.indexOf("T") + 1, timeStr.indexOf("Z"));
                convertDateBySplit(time, dateStr, CUSTOM_FILE_NAME_SPLIT);
                convertTimeBySplit(time, timesStr, CUSTOM_TIME_REGEX);
            } else {
                convertTimeBySplit(time, timeStr, CUSTOM_TIME_REGEX);
            }
        }
        return time;
    }

    /**
     * Time counts months from zero, so a month text of 12 is stored as 11. Fewer than three
     * dash-separated parts throws ArrayIndexOutOfBoundsException, and non-numeric parts throw
     * NumberFormatException.
     */
    private static void convertDateBySplit(Time time, String dateStr, String customerFileNameSplit) {
        String[] resultStrArr;
        resultStrArr = dateStr.split(customerFileNameSplit);
        time.year = Integer.parseInt(resultStrArr[0]);
        time.month = Integer.parseInt(resultStrArr[1]) - 1;
        time.monthDay = Integer.parseInt(resultStrArr[2]);
    }

    /**
     * Requires all three parts, so 10:30 without seconds throws ArrayIndexOutOfBoundsException. A
     * part such as 5 or 05 parses to the same number.
     */
    private static void convertTimeBySplit(Time time, String timesStr, String customerTimeRegex) {
        String[] resultStrArr;
        resultStrArr = timesStr.split(customerTimeRegex);
        time.hour = Integer.parseInt(resultStrArr[0]);
        time.minute = Integer.parseInt(resultStrArr[1]);
        time.second = Integer.parseInt(resultStrArr[2]);
    }

    /**
     * Steps from start by interval around a cycle numbered 1 to total and stops at the first
     * repeated value, so the list holds each reached value once in visiting order. For example,
     * start 2, interval 3, total 5 gives 2, 5, 3, 1, 4, and the next step reaches 2 again and
     * stops. Interval 0 yields just [start]. A total of 0 makes the modulo throw
     * ArithmeticException.
     */
    private static List<Integer> getValuesByInterval(int start, int interval, int total) {
        List<Integer> result = new ArrayList<>();
        int currentValue = start;

        /**calculate the current value*/
        while (true) {
            // A remainder of 0 maps to total itself, so for total 5 the values 5 and 10 both
            // become 5 rather than 0.
            currentValue = currentValue % total == 0 ? total : currentValue % total;
            // The wrapped value stays in a bounded range and each next value depends only on the
            // current one, so a repeat is always reached and the loop ends.
            if (result.contains(currentValue)) {
                break;
            }
            result.add(currentValue);
            currentValue += interval;
        }
        return result;
    }

    /**
     * Parses the same layout as the T/Z branch of convertTime, but inline. The text must contain
     * both T and Z. An empty string returns the unfilled Time, while a null string throws
     * NullPointerException here, whereas convertTime treats null as empty.
     */
    private static Time convertWholeTime(String timeStr) {
        Time time = new Time();
        if (!timeStr.isEmpty()) {
            String dateStr = timeStr.substring(0, timeStr.indexOf("T"));
            String[] resultStrArr = dateStr.split("-");
            time.year = Integer.parseInt(resultStrArr[0]);
            time.month = Integer.parseInt(resultStrArr[1]) - 1;
            time.monthDay = Integer.parseInt(resultStrArr[2]);

            String timesStr = timeStr.substring(timeStr.indexOf("T") + 1, timeStr.indexOf("Z"));
            resultStrArr = timesStr.split(":");
            time.hour = Integer.parseInt(resultStrArr[0]);
            time.minute = Integer.parseInt(resultStrArr[1]);
            time.second = Integer.parseInt(resultStrArr[2]);
        }
        return time;
    }

    /**
     * Cuts dataSource down to its file name after the last slash, or after the last backslash when
     * there is no slash. It then takes the MD5 and disk path of the first resource whose file name
     * matches exactly. For example, media/clip.mp4 matches a resource named clip.mp4. Null, empty
     * or unmatched input leaves the returned fields as empty strings.
     */
    private static MediaResource findMediaPath(String playerPath, String dataSource, List<PlanItemRes> fileResources) {
        MediaResource result = new MediaResource();
        if (dataSource != null && !dataSource.isEmpty()) {
            if (dataSource.contains("/")) {
                dataSource = dataSource.substring(dataSource.lastIndexOf("/") + 1);
            } else if (dataSource.contains("\\")) {
                dataSource = dataSource.substring(dataSource.lastIndexOf("\\") + 1);
            }

            for (PlanItemRes fileResource : fileResources) {
                if (dataSource.equals(fileResource.getFileName())) {
                    result.md5 = fileResource.getMd5();
                    // The disk path comes from DiskSpaceDivider, using the stripped name and the
                    // resource's declared size.
                    result.path = DiskSpaceDivider.findMediaPath(playerPath, dataSource,fileResource.getSize());
                    // Stops at the first match, so a later resource with the same file name is
                    // never used.
                    break;
                }
            }
        }

        return result;
    }

    /**
     * Loads an AudioContentGroup from basePath joined with audioGroupFile. Each audio entry's
     * dataSource is replaced with its resolved disk path and given its MD5, and null entries are
     * removed. The group is then stamped with programName, the plan MD5, contentId as its source
     * and the MD5-check flag. The result is null when the file name is empty or parsing yields
     * null.
     */
    private static AudioContentGroup convertAudioGroup(String audioGroupFile, String basePath, int contentId, String playerPath,
                                                       List<PlanItemRes> fileResources, String planMd5, boolean supportMd5Checkout) {
        AudioContentGroup contentGroup = null;
        if (!TextUtils.isEmpty(audioGroupFile)) {
            contentGroup = PlayDataUtil.parseJsonToObj(basePath + audioGroupFile, AudioContentGroup.class);
            if (contentGroup != null) {
                // An explicit Iterator is used so that null entries can be removed with itr.remove
                // during the loop without a ConcurrentModificationException.
                Iterator<AudioContent> itr = contentGroup.getAudioList().iterator();
                AudioContent content = null;
                MediaResource result = null;
                while (itr.hasNext()) {
                    content = itr.next();
                    if (content != null) {
                        result = findMediaPath(playerPath, content.getDataSource(), fileResources);
                        // An unmatched source is overwritten with the empty path and empty MD5, so
                        // the original text is lost.
                        content.setDataSource(result.path);
                        content.setAudioMd5(result.md5);
                    } else {
                        itr.remove();
                    }
                }
                contentGroup.setProgramName(programName);
                contentGroup.setPlanMd5(planMd5);
                contentGroup.setSource(contentId);
                contentGroup.setSupportMd5Checkout(supportMd5Checkout);
            }
        }
        return contentGroup;
    }

    /**Builds the cache path of a widget container*/
    public static String getWidgetContainerCachePath(int solutionId, String scenePlaylistMD5, int sceneId, int pageId, int widgetContainerId) {
        // Joins the five IDs with + in argument order; for example, 1, abc, 2, 3, 4 gives
        // 1+abc+2+3+4. Unlike getWidgetCachePath, it adds no media directory prefix.
        StringBuilder sb = new StringBuilder();
        sb.append(solutionId);
        sb.append("+")
                .append(scenePlaylistMD5)
                .append("+")
                .append(sceneId)
                .append("+")
                .append(pageId)
                .append("+")
                .append(widgetContainerId);
        return sb.toString();
    }

    /**Builds the cache path of a widget*/
    public static String getWidgetCachePath(int solutionId, String scenePlaylistMD5, int sceneId, int pageId, int widgetCnrId, int widgetId) {
        // Starts from MEDIA_DIR and a separator, then joins the six IDs with +. For example, IDs
        // 1, abc, 2, 3, 4, 5 give MEDIA_DIR/1+abc+2+3+4+5 where the separator is a slash. A null
        // scenePlaylistMD5 is appended as the text null.
        StringBuilder sb = new StringBuilder(WorkingDirectory.MEDIA_DIR);
        sb.append(File.separator)
                .append(solutionId)
                .append("+")
                .append(scenePlaylistMD5)
                .append("+")
                .append(sceneId)
                .append("+")
                .append(pageId)
                .append("+")
                .append(widgetCnrId)
                .append("+")
                .append(widgetId);

        String widgetCachePath = sb.toString();
        if (widgetCachePath != null) {
            logger.info("getWidgetCachePath = {}", widgetCachePath);
        } else {
            logger.error("getWidgetCachePath == null!!!");
        }
        return widgetCachePath;
    }

    /**
     * Collects cache paths under the standard media directory for the five widget types listed
     * here. A widget of any other type gets no path.
     */
    public static List<String> getCacheMedia(String planPath) {
        List<String> mediaTypes = new ArrayList<>();
        mediaTypes.add("ARCH_TEXT");
        mediaTypes.add("SIMPLE_RSS");
        mediaTypes.add("SIMPLE_WEATHER");
        mediaTypes.add("COLORFUL_TEXT");
        mediaTypes.add("RT_MEDIA");
        return getWidgetCachePathByPlanlist(planPath, WorkingDirectory.MEDIA_DIR, mediaTypes);
    }

    /**
     * Reads only the first entry of the plan's solution, schedule-constraint and relation lists.
     * For each solution item, it follows every relation with that task ID through its schedule
     * constraints, their playlists, each scene's page, the page's containers and their widgets. It
     * adds one path for every widget whose type is in mediaTypes.
     */
    public static List<String> getWidgetCachePathByPlanlist(String planPath, String mediaDir, List<String> mediaTypes) {
        List<String> widgetCachePath = new ArrayList<>();
        // A null or empty plan path returns an empty list before any file is read.
        if(StringUtil.isEmpty(planPath)) {
            return widgetCachePath;
        }

        List<Integer> solutionIds = new ArrayList<>();
        // Any exception, such as a failed parse or a missing first list entry, is logged with its
        // stack trace and ends the walk. Paths gathered before it are still returned.
        try {
            Planlist planlist = PlayDataUtil.parsePlanJson(planPath);
            // This directory is prefixed to every file name read from the plan.
            String parentPath = PlayDataUtil.getFileAbsolutePath(planPath);
            PlaySolution playSolution = PlayDataUtil.parseJsonToObj(parentPath + planlist.getPlaySolutions().get(0)
                    .getFileName(), PlaySolution.class);
            PlayDataUtil.getConstraintSchedulerList(parentPath + planlist.getScheduleConstraints().get(0)
                    .getFileName());
            PlaySolutionRelation playSolutionRelation = PlayDataUtil.parseJsonToObj(parentPath + planlist.getPlayRelations().get(0)
                    .getFileName(), PlaySolutionRelation.class);
            List<Relation> relations = playSolutionRelation.getRelations();
            int solutionId, widgetCnrId, sceneId;
            String sceneMd5;
            PageItem pageItem;
            String widgetType;

            for (ItemPlayProgram itemPlayProgram : playSolution.getItems()) {
                solutionId = itemPlayProgram.getId();
                solutionIds.add(solutionId);

                for (Relation relation : relations) {
                    // Relations for other solutions are skipped, so a solution with no matching
                    // relation adds no paths.
                    if (relation.getTaskId() != solutionId) {
                        continue;
                    }
                    List<ConstraintSchedule> schedules = relation.getScheduleConstraints();
                    for (ConstraintSchedule constraintSchedule : schedules) {
                        List<ConstraintPlaylist> playlists = constraintSchedule.getPlaylists();
                        for (ConstraintPlaylist constraintPlaylist : playlists) {
                            // Each playlist file is parsed again for every constraint that names
                            // it. A null parse result skips that playlist.
                            Playlist ele = PlayDataUtil.parseJsonToObj(parentPath + constraintPlaylist.getPlaylistSource(), Playlist.class);
                            if(ele != null) {
                                // The playlist UUID fills the scenePlaylistMD5 segment of each
                                // path, so all widgets of one playlist share it.
                                sceneMd5 = ele.getUuid();
                                List<Scene> sceneItems = ele.getSceneItems();
                                if (sceneItems != null && sceneItems.size() > 0) {
                                    for (Scene s : sceneItems) {
                                        sceneId = s.getId();
                                        pageItem = s.getPage();
                                        if(pageItem != null) {
                                            int pageItemId = pageItem.getId();
                                            List<WidgetContainer> widgetContainers = pageItem.getWidgetContainers();
                                            if (widgetContainers != null && widgetContainers.size() > 0) {
                                                for (WidgetContainer wc : widgetContainers) {
                                                    widgetCnrId = wc.getId();
                                                    Contents contents = wc.getContents();
                                                    if (contents != null) {
                                                        List<Widget> widgets = contents.getWidgets();
                                                        if (widgets != null && widgets.size() > 0) {
                                                            for (Widget item : widgets) {
                                                                if(item != null) {
                                                                    widgetType = item.getType();
                                                                    // A null or empty mediaTypes matches no widget.
                                                                    if (mediaTypes != null && mediaTypes.size() > 0 && mediaTypes.contains(widgetType)) {
                                                                        // Nothing removes duplicates, so a playlist reached
                                                                        // through two constraints adds its paths twice.
                                                                        widgetCachePath.add(getWidgetCachePath(solutionId, sceneMd5, sceneId, pageItemId, widgetCnrId, item.getId()));
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            logger.error("getWidgetCachePathByPlanlist,error = " + e.getMessage(), e);
        }
        return widgetCachePath;
    }

    /**
     * Runs the same walk as getWidgetCachePathByPlanlist for one given solutionId. It reads only
     * the plan's first relations file and has no empty-path guard. An exception is logged with its
     * message only, and the paths found before it are returned.
     */
    public static List<String> getWidgetCachePathByPlayerId(String planPath, int solutionId, List<String> mediaTypes) {
        List<String> widgetCachePath = new ArrayList<>();
        try {
            Planlist planlist = PlayDataUtil.parsePlanJson(planPath);
            String parentPath = PlayDataUtil.getFileAbsolutePath(planPath);
            PlaySolutionRelation playSolutionRelation = PlayDataUtil.parseJsonToObj(parentPath + planlist.getPlayRelations().get(0)
                    .getFileName(), PlaySolutionRelation.class);
            List<Relation> relations = playSolutionRelation.getRelations();
            int widgetCnrId, sceneId;
            String sceneMd5;
            PageItem pageItem;
            String widgetType;
            for (Relation relation : relations) {
                // Only relations whose task ID equals solutionId are followed, so an unknown ID
                // returns an empty list.
                if (relation.getTaskId() != solutionId) {
                    continue;
                }
                List<ConstraintSchedule> schedules = relation.getScheduleConstraints();
                for (ConstraintSchedule constraintSchedule : schedules) {
                    List<ConstraintPlaylist> playlists = constraintSchedule.getPlaylists();
                    for (ConstraintPlaylist constraintPlaylist : playlists) {
                        Playlist ele = PlayDataUtil.parseJsonToObj(parentPath + constraintPlaylist.getPlaylistSource(), Playlist.class);
                        if(ele != null) {
                            sceneMd5 = ele.getUuid();
                            List<Scene> sceneItems = ele.getSceneItems();
                            if (sceneItems != null && sceneItems.size() > 0) {
                                for (Scene s : sceneItems) {
                                    sceneId = s.getId();
                                    pageItem = s.getPage();
                                    if(pageItem != null) {
                                        int pageItemId = pageItem.getId();
                                        List<WidgetContainer> widgetContainers = pageItem.getWidgetContainers();
                                        if (widgetContainers != null && widgetContainers.size() > 0) {
                                            for (WidgetContainer wc : widgetContainers) {
                                                widgetCnrId = wc.getId();
                                                Contents contents = wc.getContents();
                                                if (contents != null) {
                                                    List<Widget> widgets = contents.getWidgets();
                                                    if (widgets != null && widgets.size() > 0) {
                                                        for (Widget item : widgets) {
                                                            if(item != null) {
                                                                widgetType = item.getType();
                                                                if (mediaTypes != null && mediaTypes.size() > 0 && mediaTypes.contains(widgetType)) {
                                                                    // The solutionId argument, not one read from the
                                                                    // plan, fills the first path segment.
                                                                    widgetCachePath.add(getWidgetCachePath(solutionId, sceneMd5, sceneId, pageItemId, widgetCnrId, item.getId()));
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            logger.error("getWidgetCachePathByPlanlistByPlayerId: " + e.getMessage());
        }
        return widgetCachePath;
    }

    private static void initCustomClockDir(String dirPath) {
        // Leaves directory creation, and any handling of an existing directory, to
        // FileUtils.createFileDir.
        FileUtils.createFileDir(dirPath);
    }

    /**
     * Result pair returned by findMediaPath. Both fields start as empty strings, so a failed
     * lookup returns empty values rather than null.
     */
    public static class MediaResource {
        public String path;
        public String md5;

        public MediaResource() {
            path = "";
            md5 = "";
        }
    }
}

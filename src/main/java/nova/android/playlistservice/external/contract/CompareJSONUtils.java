/*
 * Compares an old and a new plan to decide which plan JSON files and media resources must be
 * deleted, downloaded or kept, and reports the three groups through listener callbacks. Plan
 * comparison rewrites each category of the new Planlist to hold only the entries still to
 * download. Media comparison also reports finished or non-downloadable media ids through
 * IUpdateDownloadStatus. Lookup methods read plan, relation and playlist JSON files to find which
 * task ids reference given schedule constraints, playlists or media lists; some try TEMP_DIR first
 * and others read only the cloud program directory. No method keeps state between calls; they
 * share the files on disk and the lists that callers pass in, which many of them change in place.
 */
package nova.android.playlistservice.external.contract;

import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import nova.android.commonlibrary.consts.WorkingDirectory;
import nova.android.loggercomponent.logger.LoggerManager;
import nova.android.loggercomponent.loggerInterface.IBaseLogger;
import nova.android.playcomponent.external.bean.programinfo.ConstraintPlaylist;
import nova.android.playcomponent.external.bean.programinfo.ConstraintSchedule;
import nova.android.playcomponent.external.bean.programinfo.Contents;
import nova.android.playcomponent.external.bean.programinfo.DisplaySolution;
import nova.android.playcomponent.external.bean.programinfo.ItemPlayProgram;
import nova.android.playcomponent.external.bean.programinfo.ItemPlaySolution;
import nova.android.playcomponent.external.bean.programinfo.Layout;
import nova.android.playcomponent.external.bean.programinfo.PageItem;
import nova.android.playcomponent.external.bean.programinfo.PlanItemDisplaySolution;
import nova.android.playcomponent.external.bean.programinfo.PlanItemFile;
import nova.android.playcomponent.external.bean.programinfo.PlanItemMedialist;
import nova.android.playcomponent.external.bean.programinfo.PlanItemPlaySolution;
import nova.android.playcomponent.external.bean.programinfo.PlanItemPlaySolutionRelation;
import nova.android.playcomponent.external.bean.programinfo.PlanItemPlaylist;
import nova.android.playcomponent.external.bean.programinfo.PlanItemRes;
import nova.android.playcomponent.external.bean.programinfo.PlanItemScheduleConstraint;
import nova.android.playcomponent.external.bean.programinfo.Planlist;
import nova.android.playcomponent.external.bean.programinfo.PlaySolution;
import nova.android.playcomponent.external.bean.programinfo.PlaySolutionRelation;
import nova.android.playcomponent.external.bean.programinfo.Playlist;
import nova.android.playcomponent.external.bean.programinfo.Relation;
import nova.android.playcomponent.external.bean.programinfo.Scene;
import nova.android.playcomponent.external.bean.programinfo.Widget;
import nova.android.playcomponent.external.bean.programinfo.WidgetContainer;
import nova.android.playcomponent.external.util.DiskSpaceDivider;
import nova.android.toolscomponent.FileUtils;
import nova.android.toolscomponent.JsonUtil;

public class CompareJSONUtils {

    private static IBaseLogger logger = LoggerManager.getPlayerLogger("CompareJSONUtil");

    private static final String DISPLAY_SOLUTION = "display_solution.json";
    /**
     * Directory that holds display_solution.json; createDisplaySolution writes there only when
     * that file is absent.
     */
    private static final String DEFALUT_DIR = WorkingDirectory.PROGRAM_DIR;
    /**
     * getIDsBySchedule, getIDsByPlaylist and getIDsByMedialist read plan, relation and playlist
     * files from here first and fall back to DEFALUT_CLOUD_DIR when a parse returns null.
     */
    private static final String TEMP_DIR = WorkingDirectory.CLOUD_TEMP_DIR;
    /**
     * Checked for already stored plan item files by downloadNewFiles and retainPlanjson, and the
     * only source read by the getIDsByDelete methods and by getIDsByDeletePlaylist.
     */
    private static final String DEFALUT_CLOUD_DIR = WorkingDirectory.CLOUD_PROGRAM_DIR;
    private static final String DEFALUT_JOB_DIR = WorkingDirectory.CLOUD_JOB_DIR;
    private static final String DEFALUT_PLUGIN_DIR = WorkingDirectory.CLOUD_PLUGIN_DIR + File.separator + "zip";


    /**
     * Media directory where a resource's file counts as present only when it exists with the byte
     * size given by getSize().
     */
    private static final String CLOUD_MEDIA_DIR = WorkingDirectory.MEDIA_DIR;



    /**
     * Builds a display solution with one item whose layout starts at 0,0 and is 400px wide and
     * 400px high, then passes it to createDisplaySolution, so an existing display_solution.json is
     * left as it is.
     */
    public static void createDefaultDisplaySolution() {
        Layout layout = new Layout("0", "0", 400 + "px", 400 + "px");
        ItemPlaySolution itemPlaySolution = new ItemPlaySolution(1, "DisplaySolutions", "4bf0729765b245cab9056fc6f2f39158", layout);
        List<ItemPlaySolution> items = new ArrayList<>();
        items.add(itemPlaySolution);
        DisplaySolution displaySolution = new DisplaySolution(items.size(), items);
        createDisplaySolution(displaySolution);
    }

    /**
     * Writes the solution as JSON to DEFALUT_DIR/display_solution.json only if that file does not
     * exist yet; it never overwrites, so a changed solution is written only after the old file has
     * been deleted.
     */
    public static void createDisplaySolution(DisplaySolution solution) {
        String path = DEFALUT_DIR + File.separator + DISPLAY_SOLUTION;
        File file = new File(path);
        if (file.exists()) {
            return;
        }
        JsonUtil.writeObjectToJsonFile(solution, path);
    }


    /**
     * The getIDs methods treat a null result from here as the plan not being in that directory and
     * then try the cloud directory.
     */
    public static Planlist parsePlanJson(String jPath) {
        logger.debug("parsePlanJson,path:{}", jPath);
        return JsonUtil.parseJsonFromFilePath(jPath, Planlist.class);
    }

    public static <T> T parseJsonToObj(String jPath, Class<T> clazz) {
        return JsonUtil.parseJsonFromFilePath(jPath, clazz);
    }

    public static String readFileToStr(String path) {
        return FileUtils.readStringFromFile(path);
    }

    /**
     * 比较两个计划
     */
    public static <T> void comparePlanFileJson(Planlist oldPlanlist, Planlist newPlanlist, OnCompareListener listener) {
        // With an old plan, each of six categories is diffed against the new plan, and
        // comparePlanItemFileJson replaces that category in newPlanlist with only the items still
        // to download.
        if (oldPlanlist != null) {
            comparePlanItemFileJson(newPlanlist, oldPlanlist.getDisplaySolutions(), newPlanlist.getDisplaySolutions(), listener);
            comparePlanItemFileJson(newPlanlist, oldPlanlist.getPlayRelations(), newPlanlist.getPlayRelations(), listener);
            comparePlanItemFileJson(newPlanlist, oldPlanlist.getPlaySolutions(), newPlanlist.getPlaySolutions(), listener);
            comparePlanItemFileJson(newPlanlist, oldPlanlist.getPlaylists(), newPlanlist.getPlaylists(), listener);
            comparePlanItemFileJson(newPlanlist, oldPlanlist.getScheduleConstraints(), newPlanlist.getScheduleConstraints(), listener);
            comparePlanItemFileJson(newPlanlist, oldPlanlist.getMedialists(), newPlanlist.getMedialists(), listener);
        } else {
            // Without an old plan, the cloud program directory is cleared first and every new item
            // counts as new; because the old lists are null, comparePlanItemFileJson leaves
            // newPlanlist's categories unchanged and only logs an error.
            ArrayList<String> listTemp = new ArrayList<>();
            FileUtils.deleteFiles(WorkingDirectory.CLOUD_PROGRAM_DIR, listTemp);
            comparePlanItemFileJson(newPlanlist, null, newPlanlist.getDisplaySolutions(), listener);
            comparePlanItemFileJson(newPlanlist, null, newPlanlist.getPlayRelations(), listener);
            comparePlanItemFileJson(newPlanlist, null, newPlanlist.getPlaySolutions(), listener);
            comparePlanItemFileJson(newPlanlist, null, newPlanlist.getPlaylists(), listener);
            comparePlanItemFileJson(newPlanlist, null, newPlanlist.getScheduleConstraints(), listener);
            comparePlanItemFileJson(newPlanlist, null, newPlanlist.getMedialists(), listener);
        }
    }

    /**
     * Splits one category into delete (old minus new), download (new minus old, where old items
     * whose file is gone do not count) and retain (common items with no local file) lists, reports
     * them, then stores the download list back into planlist. Example: old {a,b}, new {b,c}, both
     * files present: delete {a}, download {c}, retain {}, and the category in planlist becomes
     * {c}.
     */
    private static <T extends PlanItemFile> void comparePlanItemFileJson(Planlist planlist, List<T> oldPlanItemFiles,
                                                                         List<T> newPlanItemFiles, OnCompareListener listener) {
        List<T> deleteDownloadTemp = new ArrayList<>();
        // Runs before downloadNewFiles, which removes entries from oldPlanItemFiles in place; in
        // the other order, old items whose files are gone would drop out of the delete list.
        deleteOldInfos(oldPlanItemFiles, newPlanItemFiles, deleteDownloadTemp);           //old - new
        List<T> newDownloadTemp = new ArrayList<>();
        downloadNewFiles(oldPlanItemFiles, newPlanItemFiles, newDownloadTemp);        //new - old
        List<T> retainDownloadTemp = new ArrayList<>();
        retainPlanjson(oldPlanItemFiles, newPlanItemFiles, retainDownloadTemp);            //old + new
        // The listener is called before planlist is updated, so at that point the plan still holds
        // the full new category.
        if (listener != null) {
            listener.OnCompare(deleteDownloadTemp, newDownloadTemp, retainDownloadTemp);
        }
        // The category is chosen from the runtime type of the first old element; with a null or
        // empty old list the new plan keeps its full category and only an error is logged.
        if (oldPlanItemFiles != null && oldPlanItemFiles.size() > 0) {
            T planItemFile = oldPlanItemFiles.get(0);
            if (planItemFile instanceof PlanItemDisplaySolution) {
                planlist.setDisplaySolutions((List<PlanItemDisplaySolution>) newDownloadTemp);
            } else if (planItemFile instanceof PlanItemPlaySolutionRelation) {
                planlist.setPlayRelations((List<PlanItemPlaySolutionRelation>) newDownloadTemp);
            } else if (planItemFile instanceof PlanItemPlaySolution) {
                planlist.setPlaySolutions((List<PlanItemPlaySolution>) newDownloadTemp);
            } else if (planItemFile instanceof PlanItemPlaylist) {
                planlist.setPlaylists((List<PlanItemPlaylist>) newDownloadTemp);
            } else if (planItemFile instanceof PlanItemScheduleConstraint) {
                planlist.setScheduleConstraints((List<PlanItemScheduleConstraint>) newDownloadTemp);
            } else if (planItemFile instanceof PlanItemMedialist) {
                planlist.setMedialists((List<PlanItemMedialist>) newDownloadTemp);
            } else if (planItemFile instanceof PlanItemRes) {
                planlist.setResources((List<PlanItemRes>) newDownloadTemp);
            } else {
                logger.error("comparePlanItemFileJson : the type instanceof is fail!");
            }

        } else {
            logger.error("The count of exist planItemFile is 0!");
        }
    }

    /**
     * Intersection of old and new by the elements' equals; nothing is added when either list is
     * null.
     */
    private static <T> void retain(List<T> oldPlanItemFiles, List<T> newPlanItemFiles, List<T> retainDownloadTemp) {
        if (oldPlanItemFiles != null && newPlanItemFiles != null) {
            retainDownloadTemp.addAll(oldPlanItemFiles);
            retainDownloadTemp.retainAll(newPlanItemFiles);   //交集retain
        }
    }

    /**
     * Diffs media resources: delete is old minus new, retain is the intersection minus entries
     * whose local file exists with a different size, and new is what still has to be downloaded.
     * Every retained id, and every HTML, SIMPLE_RSS or STREAM_MEDIA id in newMedias, is reported
     * complete through updateDownloadStatus.
     */
    public static void compareMedia(int programId, List<PlanItemRes> oldMedias, List<PlanItemRes> newMedias,
                                    OnMediaCompareListener listener, IUpdateDownloadStatus updateDownloadStatus) {
        List<PlanItemRes> deleteMediaTemp = new ArrayList<>();
        deleteOldInfos(oldMedias, newMedias, deleteMediaTemp);   //old - new
        List<PlanItemRes> retainMediaTemp = new ArrayList<>();
        // Runs before downloadNewMedia, which strips HTML, SIMPLE_RSS and STREAM_MEDIA entries out
        // of newMedias and drops old entries with a missing or wrong-size file from oldMedias;
        // both are the caller's lists and stay changed after this call.
        retainMedia(oldMedias, newMedias, retainMediaTemp);
        updateMedia(retainMediaTemp, updateDownloadStatus);    //old + new
        List<PlanItemRes> newMediaTemp = new ArrayList<>();
        downloadNewMedia(programId, oldMedias, newMedias, newMediaTemp, updateDownloadStatus);     //new - old

        if (listener != null) {
            listener.OnCompare(deleteMediaTemp, newMediaTemp, retainMediaTemp);
        }
    }

    /**
     * Fills newDownloadTemp with new items that have no equal old item. Old items whose file is
     * missing from DEFALUT_CLOUD_DIR are first removed from the caller's old list, so they show up
     * as new again. With no old list every new item is new; with no new list nothing is added.
     */
    private static <T extends PlanItemFile> void downloadNewFiles(List<T> oldPlanItemFiles, List<T> newPlanItemFiles, List<T> newDownloadTemp) {
        if (oldPlanItemFiles != null && newPlanItemFiles != null) {
            newDownloadTemp.addAll(newPlanItemFiles);

            Iterator<T> iterator = oldPlanItemFiles.iterator();
            while (iterator.hasNext()) {
                T planItemFile = iterator.next();
                File file = new File(DEFALUT_CLOUD_DIR, planItemFile.getFileName());
                // File.length() returns 0 for a missing file, so this removes exactly the items
                // whose file does not exist.
                if (!file.exists() && file.length() <= 0) {
                    iterator.remove();
                }
            }
            // removeAll uses the elements' equals, so a new item is skipped when an equal old item
            // with an existing file remains.
            newDownloadTemp.removeAll(oldPlanItemFiles);
        } else if (oldPlanItemFiles == null && newPlanItemFiles != null) {
            newDownloadTemp.addAll(newPlanItemFiles);
        }
    }

    /**
     * Nothing is fetched for HTML, SIMPLE_RSS and STREAM_MEDIA resources, so they are reported
     * complete at once. Other resources go into newMediaTemp unless an equal old entry has a file
     * in CLOUD_MEDIA_DIR with the expected length. Example: new {x (10 bytes), y}, old {x} with a
     * 10-byte file gives {y}; with an 8-byte file old x is dropped and the result is {x, y}.
     */
    private static <T extends PlanItemRes> void downloadNewMedia(int programId, List<T> oldMedias, List<T> newMedias, List<T> newMediaTemp,
                                                                 IUpdateDownloadStatus updateDownloadStatus) {
        if (newMedias != null) {
            Iterator<T> iterator = newMedias.iterator();
            while (iterator.hasNext()) {
                T res = iterator.next();
                // Non-file types are removed from the caller's newMedias here, before the set
                // difference below, so they never reach newMediaTemp.
                if ("HTML".equals(res.getType())) {
                    updateDownloadstatus(res.getId(), updateDownloadStatus);  // html 地址，无需下载，仅更新本地状态为completed
                    iterator.remove();
                } else if ("SIMPLE_RSS".equals(res.getType())) {
                    updateDownloadstatus(res.getId(), updateDownloadStatus);   // rss 地址，无需下载，仅更新本地状态为completed
                    iterator.remove();
                } else if ("STREAM_MEDIA".equals(res.getType())) {
                    updateDownloadstatus(res.getId(), updateDownloadStatus);   // rtsp 地址，无需下载，仅更新本地状态为completed
                    iterator.remove();
                }
            }

            if (oldMedias != null) {
                newMediaTemp.addAll(newMedias);

                Iterator<T> iterator2 = oldMedias.iterator();
                while (iterator2.hasNext()) {
                    T res = iterator2.next();
                    File file2 = new File(CLOUD_MEDIA_DIR, res.getFileName());
                    // The empty branch keeps the entry: only a present file with the exact
                    // expected size counts as already downloaded.
                    if (file2.exists() && file2.length() == res.getSize()) {
                    } else {
                        iterator2.remove();
                    }
                }
                newMediaTemp.removeAll(oldMedias);
            } else {
                newMediaTemp.addAll(newMedias);
            }
        }
    }

    /**
     * Reports only the HTML, SIMPLE_RSS and STREAM_MEDIA ids as complete and, unlike
     * downloadNewMedia, leaves newMedias unchanged; other types are ignored.
     */
    public static void checkNewMedia(int programId,  List<PlanItemRes> newMedias,
                                    IUpdateDownloadStatus updateDownloadStatus) {
        if (newMedias != null && newMedias.size() > 0) {
            for (PlanItemRes res : newMedias) {
                if ("HTML".equals(res.getType())) {
                    updateDownloadstatus(res.getId(), updateDownloadStatus);
                } else if ("SIMPLE_RSS".equals(res.getType())) {
                    updateDownloadstatus(res.getId(), updateDownloadStatus);
                } else if ("STREAM_MEDIA".equals(res.getType())) {
                    updateDownloadstatus(res.getId(), updateDownloadStatus);
                }
            }
        }

    }

    /**
     * old - new
     */
    public static <T> void deleteOldInfos(List<T> oldPlanItemFiles, List<T> newPlanItemFiles, List<T> deleteDownloadTemp) {
        // A null new list puts every old entry in the delete list; a null old list adds nothing.
        if (oldPlanItemFiles != null && newPlanItemFiles != null) {
            deleteDownloadTemp.addAll(oldPlanItemFiles);
            deleteDownloadTemp.removeAll(newPlanItemFiles);
        } else if (oldPlanItemFiles != null && newPlanItemFiles == null) {
            deleteDownloadTemp.addAll(oldPlanItemFiles);
        }
    }

    /**
     * 交集，如果 program.json 和 其model json都存在，将该程序排除
     */
    private static <T extends PlanItemFile> void retainPlanjson(List<T> oldPlanItemFiles, List<T> newPlanItemFiles, List<T> retainDownloadTemp) {
        // Starts from the intersection and then drops every item whose file already exists in
        // DEFALUT_CLOUD_DIR, so the result holds only common items that have no local file.
        if (oldPlanItemFiles != null && newPlanItemFiles != null) {
            retainDownloadTemp.addAll(oldPlanItemFiles);
            retainDownloadTemp.retainAll(newPlanItemFiles);   //交集retain
            Iterator<T> iterator = retainDownloadTemp.iterator();
            while (iterator.hasNext()) {
                T planItemFile = iterator.next();
                File file = new File(DEFALUT_CLOUD_DIR, planItemFile.getFileName());
                if (file.exists()) {
                    iterator.remove();
                }
            }
        }
    }

    private static <T extends PlanItemRes> void retainMedia(List<T> oldMedias, List<T> newMedias, List<T> retainMediaTemp) {
        if (oldMedias != null && newMedias != null) { //如果缓存和最新的计划均存在
            retainMediaTemp.addAll(oldMedias);      //添加老计划
            retainMediaTemp.retainAll(newMedias);        //从老计划中获取 老计划与新计划的交集
            // HTML, SIMPLE_RSS and STREAM_MEDIA entries always stay retained; a file entry is
            // dropped only when its file exists with a different length, so an entry whose file is
            // absent also stays.
            Iterator<T> iterator = retainMediaTemp.iterator();
            while (iterator.hasNext()) {
                T res = iterator.next();
                if ("HTML".equals(res.getType())) {      //对于html rss rtsp无需下载
                    continue;
                } else if ("SIMPLE_RSS".equals(res.getType())) {
                    continue;
                } else if ("STREAM_MEDIA".equals(res.getType())) {
                    continue;
                }
                File file = new File(CLOUD_MEDIA_DIR, res.getFileName());
                if (file.exists() && file.length() != res.getSize()) {   //如果请求文件大小不等于本地文件大小则移除
                    iterator.remove();
                }
            }
        }
    }

    /**
     * Reports each id in its own callback, so the callback runs once per element; a null or empty
     * list makes no calls.
     */
    public static void updateMedia(List<? extends PlanItemRes> retainTemp, IUpdateDownloadStatus updateDownloadStatus) {
        if (retainTemp != null && retainTemp.size() > 0) {
            int size = retainTemp.size();
            for (int i = 0; i < size; i++) {
                updateDownloadstatus(retainTemp.get(i).getId(), updateDownloadStatus);
            }
        }

    }

    /**
     * 单个下载完成后的处理
     */
    public static void updateDownloadstatus(int downloadedMid,
                                            IUpdateDownloadStatus downloadStatus) {
        logger.debug("ZXM:   {}", "updateDownloadstatus,downloadedMid: " + downloadedMid);
        // Wraps the single id in a one-element array so one callback serves both single and batch
        // updates.
        int[] completedMedias = new int[]{downloadedMid};
        downloadStatus.updateDownloadStatus(completedMedias);
    }

    /**
     * 接口回调
     */
    public static void batchUpdateCompletedStatus(int[] completedMedias,
                                                  final IUpdateDownloadStatus downloadStatus) {
        // Passes the array to the callback as is, even when it is empty.
        logger.info("ZXM:   {}", "batchUpdateDownloadstatus:  completedMedias.length  = " + completedMedias.length);
        downloadStatus.updateDownloadStatus(completedMedias);
    }

    public static void downloadFailedStatus(int[] failedMedias,
                                            final IUpdateDownloadFailedStatus downloadStatus) {
        // The callback is skipped for a null or empty array.
        if (failedMedias != null && failedMedias.length > 0) {
            downloadStatus.downloadFailedStatus(failedMedias);
        }
    }

    public static void batchUpdateCompletedStatus(List<? extends PlanItemRes> completedMediaList,
                                                  final IUpdateDownloadStatus downloadStatus) {
        // Builds an id array in list order; a null element leaves its slot at the int default 0,
        // so [id 7, null, id 9] becomes [7, 0, 9]. Nothing is reported for a null or empty list.
        if (completedMediaList != null && completedMediaList.size() > 0) {
            int size = completedMediaList.size();
            int[] completedMedias = new int[size];
            for (int i = 0; i < size; i++) {
                if (completedMediaList.get(i) != null) {
                    completedMedias[i] = completedMediaList.get(i).getId();
                }
            }
            batchUpdateCompletedStatus(completedMedias, downloadStatus);
        }
    }

    /**
     * Picks where each media still to be fetched will be stored and appends its id, URL,
     * directory, file name and byte size at the same index of the PrepareMediaInfo lists. Non-file
     * types and media counted as completed are removed from mediaInfos first. Completed media are
     * reported only on success; false is returned, with nothing appended, when spaceAllocation
     * does not give one directory per remaining media.
     */
    public static <T extends PlanItemRes> boolean prepareMediaInfos(int programId, PrepareMediaInfo completedPrepareMediaInfo, Planlist planlist,
                                                                    IUpdateDownloadStatus updateDownloadStatus) {
        DiskSpaceDivider.log("prepareMediaInfos");
        List mids = completedPrepareMediaInfo.mids;
        List<String> urls = completedPrepareMediaInfo.urls;
        List<String> directorys = completedPrepareMediaInfo.directorys;
        List<String> fileNames = completedPrepareMediaInfo.fileNames;
        List<Long> sizes = completedPrepareMediaInfo.sizes;
        List<PlanItemRes> mediaInfos = completedPrepareMediaInfo.mediaInfos;
        List<PlanItemRes> nonFileMediaList = new ArrayList<>();
        List<PlanItemRes> completedMediaList = new ArrayList<>();

        if (mediaInfos != null && mediaInfos.size() > 0) {
            for (PlanItemRes res : mediaInfos) {
                String type = res.getType();
                if ("HTML".equals(type)) {
                    nonFileMediaList.add(res);
                    continue;
                } else if ("SIMPLE_RSS".equals(type)) {
                    nonFileMediaList.add(res);
                    continue;
                } else if ("STREAM_MEDIA".equals(type)) {
                    nonFileMediaList.add(res);
                    continue;
                }

                // A true result from DiskSpaceDivider.findSaveDirectory for this plan counts the
                // media as completed.
                boolean didFind = DiskSpaceDivider.findSaveDirectory(res, planlist);
                if (didFind) {
                    completedMediaList.add(res);
                }
            }
        }

        // mediaInfos is the caller's list and is narrowed in place whatever the outcome, so after
        // a false return it holds only media that still lack a place.
        mediaInfos.removeAll(completedMediaList);
        mediaInfos.removeAll(nonFileMediaList);
        // The sort happens before spaceAllocation, and the loop below pairs the i-th directory
        // with the i-th media in this sorted order.
        DiskSpaceDivider.sort(mediaInfos);

        List<String> directoryList = DiskSpaceDivider.spaceAllocation(mediaInfos);
        int directorySize = directoryList.size();
        int mediaInfoSize = mediaInfos.size();
        // Any count mismatch, such as 3 media and 2 directories, returns false and reports nothing
        // as completed.
        if (directorySize == mediaInfoSize) {
            for (int i = 0; i < mediaInfos.size(); i++) {
                PlanItemRes planItemRes = mediaInfos.get(i);
                // mids is a raw List, so the boxed id is added whatever PrepareMediaInfo's type
                // argument is.
                mids.add(Integer.valueOf(planItemRes.getId()));
                urls.add(planItemRes.getUrl());
                directorys.add(directoryList.get(i));
                fileNames.add(planItemRes.getFileName());
                sizes.add(planItemRes.getSize());
            }
            // Completed media are reported only after the parallel lists are filled, and only on
            // this success path.
            batchUpdateCompletedStatus(completedMediaList, updateDownloadStatus);
            return true;
        }

        return false;
    }

    /**
     * Same preparation as prepareMediaInfos but with a single target: a media counts as present
     * when MEDIA_DIR holds its file with the exact size, and all others go to MEDIA_DIR only if
     * their total size fits in the free space of SD_ROOT_DIR. Present media are not reported
     * complete here.
     */
    public static <T extends PlanItemRes> boolean prepareGlobalSpotsMediaInfos(PrepareMediaInfo completedPrepareMediaInfo) {
        DiskSpaceDivider.log("prepareMediaInfos");
        List mids = completedPrepareMediaInfo.mids;
        List<String> urls = completedPrepareMediaInfo.urls;
        List<String> directorys = completedPrepareMediaInfo.directorys;
        List<String> fileNames = completedPrepareMediaInfo.fileNames;
        List<Long> sizes = completedPrepareMediaInfo.sizes;
        List<PlanItemRes> mediaInfos = completedPrepareMediaInfo.mediaInfos;
        List<PlanItemRes> nonFileMediaList = new ArrayList<>();
        List<PlanItemRes> completedMediaList = new ArrayList<>();

        if (mediaInfos != null && mediaInfos.size() > 0) {
            for (PlanItemRes res : mediaInfos) {
                String type = res.getType();
                if ("HTML".equals(type)) {
                    nonFileMediaList.add(res);
                    continue;
                } else if ("SIMPLE_RSS".equals(type)) {
                    nonFileMediaList.add(res);
                    continue;
                } else if ("STREAM_MEDIA".equals(type)) {
                    nonFileMediaList.add(res);
                    continue;
                }

                String mDir = WorkingDirectory.MEDIA_DIR;
                String fileName = res.getFileName();
                boolean didFind = false;
                // With an empty directory or file name the media is treated as not present and
                // stays in the list to download.
                if (!TextUtils.isEmpty(mDir)
                        && !TextUtils.isEmpty(fileName)) {
                    File file = new File(mDir, fileName);
                    if (file.exists() && file.length() == res.getSize()) {
                        didFind = true;
                        logger.debug(mDir + File.separator + fileName + " --- media is isExist");
                    } else {
                        logger.debug(mDir + File.separator + fileName + " --- media is did not isExist");
                    }
                }
                if (didFind) {
                    completedMediaList.add(res);
                }
            }
        }

        mediaInfos.removeAll(completedMediaList);
        mediaInfos.removeAll(nonFileMediaList);

        // All or nothing: the summed sizes must not exceed free space. Example: 100 and 250 bytes
        // against 300 free gives 350 > 300, so nothing is appended and false is returned; 350 free
        // would pass.
        long freeSpace = DiskSpaceDivider.getSpace(WorkingDirectory.SD_ROOT_DIR);
        long sizesCount = 0;
        for (PlanItemRes res : mediaInfos) {
            sizesCount = sizesCount + res.getSize();
        }

        if (freeSpace >= sizesCount) {
            logger.debug("all media is save to SD disk");
            for (int i = 0; i < mediaInfos.size(); i++) {
                PlanItemRes planItemRes = mediaInfos.get(i);
                mids.add(Integer.valueOf(planItemRes.getId()));
                urls.add(planItemRes.getUrl());
                // Every media gets the same MEDIA_DIR directory in this mode.
                directorys.add(WorkingDirectory.MEDIA_DIR);
                fileNames.add(planItemRes.getFileName());
                sizes.add(planItemRes.getSize());
            }
            logger.debug("无需向vnnox上报媒体的下载状态");
            return true;
        }

        return false;
    }

    /**
     * Removes from the caller's list every non-file media and every media that
     * DiskSpaceDivider.retrievalMedia reports through didFind, leaving only those still to
     * download.
     */
    public static <T extends PlanItemRes> void compareMediaInfo(List<T> completedMediaList) {
        if (completedMediaList != null && completedMediaList.size() > 0) {
            Iterator<T> iterator = completedMediaList.iterator();
            while (iterator.hasNext()) {
                PlanItemRes res = iterator.next();
                if ("HTML".equals(res.getType())) {
                    iterator.remove();
                    continue;
                } else if ("SIMPLE_RSS".equals(res.getType())) {
                    iterator.remove();
                    continue;
                } else if ("STREAM_MEDIA".equals(res.getType())) {
                    iterator.remove();
                    continue;
                }

                // didFind removes the current element through the loop's iterator, so it removes
                // the right element only if it is called before retrievalMedia returns, and at
                // most once.
                DiskSpaceDivider.retrievalMedia(res, new DiskSpaceDivider.RetrievalMediaListener() {
                    @Override
                    public void didFind() {
                        iterator.remove();
                    }
                });
            }
        }
    }

    /**
     * Collects the task ids of relations that have a schedule constraint whose constraintSource
     * equals the file name of one of the models. The plan is read from TEMP_DIR and, if that parse
     * is null, from DEFALUT_CLOUD_DIR. A task id is added once per matching constraint, so
     * duplicates are possible; any exception ends the search with the ids found so far.
     */
    public static List<Integer> getIDsBySchedule(List<PlanItemFile> models, String planName) {
        List<Integer> programIDs = new ArrayList<>();
        try {
            Planlist planlist = parsePlanJson(TEMP_DIR + File.separator + planName);
            if (planlist != null) {
                // Only the first play relation entry is used; its relation file is read next to
                // the plan first, and a null parse falls back to the cloud directory copy.
                PlanItemPlaySolutionRelation planItemPlaySolutionRelation = planlist.getPlayRelations().get(0);
                PlaySolutionRelation playSolutionRelation = parseJsonToObj(TEMP_DIR + File.separator
                        + planItemPlaySolutionRelation.getFileName(), PlaySolutionRelation.class);
                if (playSolutionRelation != null) {
                    // Each model file name is compared with every constraint of every relation, so
                    // the work grows with models times relations times constraints.
                    for (PlanItemFile constraints : models) {
                        String fileName = constraints.getFileName();
                        for (Relation relation : playSolutionRelation.getRelations()) {
                            List<ConstraintSchedule> relationConstraints = relation.getScheduleConstraints();
                            for (ConstraintSchedule relationConstraint : relationConstraints) {
                                if (fileName.equals(relationConstraint.getConstraintSource())) {
                                    programIDs.add(relation.getTaskId());
                                }
                            }
                        }
                    }
                } else {//cloud file
                    playSolutionRelation = parseJsonToObj(DEFALUT_CLOUD_DIR + File.separator
                            + planItemPlaySolutionRelation.getFileName(), PlaySolutionRelation.class);
                    if (playSolutionRelation != null) {
                        for (PlanItemFile constraints : models) {
                            String fileName = constraints.getFileName();
                            for (Relation relation : playSolutionRelation.getRelations()) {
                                List<ConstraintSchedule> relationConstraints = relation.getScheduleConstraints();
                                for (ConstraintSchedule relationConstraint : relationConstraints) {
                                    if (fileName.equals(relationConstraint.getConstraintSource())) {
                                        programIDs.add(relation.getTaskId());
                                    }
                                }
                            }
                        }
                    }
                }
            } else {//cloud file

                // A missing cloud plan or relation file throws here, and the catch below returns
                // the list empty.
                PlanItemPlaySolutionRelation planItemPlaySolutionRelation = parsePlanJson(DEFALUT_CLOUD_DIR
                        + File.separator + planName).getPlayRelations().get(0);
                PlaySolutionRelation playSolutionRelation = parseJsonToObj(DEFALUT_CLOUD_DIR + File.separator
                        + planItemPlaySolutionRelation.getFileName(), PlaySolutionRelation.class);
                for (PlanItemFile constraints : models) {
                    String fileName = constraints.getFileName();
                    for (Relation relation : playSolutionRelation.getRelations()) {
                        List<ConstraintSchedule> relationConstraints = relation.getScheduleConstraints();
                        for (ConstraintSchedule relationConstraint : relationConstraints) {
                            if (fileName.equals(relationConstraint.getConstraintSource())) {
                                programIDs.add(relation.getTaskId());
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            logger.error("getIDsBySchedule : {}" + e.getMessage());
        }
        return programIDs;
    }

    /**
     * Same constraintSource match as getIDsBySchedule, but the plan and relation file are read
     * only from DEFALUT_CLOUD_DIR, with no fallback.
     */
    public static List<Integer> getIDsByDeleteSchedule(List<PlanItemFile> models, String planName) {
        List<Integer> programIDs = new ArrayList<>();
        try {
            Planlist planlist = parsePlanJson(DEFALUT_CLOUD_DIR + File.separator + planName);
            if (planlist != null) {
                // An empty play relations list throws at get(0), and the catch returns an empty
                // result.
                PlanItemPlaySolutionRelation planItemPlaySolutionRelation = planlist.getPlayRelations().get(0);
                PlaySolutionRelation playSolutionRelation = parseJsonToObj(DEFALUT_CLOUD_DIR + File.separator
                        + planItemPlaySolutionRelation.getFileName(), PlaySolutionRelation.class);
                if (playSolutionRelation != null) {
                    for (PlanItemFile constraints : models) {
                        String fileName = constraints.getFileName();
                        for (Relation relation : playSolutionRelation.getRelations()) {
                            List<ConstraintSchedule> relationConstraints = relation.getScheduleConstraints();
                            for (ConstraintSchedule relationConstraint : relationConstraints) {
                                if (fileName.equals(relationConstraint.getConstraintSource())) {
                                    programIDs.add(relation.getTaskId());
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            logger.error("getIDsBySchedule : {}" + e.getMessage());
        }
        return programIDs;
    }


    /**
     * Matches each file name against the playlistSource of every playlist under every schedule
     * constraint, reading only from DEFALUT_CLOUD_DIR; a plan with no play relations yields an
     * empty list.
     */
    public static List<Integer> getIDsByDeletePlaylist(List<PlanItemFile> planItemFiles, String planName) {
        List<Integer> programIDs = new ArrayList<>();
        try {
            Planlist planlist = parsePlanJson(DEFALUT_CLOUD_DIR + File.separator + planName);
            if (planlist != null) {

                if (planlist.getPlayRelations() != null) {
                    PlanItemPlaySolutionRelation planItemPlaySolutionRelation = planlist.getPlayRelations().get(0);
                    PlaySolutionRelation playSolutionRelation = parseJsonToObj(DEFALUT_CLOUD_DIR + File.separator
                            + planItemPlaySolutionRelation.getFileName(), PlaySolutionRelation.class);
                    if (playSolutionRelation != null) {
                        for (PlanItemFile planItemPlaylist : planItemFiles) {
                            String fileName = planItemPlaylist.getFileName();
                            for (Relation relation : playSolutionRelation.getRelations()) {
                                List<ConstraintSchedule> relationConstraints = relation.getScheduleConstraints();
                                for (ConstraintSchedule relationConstraint : relationConstraints) {
                                    List<ConstraintPlaylist> relationPlaylists = relationConstraint.getPlaylists();
                                    for (ConstraintPlaylist relationPlaylist : relationPlaylists) {
                                        if (fileName.equals(relationPlaylist.getPlaylistSource())) {
                                            programIDs.add(relation.getTaskId());
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            logger.error("getIDsByDeletePlaylist : {}" + e.getMessage());
        }
        return programIDs;
    }

    /**
     * Loads each playlist referenced by the relations from DEFALUT_CLOUD_DIR and lets
     * getIdByPlaylist match widget containers whose itemsSource equals the model's file name.
     * Playlists that fail to parse are skipped.
     */
    public static List<Integer> getIDsByDeleteMedialist(List<PlanItemFile> models, String planName) {
        List<Integer> programIDs = new ArrayList<>();
        try {
            Planlist planlist = parsePlanJson(DEFALUT_CLOUD_DIR + File.separator + planName);
            if (planlist != null) {
                PlanItemPlaySolutionRelation planItemPlaySolutionRelation = planlist.getPlayRelations().get(0);
                PlaySolutionRelation playSolutionRelation = parseJsonToObj(DEFALUT_CLOUD_DIR + File.separator
                        + planItemPlaySolutionRelation.getFileName(), PlaySolutionRelation.class);
                if (playSolutionRelation != null) {
                    for (PlanItemFile constraints : models) {
                        String fileName = constraints.getFileName();
                        for (Relation relation : playSolutionRelation.getRelations()) {
                            List<ConstraintSchedule> relationConstraints = relation.getScheduleConstraints();
                            for (ConstraintSchedule relationConstraint : relationConstraints) {
                                List<ConstraintPlaylist> constraintPlaylists = relationConstraint.getPlaylists();
                                for (ConstraintPlaylist contraintPlaylist : constraintPlaylists) {
                                    Playlist playlist = parseJsonToObj(DEFALUT_CLOUD_DIR + File.separator
                                            + contraintPlaylist.getPlaylistSource(), Playlist.class);
                                    if (playlist != null) {
                                        getIdByPlaylist(programIDs, fileName, relation, playlist);
                                    }
                                }

                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            logger.error("getIDsByDeletePlaylist : {}" + e.getMessage());
        }
        return programIDs;
    }

    /**
     * Like getIDsBySchedule, with the same TEMP_DIR then DEFALUT_CLOUD_DIR lookup for plan and
     * relation, but a file name matches the playlistSource of a constraint's playlists instead of
     * the constraint itself.
     */
    public static List<Integer> getIDsByPlaylist(List<PlanItemFile> models, String planName) {
        List<Integer> programIDs = new ArrayList<>();
        try {
            Planlist planlist = parsePlanJson(TEMP_DIR + File.separator + planName);
            if (planlist != null) {
                PlanItemPlaySolutionRelation planItemPlaySolutionRelation = planlist.getPlayRelations().get(0);
                PlaySolutionRelation playSolutionRelation = parseJsonToObj(TEMP_DIR + File.separator
                        + planItemPlaySolutionRelation.getFileName(), PlaySolutionRelation.class);
                if (playSolutionRelation != null) {
                    for (PlanItemFile planItemPlaylist : models) {
                        String fileName = planItemPlaylist.getFileName();
                        for (Relation relation : playSolutionRelation.getRelations()) {
                            List<ConstraintSchedule> relationConstraints = relation.getScheduleConstraints();
                            for (ConstraintSchedule relationConstraint : relationConstraints) {
                                List<ConstraintPlaylist> relationPlaylists = relationConstraint.getPlaylists();
                                for (ConstraintPlaylist relationPlaylist : relationPlaylists) {
                                    if (fileName.equals(relationPlaylist.getPlaylistSource())) {
                                        programIDs.add(relation.getTaskId());
                                    }
                                }
                            }
                        }
                    }
                } else {//cloud
                    playSolutionRelation = parseJsonToObj(DEFALUT_CLOUD_DIR + File.separator
                            + planItemPlaySolutionRelation.getFileName(), PlaySolutionRelation.class);
                    if (playSolutionRelation != null) {
                        for (PlanItemFile planItemPlaylist : models) {
                            String fileName = planItemPlaylist.getFileName();
                            for (Relation relation : playSolutionRelation.getRelations()) {
                                List<ConstraintSchedule> relationConstraints = relation.getScheduleConstraints();
                                for (ConstraintSchedule relationConstraint : relationConstraints) {
                                    List<ConstraintPlaylist> relationPlaylists = relationConstraint.getPlaylists();
                                    for (ConstraintPlaylist relationPlaylist : relationPlaylists) {
                                        if (fileName.equals(relationPlaylist.getPlaylistSource())) {
                                            programIDs.add(relation.getTaskId());
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            } else {//cloud
                PlanItemPlaySolutionRelation planItemPlaySolutionRelation = parsePlanJson(DEFALUT_CLOUD_DIR
                        + File.separator + planName).getPlayRelations().get(0);
                PlaySolutionRelation playSolutionRelation = parseJsonToObj(DEFALUT_CLOUD_DIR + File.separator
                        + planItemPlaySolutionRelation.getFileName(), PlaySolutionRelation.class);
                for (PlanItemFile planItemPlaylist : models) {
                    String fileName = planItemPlaylist.getFileName();
                    for (Relation relation : playSolutionRelation.getRelations()) {
                        List<ConstraintSchedule> relationConstraints = relation.getScheduleConstraints();
                        for (ConstraintSchedule relationConstraint : relationConstraints) {
                            List<ConstraintPlaylist> relationPlaylists = relationConstraint.getPlaylists();
                            for (ConstraintPlaylist relationPlaylist : relationPlaylists) {
                                if (fileName.equals(relationPlaylist.getPlaylistSource())) {
                                    programIDs.add(relation.getTaskId());
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            logger.error("getIDsByPlaylist : {}" + e.getMessage());
        }
        return programIDs;
    }

    /**
     * Each referenced playlist is read from TEMP_DIR, or from DEFALUT_CLOUD_DIR when that parse is
     * null, and its widget containers are matched by itemsSource through getIdByPlaylist. Plan and
     * relation use the same fallback, and a null plan or null play relations both send it to the
     * cloud plan.
     */
    public static List<Integer> getIDsByMedialist(List<PlanItemFile> models, String planName) {
        List<Integer> programIDs = new ArrayList<>();
        try {
            Planlist planlist = parsePlanJson(TEMP_DIR + File.separator + planName);
            if (planlist != null && planlist.getPlayRelations() != null) {
                PlanItemPlaySolutionRelation planItemPlaySolutionRelation = planlist.getPlayRelations().get(0);
                PlaySolutionRelation playSolutionRelation = parseJsonToObj(TEMP_DIR + File.separator
                        + planItemPlaySolutionRelation.getFileName(), PlaySolutionRelation.class);
                if (playSolutionRelation != null) {
                    for (PlanItemFile planItemPlaylist : models) {
                        String fileName = planItemPlaylist.getFileName();
                        for (Relation relation : playSolutionRelation.getRelations()) {
                            List<ConstraintSchedule> relationConstraints = relation.getScheduleConstraints();
                            for (ConstraintSchedule relationConstraint : relationConstraints) {
                                List<ConstraintPlaylist> relationPlaylists = relationConstraint.getPlaylists();
                                for (ConstraintPlaylist relationPlaylist : relationPlaylists) {
                                    Playlist playlist = parseJsonToObj(TEMP_DIR + File.separator
                                            + relationPlaylist.getPlaylistSource(), Playlist.class);
                                    if (playlist != null) {
                                        getIdByPlaylist(programIDs, fileName, relation, playlist);
                                    } else {//cloud playlist
                                        playlist = parseJsonToObj(DEFALUT_CLOUD_DIR + File.separator
                                                + relationPlaylist.getPlaylistSource(), Playlist.class);
                                        // If the cloud copy is also missing, getIdByPlaylist
                                        // receives null and throws, and the outer catch returns
                                        // the ids gathered up to that point.
                                        getIdByPlaylist(programIDs, fileName, relation, playlist);
                                    }
                                }
                            }
                        }
                    }
                } else {//cloud
                    playSolutionRelation = parseJsonToObj(DEFALUT_CLOUD_DIR + File.separator
                            + planItemPlaySolutionRelation.getFileName(), PlaySolutionRelation.class);
                    if (playSolutionRelation != null) {
                        for (PlanItemFile planItemPlaylist : models) {
                            String fileName = planItemPlaylist.getFileName();
                            for (Relation relation : playSolutionRelation.getRelations()) {
                                List<ConstraintSchedule> relationConstraints = relation.getScheduleConstraints();
                                for (ConstraintSchedule relationConstraint : relationConstraints) {
                                    List<ConstraintPlaylist> relationPlaylists = relationConstraint.getPlaylists();
                                    for (ConstraintPlaylist relationPlaylist : relationPlaylists) {
                                        // In the cloud-relation branch the playlists are still
                                        // tried in TEMP_DIR first.
                                        Playlist playlist = parseJsonToObj(TEMP_DIR + File.separator
                                                + relationPlaylist.getPlaylistSource(), Playlist.class);
                                        if (playlist != null) {
                                            getIdByPlaylist(programIDs, fileName, relation, playlist);
                                        } else {//cloud playlist
                                            playlist = parseJsonToObj(DEFALUT_CLOUD_DIR + File.separator
                                                    + relationPlaylist.getPlaylistSource(), Playlist.class);
                                            getIdByPlaylist(programIDs, fileName, relation, playlist);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            } else {//cloud
                PlanItemPlaySolutionRelation planItemPlaySolutionRelation = parsePlanJson(DEFALUT_CLOUD_DIR
                        + File.separator + planName).getPlayRelations().get(0);
                PlaySolutionRelation playSolutionRelation = parseJsonToObj(DEFALUT_CLOUD_DIR + File.separator
                        + planItemPlaySolutionRelation.getFileName(), PlaySolutionRelation.class);
                for (PlanItemFile planItemPlaylist : models) {
                    String fileName = planItemPlaylist.getFileName();
                    for (Relation relation : playSolutionRelation.getRelations()) {
                        List<ConstraintSchedule> relationConstraints = relation.getScheduleConstraints();
                        for (ConstraintSchedule relationConstraint : relationConstraints) {
                            List<ConstraintPlaylist> relationPlaylists = relationConstraint.getPlaylists();
                            for (ConstraintPlaylist relationPlaylist : relationPlaylists) {
                                Playlist playlist = parseJsonToObj(TEMP_DIR + File.separator
                                        + relationPlaylist.getPlaylistSource(), Playlist.class);
                                if (playlist != null) {
                                    getIdByPlaylist(programIDs, fileName, relation, playlist);
                                } else {//cloud playlist
                                    playlist = parseJsonToObj(DEFALUT_CLOUD_DIR + File.separator
                                            + relationPlaylist.getPlaylistSource(), Playlist.class);

                                    getIdByPlaylist(programIDs, fileName, relation, playlist);
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            logger.error("getIDsByMedialist : {}" + e.getMessage());
        }
        return programIDs;
    }

    /**
     * Adds the relation's task id once for each widget container, in any scene's page, whose
     * non-empty itemsSource equals fileName; null scenes, pages and containers are skipped, but
     * playlist itself must not be null.
     */
    private static void getIdByPlaylist(List<Integer> programIDs, String fileName, Relation relation, Playlist playlist) {
        List<Scene> sceneItems = playlist.getSceneItems();
        if (sceneItems != null) {
            for (Scene scene : sceneItems) {
                if (scene != null) {
                    PageItem page = scene.getPage();
                    if (page != null) {
                        List<WidgetContainer> widgetContainers = page.getWidgetContainers();
                        if (widgetContainers != null) {
                            for (WidgetContainer widgetContainer : widgetContainers) {
                                if (widgetContainer != null) {
                                    String itemsSource = widgetContainer.getItemsSource();
                                    if (!TextUtils.isEmpty(itemsSource) && fileName.equals(itemsSource)) {
                                        programIDs.add(relation.getTaskId());
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Deletes the cache paths of ARCH_TEXT, SIMPLE_RSS, SIMPLE_WEATHER, COLORFUL_TEXT and RT_MEDIA
     * widgets found through the plan at currentPath. Paths are gathered only when the plan lists
     * at least one playlist; any exception is printed and stops the deletion.
     */
    public static void deleteMediaCache(String programPath, String currentPath) {
        try {
            Planlist planlist = parsePlanJson(currentPath);
            if (planlist != null) {
                List<String> mediaCachePaths = new ArrayList<>();

                List<PlanItemPlaylist> playlists = planlist.getPlaylists();
                if (playlists != null && playlists.size() > 0) {
                    for (PlanItemPlaylist playlist : playlists) {

                        List<String> widgetTypes = new ArrayList<>();
                        widgetTypes.add("ARCH_TEXT");
                        widgetTypes.add("SIMPLE_RSS");
                        widgetTypes.add("SIMPLE_WEATHER");
                        widgetTypes.add("COLORFUL_TEXT");
                        widgetTypes.add("RT_MEDIA");
                        List<String> mediaPaths = getWidgetCachePathByPlanlist(currentPath, WorkingDirectory.MEDIA_DIR, widgetTypes);
                        mediaCachePaths.addAll(mediaPaths);
                    }

                    // Deletion starts only after all paths are gathered.
                    for (String cachePath : mediaCachePaths) {
                        FileUtils.deleteFileOrDirectory(cachePath);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String getWidgetCachePath(int programId, String newsUuid, int sceneId, int pageId,
                                            int widgetContainerId, int wigdetId) {

        // Cache path is MEDIA_DIR plus the six values joined with '+'; example: program 5, uuid u,
        // scene 1, page 2, container 3, widget 4 gives MEDIA_DIR, a separator and 5+u+1+2+3+4.
        // getWidgetCachePathByPlanlist builds its paths here, so both sides use the same name.
        return WorkingDirectory.MEDIA_DIR + File.separator + programId + "+" + newsUuid + "+" + sceneId
                + "+" + pageId + "+" + widgetContainerId + "+" + wigdetId;
    }

    /**
     * Walks from the plan at path through its first play solution and first play relation to every
     * playlist of each program's matching relations, and returns the cache path of each widget
     * whose type is in widgetTypes. All referenced files are read from the plan file's own
     * directory. A null or empty widgetTypes yields no paths; a missing solution or relation file
     * throws, and the catch returns the paths collected so far.
     */
    public static List<String> getWidgetCachePathByPlanlist(String path, String cacheDir, List<String> widgetTypes) {
        List<String> widgetPaths = new ArrayList<>();
        List<Integer> programIDs = new ArrayList<>();
        try {
            Planlist planlist = parsePlanJson(path);
            // Directory prefix that ends in a separator, so file names are appended directly.
            String filePath = getFileAbsolutePath(path);
            PlaySolution playSolution = parseJsonToObj(filePath + planlist.getPlaySolutions().get(0).getFileName()
                    , PlaySolution.class);
            PlanItemPlaySolutionRelation planItemPlaySolutionRelation = planlist.getPlayRelations().get(0);

            PlaySolutionRelation playSolutionRelation = parseJsonToObj(filePath +
                    planItemPlaySolutionRelation.getFileName(), PlaySolutionRelation.class);

            List<Relation> relations = playSolutionRelation.getRelations();
            // Program ids come from the first play solution's items and are paired with relations
            // by task id.
            for (ItemPlayProgram playProgram : playSolution.getItems()) {
                int playProgramId = playProgram.getId();
                programIDs.add(playProgramId);
                for (Relation relation : relations) {
                    // A program can match several relations; each one's playlists are searched
                    // with that program's id in the cache path.
                    if (relation.getTaskId() == playProgramId) {
                        List<ConstraintSchedule> relationConstraints = relation.getScheduleConstraints();
                        for (ConstraintSchedule relationConstraint : relationConstraints) {
                            List<ConstraintPlaylist> relationPlaylists = relationConstraint.getPlaylists();
                            for (ConstraintPlaylist relationPlaylist : relationPlaylists) {
                                Playlist playlist = parseJsonToObj(filePath + relationPlaylist.getPlaylistSource(),
                                        Playlist.class);
                                if (playlist != null) {
                                    String news_uuid = playlist.getUuid();
                                    List<Scene> scenes = playlist.getSceneItems();
                                    if (scenes != null && scenes.size() > 0) {
                                        for (Scene scene : scenes) {
                                            int sceneId = scene.getId();
                                            PageItem pageItem = scene.getPage();
                                            if (pageItem != null) {
                                                int pageId = pageItem.getId();
                                                List<WidgetContainer> widgetContainers = pageItem.getWidgetContainers();
                                                if (widgetContainers != null && widgetContainers.size() > 0) {
                                                    for (WidgetContainer widgetContainer : widgetContainers) {
                                                        int widgetContainerId = widgetContainer.getId();
                                                        Contents contents = widgetContainer.getContents();
                                                        if (contents != null) {
                                                            List<Widget> widgets = contents.getWidgets();
                                                            if (widgets != null && widgets.size() > 0) {
                                                                for (Widget widget : widgets) {
                                                                    if (widget != null) {
                                                                        String widgetType = widget.getType();
                                                                        if (widgetTypes != null && widgetTypes.size() > 0) {
                                                                            if (widgetTypes.contains(widgetType)) {
                                                                                widgetPaths.add(getWidgetCachePath(playProgramId, news_uuid, sceneId, pageId, widgetContainerId, widget.getId()));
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
                }
            }


        } catch (Exception e) {
            logger.error("getWidgetCachePathByPlanlist:{} " + e.getMessage());
        }
        return widgetPaths;
    }

    /**
     * Returns the absolute path with the file name cut out, keeping the trailing separator:
     * /a/b/plan.json gives /a/b/. String.replace removes every occurrence, so /x/plan/plan gives
     * /x//.
     */
    public static String getFileAbsolutePath(String oldPath) {

        File file = new File(oldPath);

        String fileName = file.getName();
        return file.getAbsolutePath().replace(fileName, "");
    }

    /**
     * Receives the delete, download and retain lists, in that order, from comparePlanItemFileJson.
     */
    public interface OnCompareListener {
        <T extends PlanItemFile> void OnCompare(List<T> deleteDownload, List<T> newDownload, List<T> retainTemp);
    }

    /**
     * Receives the delete, new and retain media lists from compareMedia.
     */
    public interface OnMediaCompareListener {
        <T extends PlanItemRes> void OnCompare(List<T> deleteDownload, List<T> newDownload, List<T> retainTemp);
    }

    /**
     * Receives media ids to mark complete, either one per call or as a batch.
     */
    public interface IUpdateDownloadStatus {
        public void updateDownloadStatus(int[] completedStatus);
    }

    /**
     * Receives the ids of failed media; downloadFailedStatus calls it only with a non-empty array.
     */
    public interface IUpdateDownloadFailedStatus {
        public void downloadFailedStatus(int[] failedStatus);
    }

    /**
     * Carries the input media in mediaInfos and the output of prepareMediaInfos and
     * prepareGlobalSpotsMediaInfos as parallel lists, where index i of mids, urls, directorys,
     * fileNames and sizes describes the same media. The prepare methods only append, so the lists
     * must be non-null and mutable, and earlier contents stay in front.
     */
    public static class PrepareMediaInfo<T> {
        public List<T> mids;
        public List<String> urls;
        public List<String> directorys;
        public List<String> fileNames;
        public List<Long> sizes;  // 字节
        /**
         * Input list, narrowed in place by the prepare methods to the media that still need
         * fetching.
         */
        public List<PlanItemRes> mediaInfos;

        /**
         * Stores the given list references as they are, so the caller's lists are the ones that
         * get filled.
         */
        public PrepareMediaInfo(List<T> mids, List<String> urls, List<String> directorys, List<String> fileNames, List<Long> sizes, List<PlanItemRes> mediaInfos) {
            this.mids = mids;
            this.urls = urls;
            this.directorys = directorys;
            this.fileNames = fileNames;
            this.sizes = sizes;
            this.mediaInfos = mediaInfos;
        }
    }
}

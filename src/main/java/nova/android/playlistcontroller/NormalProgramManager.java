/*
 * Turns a newly downloaded cloud program into a play command and decides whether players can be
 * updated in place or must all restart. beforeReplace, given the old and new program directories,
 * diffs their plan.json files and stores the changed entries in per-category lists on this
 * singleton. onProgramDownloadSuccess then has isNeedupdateALLPlayer read those lists, derive
 * create, update and delete program ids, and pass them with the confirmed plan to the playlist
 * service through endTransfer. All shared state is cleared afterwards, so a call with no preceding
 * beforeReplace sees no changes and asks for a full restart.
 */
package nova.android.playlistcontroller;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import nova.android.commonlibrary.consts.PathExtensionsKt;
import nova.android.commonlibrary.consts.WorkingDirectory;
import nova.android.databasecomponent.external.contract.tableinfo.PlaylistInfo;
import nova.android.loggercomponent.logger.LoggerManager;
import nova.android.loggercomponent.loggerInterface.IBaseLogger;
import nova.android.moduleapi.NRouter;
import nova.android.playcomponent.external.bean.TransferInfo;
import nova.android.playcomponent.external.bean.programinfo.ItemPlayProgram;
import nova.android.playcomponent.external.bean.programinfo.PlanItemFile;
import nova.android.playcomponent.external.bean.programinfo.PlanItemMedialist;
import nova.android.playcomponent.external.bean.programinfo.PlanItemPlaySolution;
import nova.android.playcomponent.external.bean.programinfo.PlanItemPlaySolutionRelation;
import nova.android.playcomponent.external.bean.programinfo.PlanItemPlaylist;
import nova.android.playcomponent.external.bean.programinfo.PlanItemScheduleConstraint;
import nova.android.playcomponent.external.bean.programinfo.Planlist;
import nova.android.playcomponent.external.bean.programinfo.PlaySolution;
import nova.android.playcomponent.external.bean.programinfo.PlaySolutionRelation;
import nova.android.playcomponent.external.bean.programinfo.Relation;
import nova.android.playcomponent.external.bean.programinfo.Thumbnail;
import nova.android.playcomponent.external.util.PlayDataUtil;
import nova.android.playlistservice.external.api.IPlaylistServiceApi;
import nova.android.playlistservice.external.contract.CompareJSONUtils;
import nova.android.programtransferservice.external.bean.ProgramInfo;

/**
 * desc   : 普通播放模式
 */

public class NormalProgramManager {

    /**
     * Name of the plan file that beforeReplace reads from both directories and that
     * isNeedupdateALLPlayer looks for in the new one; it is also passed to the CompareJSONUtils id
     * lookups.
     */
    public static final String PLAN_NAME = "plan.json";
    /**
     * Filled by NovaNormalProgramManagerAutowired when the constructor calls NRouter.inject; used
     * for the program status, the existing playlist lookup and endTransfer.
     */
    public IPlaylistServiceApi playlistService;
    /**
     * These lists collect diff results from beforeReplace and are read by isNeedupdateALLPlayer;
     * they are cleared after each download.
     */
    private List<PlanItemFile> mDeletePlayLists = new ArrayList<>();
    private List<PlanItemFile> mDownloadPlayLists = new ArrayList<>();
    /**
     * Parsed from the old directory when the diff reports a deleted play solution file;
     * isNeedupdateALLPlayer compares its items with the new solution, and a null value there
     * forces a full restart.
     */
    private PlaySolution oldSolution = null;
    private List<PlanItemFile> mDownloadPlaySolutions = new ArrayList<>();
    /**
     * Old play solution relation, parsed the same way; while it is null, a changed relation file
     * adds no update ids.
     */
    private PlaySolutionRelation oldRelation = null;
    private List<PlanItemFile> mDownloadRelations = new ArrayList<>();

    private List<PlanItemFile> mDeleteSchedules = new ArrayList<>();
    private List<PlanItemFile> mDownloadSchedules = new ArrayList<>();

    private List<PlanItemFile> mDeleteMediaList = new ArrayList<>();
    private List<PlanItemFile> mDownloadMediaList = new ArrayList<>();

    /**
     * Program ids derived by isNeedupdateALLPlayer, handed to PlayConfiguration in
     * onProgramDownloadSuccess and cleared after endTransfer; after sorting, updateIds holds each
     * id once.
     */
    private List<Integer> createIds = new ArrayList<>();
    private List<Integer> updateIds = new ArrayList<>();
    private List<Integer> deleteIds = new ArrayList<>();

    /**
     * Program name sent in every ConfirmedInfo built here.
     */
    private static final String CLOUD_PROGRAM_NAME = "VNNOXProgram";

    /**
     * Private so that only the holder class creates an instance; NRouter.inject fills
     * playlistService through the registered autowired proxy.
     */
    private NormalProgramManager() {
        NRouter.getInstance().inject(this);
    }

    private static IBaseLogger logger = LoggerManager.getPlayerLogger(NormalProgramManager.class
            .getSimpleName());

    public static NormalProgramManager getInstance() {
        return SingletonInstance.INSTANCE;
    }

    /**
     * Holder idiom: INSTANCE is created when getInstance first touches this class, and JVM class
     * initialization runs that exactly once, even under concurrent calls.
     */
    private static class SingletonInstance {
        private static final NormalProgramManager INSTANCE = new NormalProgramManager();
    }


    /**
     * 创建播放器更新
     * 更新播放器
     * 删除播放器
     */
    public void onProgramDownloadSuccess(ProgramInfo programInfo, String newPath) {
        // Must run before the PlayConfiguration is built, because it fills createIds, updateIds
        // and deleteIds from the lists collected by beforeReplace.
        boolean needUpdateALLPlayer = isNeedupdateALLPlayer(newPath);
        playlistService.updateProgramStatus(1);
        logger.info("start play program");
        TransferInfo.EndTransferData confimedData = new TransferInfo.EndTransferData();
        String planjsonPath = newPath + File.separator + programInfo.getPlan().getFileName();
        Planlist planlist = PlayDataUtil.parsePlanJson(planjsonPath);
        // A null planlist, or one without a thumbnail, makes the thumbnail path fall back to the
        // fixed file name below.
        Thumbnail thumbnail = null;
        if (planlist != null) {
            thumbnail = planlist.getThumbnail();
        }
        TransferInfo.ConfirmedInfo confirmedInfo = new TransferInfo.ConfirmedInfo
                (CLOUD_PROGRAM_NAME,
                        programInfo.getPlan().getMd5(),
                        PathExtensionsKt.getPathWithoutMnt(planjsonPath),
                        PathExtensionsKt.getPathWithoutMnt(newPath + File.separator + (thumbnail != null ? thumbnail.getFileName() : "22d2091d54c8602d2e7c27a238fd51ee.png")),
                        1,
                        programInfo.getPlan().isSupportMd5Checkout());
        confimedData.setConfirmedInfos(confirmedInfo);
        confimedData.setPlayImmediately(true);
        confimedData.setPlayConfiguration(new TransferInfo.PlayConfiguration
                (createIds, updateIds,
                        deleteIds,
                        needUpdateALLPlayer, true));
        // A failing endTransfer is logged and swallowed, so the reset below still runs.
        try {
            playlistService.endTransfer(confimedData, 1);
        } catch (Exception e) {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }
        // Resets all diff state so that the next beforeReplace starts from empty lists and nothing
        // carries over into the next program.
        createIds.clear();
        updateIds.clear();
        deleteIds.clear();
        mDeletePlayLists.clear();
        mDownloadPlayLists.clear();
        mDownloadPlaySolutions.clear();
        mDownloadRelations.clear();
        mDeleteSchedules.clear();
        mDownloadSchedules.clear();
        mDeleteMediaList.clear();
        mDownloadMediaList.clear();
        oldSolution = null;
        oldRelation = null;
    }

    /**
     * Nothing is collected when the old directory has no parsable plan.json; isNeedupdateALLPlayer
     * then sees empty lists and reports a full restart.
     */
    public void beforeReplace(String oldPath, String newPath){
        Planlist planlist = PlayDataUtil.parsePlanJson(oldPath + File.separator + PLAN_NAME);
        if (planlist != null) {
            Planlist newPlanlist = PlayDataUtil.parsePlanJson(newPath + File.separator + PLAN_NAME);
            compareJsonByPlan(planlist, newPlanlist, oldPath);
        }
    }
    private void compareJsonByPlan(Planlist oldData, Planlist newData, final String oldPath) {
        logger.info("compareJsonByPlan");
        try {
            // The listener receives delete, new and update lists and treats each call as one item
            // type, taken from the first element of the last non-empty list in the order delete,
            // new, update.
            CompareJSONUtils.comparePlanFileJson(oldData, newData, new CompareJSONUtils.OnCompareListener() {
                String savedPath = oldPath;
                @Override
                public <T extends PlanItemFile> void OnCompare(List<T> deleteList, List<T> newList, List<T> updateList) {
                    PlanItemFile itemFile = null;
                    if (deleteList != null && deleteList.size() > 0) {
                        itemFile = deleteList.get(0);
                    }
                    if (newList != null && newList.size() > 0) {
                        itemFile = newList.get(0);
                    }
                    if (updateList != null && updateList.size() > 0) {
                        itemFile = updateList.get(0);
                    }

                    // Update lists only decide the type and are never stored. Playlists, schedules
                    // and media lists keep every deleted and new entry, while play solutions and
                    // relations keep all new entries but only the first deleted file, parsed into
                    // an object.
                    if (itemFile instanceof PlanItemPlaylist) {
                        if (deleteList != null && deleteList.size() > 0) {
                            mDeletePlayLists.addAll(deleteList);
                        }

                        if (newList != null && newList.size() > 0) {
                            mDownloadPlayLists.addAll(newList);
                        }
                    } else if (itemFile instanceof PlanItemPlaySolution) {
                        if (deleteList != null && deleteList.size() > 0) {
                            PlanItemFile itemPlaySolution = deleteList.get(0);
                            // Read from savedPath, the old directory, because a deleted file
                            // belongs to the old program.
                            oldSolution = CompareJSONUtils.parseJsonToObj(savedPath + File.separator + itemPlaySolution.getFileName(), PlaySolution.class);
                        }
                        if (newList != null && newList.size() > 0) {
                            mDownloadPlaySolutions.addAll(newList);
                        }
                    } else if (itemFile instanceof PlanItemPlaySolutionRelation) {
                        if (deleteList != null && deleteList.size() > 0) {
                            PlanItemFile itemPlaySolutionRelation = deleteList.get(0);
                            oldRelation = CompareJSONUtils.parseJsonToObj(savedPath + File.separator + itemPlaySolutionRelation.getFileName(), PlaySolutionRelation.class);
                        }
                        if (newList != null && newList.size() > 0) {
                            mDownloadRelations.addAll(newList);
                        }
                    } else if (itemFile instanceof PlanItemScheduleConstraint) {
                        if (deleteList != null && deleteList.size() > 0) {
                            mDeleteSchedules.addAll(deleteList);
                        }

                        if (newList != null && newList.size() > 0) {
                            mDownloadSchedules.addAll(newList);
                        }
                    } else if (itemFile instanceof PlanItemMedialist) {
                        if(deleteList != null && deleteList.size() > 0){
                            mDeleteMediaList.addAll(deleteList);
                        }

                        if (newList != null && newList.size() > 0){
                            mDownloadMediaList.addAll(newList);
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 是否全部动态更新
     */
    private boolean isNeedupdateALLPlayer(String newPath) {
        // Starts false; later steps can only set it to true, never back to false.
        boolean isAllreadyRestart = false;

        // The three branches exclude each other: a play solution change wins over a relation
        // change, which wins over playlist, schedule and media list changes. Only the first
        // downloaded solution file is read.
        if (mDownloadPlaySolutions.size() > 0) {
            PlanItemFile itemPlaySolution = mDownloadPlaySolutions.get(0);
            PlaySolution planSolution = CompareJSONUtils.parseJsonToObj(newPath + File.separator + itemPlaySolution.getFileName(), PlaySolution.class);
            if (planSolution != null) {
                List<ItemPlayProgram> newLists = new ArrayList<>();
                List<ItemPlayProgram> oldLists = new ArrayList<>();

                List<ItemPlayProgram> newSolutios = planSolution.getItems();
                if (oldSolution != null) {
                    List<ItemPlayProgram> oldItems = oldSolution.getItems();
                    // Set differences by equals. Example: old items have ids 1, 2 and 3, and new
                    // items are 2, 3* and 4, where 3* has id 3 but is not equal to the old 3.
                    // newLists becomes 3* and 4, and oldLists becomes 1 and 3.
                    newLists.addAll(newSolutios);
                    newLists.removeAll(oldItems);
                    int count = newLists.size();
                    // Restart only when no new item equals an old one; in the example, count is 2,
                    // which is less than 3, so there is no restart.
                    isAllreadyRestart = count >= newSolutios.size();

                    oldLists.addAll(oldItems);
                    oldLists.removeAll(newSolutios);
                    oldSolution = null;
                    // programs with the same id in both the added and removed lists are updates
                    Iterator<ItemPlayProgram> iterator = newLists.iterator();
                    // Continuing the example, 3* and 3 share id 3, so 3 goes to updateIds and both
                    // are removed; 4 is left to create and 1 to delete.
                    while (iterator.hasNext()) {
                        ItemPlayProgram programLLID = iterator.next();
                        Iterator<ItemPlayProgram> iterator2 = oldLists.iterator();
                        while (iterator2.hasNext()) {
                            ItemPlayProgram programDelID = iterator2.next();
                            if (programDelID.getId() == programLLID.getId()) {
                                updateIds.add(programDelID.getId());
                                iterator2.remove();
                                iterator.remove();
                                break;
                            }
                        }
                    }

                    for (ItemPlayProgram item : newLists) {
                        logger.warn("createPlayer: id : " + item.getId() + "---layout : " + "");
                        createIds.add(item.getId());
                    }

                    for (ItemPlayProgram item : oldLists) {
                        logger.warn("deletePlayer: id : " + item.getId() + "---layout : " + "");
                        deleteIds.add(item.getId());
                    }

                } else {
                    logger.error("updatePlayer: oldSolution is null");
                    isAllreadyRestart = true;  // old solution == null ,so restart
                }
            } else {
                // An unreadable new solution file also forces a restart.
                isAllreadyRestart = true;
            }
        } else if (mDownloadRelations.size() > 0) {
            String planPath = newPath + File.separator + PLAN_NAME;
            if (new File(planPath).exists()) {
                Planlist planlist = CompareJSONUtils.parsePlanJson(newPath + File.separator + PLAN_NAME);
                if (planlist != null) {
                    // The relation file is located through the new plan.json's first play relation
                    // entry, not through mDownloadRelations.
                    PlanItemFile playRelation = planlist.getPlayRelations().get(0);
                    PlaySolutionRelation relationSolution = CompareJSONUtils.parseJsonToObj(newPath + File.separator + playRelation.getFileName(), PlaySolutionRelation.class);
                    if (relationSolution != null) {
                        // The task ids of new relations that equal no old relation become update
                        // ids; with no oldRelation, nothing is added.
                        List<Relation> newLists = new ArrayList<>();

                        List<Relation> newSolutios = relationSolution.getRelations();
                        PlaySolutionRelation rel = oldRelation;
                        if (rel != null) {
                            List<Relation> olduLists = rel.getRelations();
                            newLists.addAll(newSolutios);
                            newLists.removeAll(olduLists);
                        }

                        for (Relation item : newLists) {
                            updateIds.add(item.getTaskId());
                        }
                    }
                }
            }
        } else {
            // Playlist and schedule changes exclude each other here, so schedules count only when
            // no playlist was downloaded; media list ids are added in either case.
            if (mDownloadPlayLists.size() > 0) {
                List<Integer> list = CompareJSONUtils.getIDsByPlaylist(mDownloadPlayLists, PLAN_NAME);
                updateIds.addAll(list);
            } else if (mDownloadSchedules.size() > 0) {
                List<Integer> list = CompareJSONUtils.getIDsBySchedule(mDownloadSchedules, PLAN_NAME);
                updateIds.addAll(list);
            }

            if (mDownloadMediaList.size() > 0){
                List<Integer> list = CompareJSONUtils.getIDsByMedialist(mDownloadMediaList, PLAN_NAME);
                updateIds.addAll(list);
            }
        }
        logger.warn("temp，isAllRestart = " + isAllreadyRestart);
        // Deleted playlists, schedules and media lists turn into update ids, except programs
        // already marked for deletion; for example, ids 5 and 7 from deleted playlists with
        // deleteIds holding 7 add only 5.
        if (mDeletePlayLists.size() > 0) {
            List<Integer> list = CompareJSONUtils.getIDsByDeletePlaylist(mDeletePlayLists, PLAN_NAME);
            list.removeAll(deleteIds);
            updateIds.addAll(list);
        }
        if (mDeleteSchedules.size() > 0) {
            List<Integer> list = CompareJSONUtils.getIDsByDeleteSchedule(mDeleteSchedules, PLAN_NAME);
            list.removeAll(deleteIds);
            updateIds.addAll(list);
        }
        if (mDeleteMediaList.size() > 0){
            List<Integer> list = CompareJSONUtils.getIDsByDeleteMedialist(mDeleteMediaList, PLAN_NAME);
            list.removeAll(deleteIds);
            updateIds.addAll(list);
        }
        // An id that is both deleted and updated is kept only as an update.
        deleteIds.removeAll(updateIds);


        // deduplicate and sort updateIds
        Set sn = new TreeSet();
        // TreeSet sorts ascending and drops duplicates, so 7, 3, 7 becomes 3, 7.
        sn.addAll(updateIds);
        updateIds.clear();
        updateIds.addAll(sn);

        for (Integer i : updateIds) {
            logger.warn("updateIds : " + i);
        }

        for (Integer i : deleteIds) {
            logger.warn("deleteIds : " + i);
        }

        // With no ids to update, the result is a full restart; this also covers a call that had no
        // beforeReplace.
        if (updateIds.isEmpty()) {
            logger.warn("updateIds.isEmpty()");
            isAllreadyRestart = true;
        }

        // A full restart is also forced when no existing playlist is found or its source is not 1,
        // the value the log below calls the cloud version.
        PlaylistInfo playlistInfo = playlistService.findExistPlaylistInfo();
        if (playlistInfo != null) {
            if (playlistInfo.getSource() != 1) {
                logger.warn("playlistInfo.getSource() != PreloadInfo.VERSION_CLOUD");
                isAllreadyRestart = true;
            }
        } else {
            logger.warn("playlistInfo == null!!!");
            isAllreadyRestart = true;
        }

        return isAllreadyRestart;
    }

}

/*
 * Static helpers that load plan and constraint JSON from file paths and derive display names from
 * a parsed plan.
 */
package nova.android.playcomponent.external.util;

import java.io.File;
import java.util.List;

import nova.android.loggercomponent.logger.LoggerManager;
import nova.android.loggercomponent.loggerInterface.IBaseLogger;
import nova.android.playcomponent.external.bean.programinfo.ConstraintScheduler;
import nova.android.playcomponent.external.bean.programinfo.Constraints;
import nova.android.playcomponent.external.bean.programinfo.PlanItemRes;
import nova.android.playcomponent.external.bean.programinfo.Planlist;
import nova.android.toolscomponent.FileUtils;
import nova.android.toolscomponent.JsonUtil;
import nova.android.toolscomponent.StringUtil;

public class PlayDataUtil {

    private static final String TAG = PlayDataUtil.class.getSimpleName();
    private static IBaseLogger logger = LoggerManager.getPlayerLogger("PlayDataUtil");

    /**
     * The argument is a file path, not JSON text; it is passed to JsonUtil.parseJsonFromFilePath.
     */
    public static Planlist parsePlanJson(String plan) {
        logger.debug("parsePlanJson,path = {}", plan);
        return JsonUtil.parseJsonFromFilePath(plan, Planlist.class);
    }

    public static String getPlanName(String plan) {
        return getPlanName(plan, parsePlanJson(plan));
    }

    public static String getPlanName(String plan, Planlist planlist) {
        // Falls back to the MD5 of the plan file when the plan did not parse or has no name, so an
        // unnamed plan still gets a stable identifier.
        if (planlist == null || StringUtil.isEmpty(planlist.getName())) {
            return FileUtils.getMd5(new File(plan));
        } else {
            return planlist.getName();
        }
    }

    /**
     * Uses the first resource whose file name matches, preferring its name, then its URL, then the
     * file name itself. Returns null when the plan, its resources or a match is missing.
     */
    public static String getMediaName(String mediaFileName, Planlist p) {
        if (p == null || p.getResources() == null) {
            return null;
        }
        List<PlanItemRes> resources = p.getResources();
        for (PlanItemRes res : resources) {
            if (mediaFileName.equals(res.getFileName())) {
                if (!StringUtil.isEmpty(res.getName())) {
                    return res.getName();
                } else if (!StringUtil.isEmpty(res.getUrl())) {
                    return res.getUrl();
                } else {
                    return res.getFileName();
                }
            }
        }
        return null;
    }

    /**
     * Returns null when the file cannot be read or parsed.
     */
    public static List<ConstraintScheduler> getConstraintSchedulerList(String path) {
        Constraints c = parseJsonToObj(path, Constraints.class);
        if (c != null) {
            return c.getConstraints();
        } else {
            return null;
        }
    }

    /**
     * Any read or parse failure is logged and turned into null, so callers must check for null.
     */
    public static <T> T parseJsonToObj(String path, Class<T> clazz) {
        try {
            String json = FileUtils.readStringFromFile(path);
            return JsonUtil.fromJson(json, clazz);
        } catch (Exception e) {
            logger.error("Exception,{},{}", e.getMessage(), e);
        }
        return null;
    }

    /**
     * Strips the file name from the absolute path, so /data/plan/a.json gives /data/plan/.
     * String.replace removes every occurrence of the name, not just the last one.
     */
    public static String getFileAbsolutePath(String absolutePath) {
        File file = new File(absolutePath);
        String name = file.getName();
        return file.getAbsolutePath().replace(name, "");
    }
}

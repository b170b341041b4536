package nova.android.playcomponent.external.bean.programinfo;

/**
 * The plan list's thumbnail file: url, fileName and md5.
 */
public class Thumbnail extends PlanItemFile {
}

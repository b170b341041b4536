package nova.system.sdk.inter.extendbusiness.network.external.update;

/**Error codes for external network upgrade feedback.
 * 0 indicates success; any other value indicates a failure or a state.*/
public class UpdateError {
    /**
     * 0 and 1 are the generic outcomes; detailed failures start at 400, and 300 reports work still
     * in progress rather than an error.
     */
    public final static int SUCCESS = 0;
    public final static int FAILED = 1;

    /**Service error */
    public static final int SERVICE_ERROR = 400;
    /**The path is empty*/
    public static final int PATH_IS_NULL = 401;
    /**File does not exist */
    public static final int FILE_NOT_EXIST = 402;
    /**File type is incorrect */
    public static final int FILE_FORMAT_ERROR = 403;
    /**Error while updating */
    public static final int UPDATING_ERROR = 404;
    /**Download timed out */
    public static final int DOWNLOAD_TIMEOUT_ERROR = 405;
    /**Update timed out */
    public static final int UPDATE_TIMEOUT_ERROR = 406;
    /**The target device storage space is insufficient. */
    public static final int MODE_STORAGE_INSUFFICIENT = 407;
    /**Failed to open the file during download. */
    public static final int DOWNLOAD_OPEN_FILE_ERROR = 408;
    /**Failed to open the port during download. */
    public static final int DOWNLOAD_OPEN_PORT_ERROR = 409;
    /**Connection error during download. */
    public static final int DOWNLOAD_MODE_CONNECT_ERROR = 410;
    /**The download check fails */
    public static final int DOWNLOAD_CHECK_ERROR = 411;
    /**Failed to open the port during update. */
    public static final int UPDATE_OPEN_PORT_ERROR = 412;
    /**The update file check fails. */
    public static final int UPDATE_FILE_CHECK_ERROR = 413;
    /**The update file version is incorrect. */
    public static final int UPDATE_FILE_VERSION_ERROR = 414;
    /**Update in progress*/
    public static final int UPDATE_ING = 300;

    /**
     * Alias for the lowest detailed error code, 400; codes run 400 to 414 with no gaps, so a new
     * code should take 415 to keep the range contiguous.
     */
    public static final int BASE_ERROR = SERVICE_ERROR;
}

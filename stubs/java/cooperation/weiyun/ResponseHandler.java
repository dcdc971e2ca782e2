// Stands in for the cloud SDK's error-code rules: the codes the local replacement itself answers
// with, and the predicates the plug-in asks about them.
package cooperation.weiyun;

public class ResponseHandler {
    /** No network (the device reports none). */
    public static final int ERR_NETWORK = 1002;
    /** Reading or writing the bytes failed. */
    public static final int ERR_IO = 1003;
    /** The local file or the stored item is gone. */
    public static final int ERR_FILE_NOT_EXIST = 1019;
    /** The cloud folder's disk has no room for the file. */
    public static final int ERR_SPACE_FULL = 1053;
    /** A per-file size limit of the server; this replacement sets none, so it never answers with it. */
    public static final int ERR_LIMIT_EXCEEDED = 1127;

    /** Errors that may pass on a new try: network and I/O. */
    public static boolean isRetryableError(int code) {
        return code == ERR_NETWORK || code == ERR_IO;
    }

    public static boolean isSpaceError(int code) {
        return code == ERR_SPACE_FULL;
    }

    public static boolean isQuotaExceeded(int code) {
        return code == ERR_SPACE_FULL;
    }

    public static boolean isLimitExceeded(int code) {
        return code == ERR_LIMIT_EXCEEDED;
    }

    /** A full space is what a membership would lift. */
    public static boolean isVipRequired(int code) {
        return code == ERR_SPACE_FULL;
    }

    public static boolean isVipError(int code) {
        return isVipRequired(code) || isLimitExceeded(code);
    }
}

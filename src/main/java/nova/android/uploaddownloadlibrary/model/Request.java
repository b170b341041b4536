/*
 * Declares an empty abstract base type that cannot be instantiated directly.
 */
package nova.android.uploaddownloadlibrary.model;

public abstract class Request {
}

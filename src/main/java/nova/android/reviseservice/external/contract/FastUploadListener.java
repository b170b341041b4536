/*
 * Callback with one method, passed to ReviseDisplayWindow along with an upload request and handed
 * on to its view.
 */
package nova.android.reviseservice.external.contract;

public interface FastUploadListener {
    void hasFinish();
}

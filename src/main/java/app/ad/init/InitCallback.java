/*
 * Lets a channel's init report its outcome; InitQueue counts either call as finished.
 */
package app.ad.init;

public interface InitCallback {
    void onFailure();

    void onSuccess();
}

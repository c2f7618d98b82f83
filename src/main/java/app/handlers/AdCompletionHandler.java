package app.handlers;

import app.ads.AdRequestHolder;

/**
 * Told when a full-screen ad is over, whatever its outcome (ListenerAdapter).
 */
public interface AdCompletionHandler extends AdRequestHolder.AdRequestCallback {

    void onComplete();
}

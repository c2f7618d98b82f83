/*
 * Turns all four j_2 callbacks into one signal: whichever of a, b, c or d fires, the stored
 * callback is cast to AdCompletionHandler and its onComplete() runs, so any other callback type
 * throws ClassCastException.
 */
package app.ads;

import app.handlers.AdCompletionHandler;

import z2.j_2;

public class ListenerAdapter extends j_2 {

    public final AdRequestHolder.AdRequestCallback callback;

    public ListenerAdapter(AdRequestHolder requestHolder, AdRequestHolder.AdRequestCallback callback) {
        this.callback = callback;
    }

    @Override
    public void a() {
        ((AdCompletionHandler) callback).onComplete();
    }

    @Override
    public void b(z2.a_2 adError) {
        ((AdCompletionHandler) callback).onComplete();
    }

    @Override
    public void c() {
        ((AdCompletionHandler) callback).onComplete();
    }

    @Override
    public void d() {
        ((AdCompletionHandler) callback).onComplete();
    }
}

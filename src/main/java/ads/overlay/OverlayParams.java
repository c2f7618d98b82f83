/*
 * Carries the headline, body, call-to-action, advertiser, store, price and url strings, plus an
 * optional Intent, a listener and a tracked flag that describe an overlay. writeToParcel flattens
 * them into a Parcel as numbered fields, and OverlayParamsCreator reads those fields back. The
 * listener crosses the parcel as a binder: writeToParcel wraps it in a BinderWrapper, and the full
 * constructor unwraps the received binder again. The two short constructors set tracked to false
 * and leave either the Intent or all text fields null.
 */
package ads.overlay;

import android.content.Intent;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import parceling.ParcelWriter;
import parceling.ParcelableBase;
import wrapper.BinderWrapper;
import wrapper.WrapperInterface;

public final class OverlayParams extends ParcelableBase {
    /**
     * Parcel reads use this creator to rebuild instances, so its field ids must match those
     * written by writeToParcel.
     */
    public static final Parcelable.Creator<OverlayParams> CREATOR = new OverlayParamsCreator();

    public final String headline;
    public final String body;
    public final String callToAction;
    public final String advertiser;
    public final String store;
    public final String price;
    public final String url;

    public final Intent intent;

    public final OverlayListener listener;

    public final boolean tracked;

    public OverlayParams(String headline, String body, String callToAction, String advertiser, String store,
                         String price, String url, OverlayListener listener) {
        // The listener is wrapped so it passes through the same binder-unwrapping path that a
        // parceled instance takes.
        this(headline, body, callToAction, advertiser, store, price, url, null, new BinderWrapper(listener), false);
    }

    public OverlayParams(Intent intent, OverlayListener listener) {
        this(null, null, null, null, null, null, null, intent, new BinderWrapper(listener), false);
    }

    public OverlayParams(String headline, String body, String callToAction, String advertiser, String store,
                         String price, String url, Intent intent, IBinder iBinder,
                         boolean tracked) {
        this.headline = headline;
        this.body = body;
        this.callToAction = callToAction;
        this.advertiser = advertiser;
        this.store = store;
        this.price = price;
        this.url = url;
        this.intent = intent;

        // Turns the binder back into the listener through the wrapper interface; the cast assumes
        // the wrapped object is an OverlayListener.
        this.listener = (OverlayListener) BinderWrapper.unwrap(WrapperInterface.Stub.asInterface(iBinder));

        this.tracked = tracked;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        // start marks this object's header so finishObject can close the object once all fields
        // are written.
        int start = ParcelWriter.beginObject(parcel, 20293);
        ParcelWriter.writeString(parcel, 2, this.headline, false);
        ParcelWriter.writeString(parcel, 3, this.body, false);
        ParcelWriter.writeString(parcel, 4, this.callToAction, false);
        ParcelWriter.writeString(parcel, 5, this.advertiser, false);
        ParcelWriter.writeString(parcel, 6, this.store, false);
        ParcelWriter.writeString(parcel, 7, this.price, false);
        ParcelWriter.writeString(parcel, 8, this.url, false);
        // Field ids 2 to 11 must match the cases in OverlayParamsCreator; if an id changes here
        // but not there, the reader skips that field and leaves it null or false.
        ParcelWriter.writeParcelable(parcel, 9, this.intent, flags, false);

        OverlayListener listener = this.listener;
        ParcelWriter.writeBinder(parcel, 10, new BinderWrapper<>(listener), false);
        // The boolean is written by hand as an int, 1 for true and 0 for false, instead of through
        // a ParcelWriter helper.
        int tracked = this.tracked ? 1 : 0;
        // Header of field 11 with a 4-byte payload
        parcel.writeInt(262155);
        parcel.writeInt(tracked);

        ParcelWriter.finishObject(parcel, start);
    }
}

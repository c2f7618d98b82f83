/*
 * Rebuilds OverlayParams from a Parcel by reading field headers up to the end position taken from
 * the object header and switching on each field id. Fields that are absent keep their defaults of
 * null or false, and unknown ids are skipped. The collected values then go through OverlayParams'
 * full constructor, which also unwraps the listener binder.
 */
package ads.overlay;

import android.content.Intent;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import parceling.ParcelReader;

public final class OverlayParamsCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        // end is the data position where this object's fields stop, so the loop reads this object
        // only and leaves any later data in the parcel for other readers.
        int end = ParcelReader.readHeader(parcel);
        String headline = null;
        String body = null;
        String callToAction = null;
        String advertiser = null;
        String store = null;
        String price = null;
        String url = null;
        Intent intent = null;
        IBinder iBinder = null;
        boolean tracked = false;
        while (parcel.dataPosition() < end) {
            // The whole header int is passed on to each read helper, not just the id, so the
            // helper has what it needs to read that field's payload.
            int readInt = parcel.readInt();
            // The low 16 bits of the field header hold the field id
            switch ((char) readInt) {
                case 2:
                    headline = ParcelReader.readString(parcel, readInt);
                    break;
                case 3:
                    body = ParcelReader.readString(parcel, readInt);
                    break;
                case 4:
                    callToAction = ParcelReader.readString(parcel, readInt);
                    break;
                case 5:
                    advertiser = ParcelReader.readString(parcel, readInt);
                    break;
                case 6:
                    store = ParcelReader.readString(parcel, readInt);
                    break;
                case 7:
                    price = ParcelReader.readString(parcel, readInt);
                    break;
                case 8:
                    url = ParcelReader.readString(parcel, readInt);
                    break;
                case 9:
                    intent = ParcelReader.readParcelable(parcel, readInt, Intent.CREATOR);
                    break;
                case 10:
                    iBinder = ParcelReader.readBinder(parcel, readInt);
                    break;
                case 11:
                    tracked = ParcelReader.readBoolean(parcel, readInt);
                    break;
                // Skipping unknown ids lets a parcel carry extra fields without breaking the read;
                // for example, a field 12 is stepped over and its value dropped.
                default:
                    ParcelReader.skipField(parcel, readInt);
                    break;
            }
        }
        // Runs only after every field before end has been consumed by a case or by skipField.
        ParcelReader.checkEnd(parcel, end);
        return new OverlayParams(headline, body, callToAction, advertiser, store, price, url, intent, iBinder, tracked);
    }

    @Override
    public final Object[] newArray(int i) {
        // Gives the framework a typed OverlayParams array of the requested length i.
        return new OverlayParams[i];
    }
}

/*
 * Runs one of two background jobs, chosen by the constructor. Mode 0 holds an OverlayController
 * and looks up its cached background bitmap. Mode 1 holds a Context and refreshes the shared
 * debug-logging flag. In mode 0 the drawable is built on the worker thread and then posted for
 * ApplyDrawableTask to apply. In mode 1 the flag and its initialized marker are written together
 * under DebugLoggingState.lock.
 */
package ads.overlay;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import java.io.IOException;
import java.util.Map;

import adid.AdIdClient;
import cache.BitmapCache;
import core.OverlayOptions;
import core.Services;
import errors.ServicesException;
import log.ErrorLogger;
import state.DebugLoggingState;
import ui.ApplyDrawableTask;
import util.BackgroundTask;
import util.ImageUtils;

public final class OverlayTask extends BackgroundTask {
    /**
     * Holds either a Context or an OverlayController depending on mode; run casts it to match.
     */
    public final Object object;
    /**
     * Set to 1 by the Context constructor and 0 by the controller constructor; any value other
     * than 0 takes the debug-logging branch.
     */
    public final int mode;

    public OverlayTask(Context context) {
        this.mode = 1;
        this.object = context;
    }

    public OverlayTask(OverlayController controller) {
        this.mode = 0;
        this.object = controller;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                Services services = Services.instance;
                BitmapCache bitmapCache = services.bitmapCache;
                Integer bitmapKey = ((OverlayController) object).info.options.bitmapKey;
                // The bitmap is found by the key stored in the overlay's options; on a miss the
                // task ends without posting anything.
                Bitmap bitmap = (Bitmap) ((Map) bitmapCache.entries).get(bitmapKey);
                if (bitmap != null) {
                    ImageUtils imageUtils = services.imageUtils;
                    OverlayController controller = (OverlayController) object;
                    Activity activity = controller.activity;
                    OverlayOptions options = controller.info.options;
                    // The background option and value from the same options decide how the bitmap
                    // is turned into a drawable.
                    Drawable drawable = imageUtils.createDrawable(activity, bitmap, options.backgroundOption,
                            options.backgroundValue);
                    // Applying the drawable is handed to ApplyDrawableTask through a posted
                    // runnable rather than done on this thread.
                    com.google.android.gms.ads.internal.util.g_2.i.post(new ApplyDrawableTask(this, drawable));
                    return;
                }
                return;
            default:
                boolean isAdIdFakeForDebugLogging;
                try {
                    isAdIdFakeForDebugLogging = AdIdClient.isAdIdFake((Context) object);
                } catch (IOException | IllegalStateException | ServicesException e2) {
                    ErrorLogger.error("Fail to get isAdIdFakeForDebugLogging", e2);
                    isAdIdFakeForDebugLogging = false;
                }
                // Both fields are written under the lock so readers see initialized and enabled
                // change together.
                synchronized (DebugLoggingState.lock) {
                    DebugLoggingState.initialized = true;
                    DebugLoggingState.enabled = isAdIdFakeForDebugLogging;
                }
                // 43 is only a starting capacity; the builder grows if the message is longer.
                StringBuilder sb = new StringBuilder(43);
                sb.append("Update ad debug logging enablement as ");
                sb.append(isAdIdFakeForDebugLogging);
                ErrorLogger.info(sb.toString());
                return;
        }
    }
}

/*
 * Runs one of four background jobs, chosen by the type its constructor fixed, and casts target
 * back to the class that constructor took. The jobs are: starting the ads runtime for the main
 * activity, building a banner request and handing it to the main thread, reloading the home
 * fragment's recent package list and posting its count, and making sure an installation id is
 * stored before queuing registration. DeferredTask type 0 posts this task to a background Handler.
 * The banner case posts a DeferredTask back onto the main looper, so work passes between the two
 * classes and threads.
 */
package app.handlers;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;

import adscore.AdapterCreator;
import adscore.AdsClientRegistry;
import adscore.AdsFlag;
import adscore.AdsFlags;
import adscore.AdsRuntime;
import adscore.FallbackInitStatus;
import adsdk.BannerAdRequest;
import app.ads.AdBannerHolder;
import app.home.AppCountUpdater;
import app.info.AppInfoHelper;

import com.dp.autoclose.activities.MainActivity;
import com.dp.autoclose.fragments.HomeFragment;
import com.google.android.gms.internal.ads.g0_2;

import dynamic.WrappedObject;
import fidstore.InstallationEntry;
import fidstore.InstallationStore;
import fidstore.StoredEntry;
import installations.InstallationIdManager;
import installations.RegistrationTask;
import locking.ProcessLock;
import logging.ErrorLogger;

import java.util.concurrent.ExecutorService;

/**
 * Each constructor sets type and target as a pair, and run() trusts that pairing when it casts.
 */
public final class BackgroundTask implements Runnable {
    public final int type;
    public final Object target;

    public BackgroundTask(MainActivity activity) {
        this.type = 0;
        this.target = activity;
    }

    public BackgroundTask(AdBannerHolder holder) {
        this.type = 1;
        this.target = holder;
    }

    public BackgroundTask(HomeFragment fragment) {
        this.type = 2;
        this.target = fragment;
    }

    public BackgroundTask(InstallationIdManager installationsInstance) {
        this.type = 3;
        this.target = installationsInstance;
    }

    @Override
    public final void run() {
        switch (type) {
            case 0:
                MainActivity mainActivity = (MainActivity) this.target;
                Context applicationContext = mainActivity.getApplicationContext();
                g0_2 adsManager = g0_2.a();
                // Checking and setting d while holding adsManager.b lets only one caller into the
                // setup, and only while neither d nor e is set; later or concurrent runs skip it.
                synchronized (adsManager.b) {
                    if (!adsManager.d && !adsManager.e) {
                        adsManager.d = true;
                        // d is already true here, so if this throws or the catch below logs a
                        // failure, later runs still skip the setup.
                        if (applicationContext == null) {
                            throw new IllegalArgumentException("Context cannot be null.");
                        }
                        try {
                            // keeps the RemoteException catch valid
                            if (false) {
                                throw (RemoteException) null;
                            }
                            // Created only when absent, so repeated setups share one
                            // AdsRuntime.instance.
                            if (AdsRuntime.instance == null) {
                                AdsRuntime.instance = new AdsRuntime(6);
                            }
                            AdsRuntime.instance.initialize(applicationContext, null);
                            adsManager.c(applicationContext);
                            adsManager.c.Q3(new AdapterCreator());
                            adsManager.c.b();
                            adsManager.c.l3(null, new WrappedObject<>(null));
                            AdsFlags.init(applicationContext);
                            AdsFlag<Boolean> initFlag = AdsFlags.sdkInitFlag;
                            // The fallback status is stored in g only when the flag reads false
                            // and adsManager.b() does not end in "0"; if either condition fails, g
                            // is left as it was.
                            if (!AdsClientRegistry.instance.flagReader.read(initFlag).booleanValue()
                                    && !adsManager.b().endsWith("0")) {
                                ErrorLogger.info("Google Mobile Ads SDK initialization functionality unavailable for this session. Ad requests can be made at any time.");
                                adsManager.g = new FallbackInitStatus(adsManager);
                            }
                        } catch (RemoteException e) {
                            ErrorLogger.error("MobileAdsSettingManager initialization failed", e);
                        }
                    }
                }
                break;
            case 1:
                AdBannerHolder bannerHolder = (AdBannerHolder) this.target;
                BannerAdRequest.Builder builder = new BannerAdRequest.Builder();
                BannerAdRequest request = new BannerAdRequest(builder);
                (new Handler(Looper.getMainLooper())).post(new DeferredTask(bannerHolder, request));
                break;
            case 2:
                HomeFragment homeFragment = (HomeFragment) this.target;
                // Clearing before addAll makes the list hold only the latest result, and the count
                // is read after the refill, so it matches what the UI is told.
                homeFragment.packageNames.clear();
                homeFragment.packageNames.addAll(AppInfoHelper.getRecentApps(homeFragment.context));
                int count = homeFragment.packageNames.size();
                homeFragment.mainHandler.post(new AppCountUpdater(homeFragment, count));
                break;
            default:
                InstallationIdManager installationsInstance = (InstallationIdManager) this.target;
                InstallationEntry installationStatus;
                // The static LOCK serializes this block within the process, and the ProcessLock is
                // held around the store read and write; the finally block releases it even when
                // reading or writing throws, and it skips a null lock.
                synchronized (InstallationIdManager.LOCK) {
                    com.google.firebase.a_2 app = installationsInstance.app;
                    app.a();
                    ProcessLock lock = ProcessLock.acquire(app.a, "generatefid.lock");

                    try {
                        installationStatus = installationsInstance.store.read();
                        // A new fid is made and written as UNREGISTERED only when the read entry
                        // is not generated; otherwise the stored entry passes on unchanged.
                        if (installationStatus.isNotGenerated()) {
                            String fid = installationsInstance.generateFid(installationStatus);
                            InstallationStore store = installationsInstance.store;
                            StoredEntry.Builder entryBuilder = (StoredEntry.Builder) installationStatus.toBuilder();
                            entryBuilder.id = fid;
                            entryBuilder.setStatus(InstallationStore.Status.UNREGISTERED);
                            installationStatus = entryBuilder.build();
                            store.write(installationStatus);
                        }
                    } finally {
                        if (lock != null) {
                            lock.release();
                        }
                    }
                }

                // Runs after both locks are released, with either the entry as read or the one
                // just written, and only then is a RegistrationTask with false queued on the
                // executor.
                installationsInstance.onEntryReady(installationStatus);

                ExecutorService executor = installationsInstance.executor;
                executor.execute(new RegistrationTask(installationsInstance, false));
        }
    }
}

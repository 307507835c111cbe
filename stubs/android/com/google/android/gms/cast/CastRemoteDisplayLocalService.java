// Stand-in for Google Play services' Cast remote-display service, which can't run here. zzv, zzx,
// zzy and zzaa are its handlers. No Cast device is ever found, so no remote display is on and a
// stop of the remote display always fails.
package com.google.android.gms.cast;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;
import android.view.Display;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Tasks;

import java.lang.ref.WeakReference;

public class CastRemoteDisplayLocalService extends Service {
    private static final String TAG = "CastRemoteDisplayLocalService";
    /** How long after its creation a service that was not started stops itself, in ms. */
    static final long START_DELAY = 100;

    /** The caller's callbacks, or none. */
    WeakReference<Callbacks> zzbq = new WeakReference<>(null);
    /** Whether the service was started. */
    boolean zzcb;
    NotificationSettings notificationSettings;
    /** The remote display; null when there is none. */
    Display display;
    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate() {
        super.onCreate();
        handler.postDelayed(new zzv(this), START_DELAY);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        zzcb = true;
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Gives null in this stub, so binding yields no binder; the library's service returns its
        // local binder.
        return null;
    }

    public void updateNotificationSettings(NotificationSettings notificationSettings) {
        handler.post(new zzy(this, notificationSettings));
    }

    /** Stops the remote display, then the service. */
    public void stopService() {
        handler.post(new zzx(this, true));
    }

    static void access$2900(CastRemoteDisplayLocalService service, NotificationSettings notificationSettings) {
        service.notificationSettings = notificationSettings;
    }

    static void access$3000(CastRemoteDisplayLocalService service, String message) {
        Log.d(TAG, message);
    }

    static void access$3100(CastRemoteDisplayLocalService service, boolean stopSelf) {
        access$3000(service, "Stopping the remote display");
        Tasks.<Void>forException(new IllegalStateException("No Cast device: no remote display is on"))
                .addOnCompleteListener(new zzaa(service));
        if (stopSelf) {
            service.stopSelf();
        }
    }

    static void access$3300(CastRemoteDisplayLocalService service, Display display) {
        service.display = display;
    }

    static void access$3400(CastRemoteDisplayLocalService service, String message) {
        Log.e(TAG, message);
    }

    public interface Callbacks {
        void onRemoteDisplaySessionError(Status status);
    }

    /** The settings of the notification that the service shows while it runs. */
    public static final class NotificationSettings {
    }
}

package com.google.android.gms.cast;

/**
 * Holds the notification settings given at construction and hands that same object to access$2900
 * when run, without copying it.
 */
final class zzy implements Runnable {
    private final CastRemoteDisplayLocalService zzcg;
    private final CastRemoteDisplayLocalService.NotificationSettings zzcj;

    zzy(CastRemoteDisplayLocalService castRemoteDisplayLocalService, CastRemoteDisplayLocalService.NotificationSettings notificationSettings) {
        this.zzcg = castRemoteDisplayLocalService;
        this.zzcj = notificationSettings;
    }

    @Override
    public final void run() {
        CastRemoteDisplayLocalService.access$2900(this.zzcg, this.zzcj);
    }
}

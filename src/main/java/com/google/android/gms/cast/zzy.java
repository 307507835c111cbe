/*
 * Runnable that hands the captured NotificationSettings to the service's access$2900 when it runs.
 * The settings reference is stored as given, not copied.
 */
package com.google.android.gms.cast;

final class zzy implements Runnable {
    private final CastRemoteDisplayLocalService service;
    /**
     * Not checked for null; whatever was passed in is forwarded.
     */
    private final CastRemoteDisplayLocalService.NotificationSettings notificationSettings;

    zzy(CastRemoteDisplayLocalService castRemoteDisplayLocalService, CastRemoteDisplayLocalService.NotificationSettings notificationSettings) {
        this.service = castRemoteDisplayLocalService;
        this.notificationSettings = notificationSettings;
    }

    @Override
    public final void run() {
        CastRemoteDisplayLocalService.access$2900(this.service, this.notificationSettings);
    }
}

/*
 * Runnable that passes the service's zzcb flag to access$3000 in a message. When the flag is
 * false, it also calls access$3400 and stops the service through stopSelf.
 */
package com.google.android.gms.cast;

final class zzv implements Runnable {
    private final CastRemoteDisplayLocalService service;

    zzv(CastRemoteDisplayLocalService castRemoteDisplayLocalService) {
        this.service = castRemoteDisplayLocalService;
    }

    @Override
    public final void run() {
        CastRemoteDisplayLocalService.access$3000(this.service, "onCreate after delay. The local service been started: " + this.service.zzcb);
        if (!this.service.zzcb) {
            CastRemoteDisplayLocalService.access$3400(this.service, "The local service has not been been started, stopping it");
            this.service.stopSelf();
        }
    }
}

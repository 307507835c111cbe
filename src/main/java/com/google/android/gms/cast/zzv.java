package com.google.android.gms.cast;

/**
 * Delayed check after creation: if the service still has not been started, it stops itself.
 */
final class zzv implements Runnable {
    private final CastRemoteDisplayLocalService zzcg;

    zzv(CastRemoteDisplayLocalService castRemoteDisplayLocalService) {
        this.zzcg = castRemoteDisplayLocalService;
    }

    @Override
    public final void run() {
        CastRemoteDisplayLocalService castRemoteDisplayLocalService = this.zzcg;
        boolean started = this.zzcg.zzcb;
        // 59 is only the initial capacity, and the builder grows if the message is longer.
        CastRemoteDisplayLocalService.access$3000(castRemoteDisplayLocalService, new StringBuilder(59).append("onCreate after delay. The local service been started: ").append(started).toString());
        if (!this.zzcg.zzcb) {
            CastRemoteDisplayLocalService.access$3400(this.zzcg, "The local service has not been been started, stopping it");
            this.zzcg.stopSelf();
        }
    }
}

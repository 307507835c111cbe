package com.google.android.gms.cast;

/**
 * Defers access$3100 with the boolean fixed at construction, so run() uses that value rather than
 * any later one.
 */
final class zzx implements Runnable {
    private final CastRemoteDisplayLocalService zzcg;
    private final boolean zzcm;

    zzx(CastRemoteDisplayLocalService castRemoteDisplayLocalService, boolean value) {
        this.zzcg = castRemoteDisplayLocalService;
        this.zzcm = value;
    }

    @Override
    public final void run() {
        CastRemoteDisplayLocalService.access$3100(this.zzcg, this.zzcm);
    }
}

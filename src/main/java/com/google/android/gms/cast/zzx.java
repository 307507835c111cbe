/*
 * Runnable that calls the service's access$3100 later, passing the boolean captured at
 * construction.
 */
package com.google.android.gms.cast;

final class zzx implements Runnable {
    private final CastRemoteDisplayLocalService service;
    /**
     * Set once in the constructor and forwarded unchanged on every run.
     */
    private final boolean stopSelf;

    zzx(CastRemoteDisplayLocalService castRemoteDisplayLocalService, boolean stopSelf) {
        this.service = castRemoteDisplayLocalService;
        this.stopSelf = stopSelf;
    }

    @Override
    public final void run() {
        CastRemoteDisplayLocalService.access$3100(this.service, this.stopSelf);
    }
}

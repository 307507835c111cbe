package com.google.android.gms.cast;

import android.support.annotation.NonNull;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

/**
 * Completion handler for a stop request. Whatever the outcome, it ends by passing null to
 * access$3300.
 */
final class zzaa implements OnCompleteListener<Void> {
    private final CastRemoteDisplayLocalService zzcg;

    zzaa(CastRemoteDisplayLocalService castRemoteDisplayLocalService) {
        this.zzcg = castRemoteDisplayLocalService;
    }

    @Override
    public final void onComplete(@NonNull Task<Void> task) {
        if (task.isSuccessful()) {
            CastRemoteDisplayLocalService.access$3000(this.zzcg, "remote display stopped");
        } else {
            CastRemoteDisplayLocalService.access$3000(this.zzcg, "Unable to stop the remote display, result unsuccessful");
            // zzbq may hold nothing, so status 2202 is reported only when a callbacks object is
            // present.
            if (this.zzcg.zzbq.get() != null) {
                ((CastRemoteDisplayLocalService.Callbacks) this.zzcg.zzbq.get()).onRemoteDisplaySessionError(new Status(2202));
            }
        }
        // Sits after both branches, so the failure path reaches this call too.
        CastRemoteDisplayLocalService.access$3300(this.zzcg, null);
    }
}

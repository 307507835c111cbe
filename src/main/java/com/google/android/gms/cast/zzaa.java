/*
 * Reacts to the end of a Task<Void> for the given CastRemoteDisplayLocalService. It passes a
 * status message to the service's access$3000. On failure it also reports a session error with
 * Status 2202. In both outcomes it finishes by calling access$3300 with null.
 */
package com.google.android.gms.cast;

import android.support.annotation.NonNull;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

final class zzaa implements OnCompleteListener<Void> {
    private final CastRemoteDisplayLocalService service;

    zzaa(CastRemoteDisplayLocalService castRemoteDisplayLocalService) {
        this.service = castRemoteDisplayLocalService;
    }

    @Override
    public final void onComplete(@NonNull Task<Void> task) {
        if (task.isSuccessful()) {
            CastRemoteDisplayLocalService.access$3000(this.service, "remote display stopped");
        } else {
            CastRemoteDisplayLocalService.access$3000(this.service, "Unable to stop the remote display, result unsuccessful");
            // When the reference in zzbq holds nothing, the failure is only passed as a message
            // and no session error is raised.
            if (this.service.zzbq.get() != null) {
                this.service.zzbq.get().onRemoteDisplaySessionError(new Status(2202));
            }
        }
        CastRemoteDisplayLocalService.access$3300(this.service, null);
    }
}

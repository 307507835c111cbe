// Stand-in for Google Play services' Cast framework, which can't run here. No Cast device is ever
// found, so the state stays CastState.NO_DEVICES_AVAILABLE unless a test sets another.
package com.google.android.gms.cast.framework;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class CastContext {
    private static CastContext sharedInstance;
    private final Context context;
    private final List<CastStateListener> listeners = new ArrayList<>();

    private CastContext(Context context) {
        this.context = context;
    }

    /** One instance for the application. */
    public static CastContext getSharedInstance(Context context) {
        Context application = context.getApplicationContext();
        // A different application context makes a new instance here, while the library keeps the
        // first one for the process.
        if (sharedInstance == null || sharedInstance.context != application) {
            sharedInstance = new CastContext(application);
        }
        return sharedInstance;
    }

    public void addCastStateListener(CastStateListener listener) {
        listeners.add(listener);
    }

    /** Only a test calls this: here no device ever changes the state. */
    public void setCastState(int castState) {
        for (CastStateListener listener : new ArrayList<>(listeners)) {
            listener.onCastStateChanged(castState);
        }
    }
}

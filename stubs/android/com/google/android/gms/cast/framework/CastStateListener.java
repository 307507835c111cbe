// Stand-in for Google Play services' Cast framework, which can't run here.
package com.google.android.gms.cast.framework;

public interface CastStateListener {
    void onCastStateChanged(int newState);
}

// Stand-in for the Casty library, which can't be had here. With no Cast device there is never a
// session, so the mini controller it would show stays away.
package pl.droidsonroids.casty;

import android.app.Activity;

public class Casty {

    public static Casty create(Activity activity) {
        return new Casty();
    }

    public Casty withMiniController() {
        return this;
    }
}

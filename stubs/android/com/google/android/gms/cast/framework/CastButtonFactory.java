// Stand-in for Google Play services' Cast framework, which can't run here: the menu item stays a
// plain action button that shows its title.
package com.google.android.gms.cast.framework;

import android.content.Context;
import android.view.Menu;
import android.view.MenuItem;

public final class CastButtonFactory {

    public static MenuItem setUpMediaRouteButton(Context context, Menu menu, int menuResourceId) {
        // A missing item gives null here; the library throws IllegalArgumentException.
        return menu.findItem(menuResourceId);
    }
}

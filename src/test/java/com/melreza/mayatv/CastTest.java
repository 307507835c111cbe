/*
 * Checks two things in order on one activity: selecting Search must put a button labelled
 * Transmitir in the toolbar, and a cast state set on the shared CastContext must show the
 * introducing_cast text somewhere in the window.
 */
package com.melreza.mayatv;

import static org.junit.Assert.assertTrue;

import android.support.design.widget.BottomNavigationView;
import android.support.v7.widget.Toolbar;

import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CastTest {

    @Test
    public void theSearchTabShowsTheCastButton_andACastStateShowsTheOverlay() throws Exception {
        MainActivity activity = Phone.start();
        ((BottomNavigationView) activity.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.action_search);
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        // The button is found by its visible text, not by an id.
        Phone.waitFor(() -> Phone.texts(toolbar).contains("Transmitir"));

        CastContext.getSharedInstance(activity).setCastState(CastState.NOT_CONNECTED);
        Phone.waitFor(() -> Phone.texts(activity.getWindow().getDecorView()).contains(activity.getString(R.string.introducing_cast)));
    }
}

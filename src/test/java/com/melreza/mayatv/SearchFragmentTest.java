/*
 * Drives MainActivity's search tab against the catalogue server started by Phone. It covers the
 * category list, searching as text is typed, the not-found view and the clear button, opening a
 * category, the offline dialog and a failed search. Every test begins with Phone.start, so Home's
 * list is already loaded and the server is reachable. The last test stops that server and always
 * starts a new one in its finally block, so later tests still find it.
 */
package com.melreza.mayatv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.design.widget.BottomNavigationView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.android.volley.NetworkDispatcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class SearchFragmentTest {

    /**
     * Selecting the menu item only schedules the switch. Idling the main looper lets it run, so
     * the fragment tagged "search" exists before its view is read.
     */
    private static View openSearch(MainActivity activity) {
        ((BottomNavigationView) activity.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.action_search);
        ShadowLooper.idleMainLooper();
        return activity.getFragmentManager().findFragmentByTag("search").getView();
    }

    /** The Volley network threads alive. */
    private static long dispatchers() {
        // Counts Volley NetworkDispatcher threads among all live threads. This lets the first test
        // check that its searches leave the number of these threads unchanged.
        return Thread.getAllStackTraces().keySet().stream().filter(thread -> thread instanceof NetworkDispatcher).count();
    }

    @Test
    public void categoriesThenSearchOfThreeLetters_notFound_andClear() throws Exception {
        View search = openSearch(Phone.start());
        ListView categories = search.findViewById(R.id.lvItems);
        Phone.waitFor(() -> categories.getAdapter() != null);
        // The adapter is set only once the categories have arrived, so the texts are read after
        // the wait.
        assertEquals("[Orden Alfabético, Terror, Comedia, Drama]", Phone.texts(categories).toString());

        EditText box = search.findViewById(R.id.et_search);
        RecyclerView results = search.findViewById(R.id.my_recycler_view);
        // Taken before any typing, so it can be compared with the count after three searches.
        long dispatchers = dispatchers();
        box.setText("EL M");
        // "EL M" in capitals still finds two titles. The results then replace the category list in
        // a three-column grid.
        Phone.waitFor(() -> results.getAdapter().getItemCount() == 2);
        assertEquals(3, ((GridLayoutManager) results.getLayoutManager()).getSpanCount());
        assertTrue(results.isShown());
        assertFalse(categories.isShown());

        // A two-letter query must not replace the results. After 200 ms of real time and one
        // looper turn, the two rows found for "EL M" are still there.
        box.setText("el");
        Thread.sleep(200);
        ShadowLooper.idleMainLooper();
        assertEquals(2, results.getAdapter().getItemCount());

        // "zzz" matches no title, so the list empties and the not-found view shows. The dispatcher
        // count must still equal the one taken before the first search.
        box.setText("zzz");
        Phone.waitFor(() -> search.findViewById(R.id.notfound).isShown());
        assertEquals(0, results.getAdapter().getItemCount());
        assertEquals(dispatchers, dispatchers());

        // performClick calls the listener directly, so the box, the categories and the not-found
        // view can be checked without a looper turn.
        search.findViewById(R.id.bt_clear).performClick();
        assertEquals("", box.getText().toString());
        assertTrue(categories.isShown());
        assertFalse(search.findViewById(R.id.notfound).isShown());
    }

    @Test
    public void aCategoryOpensItsMovies_theFirstAllByTitle() throws Exception {
        MainActivity activity = Phone.start();
        ListView categories = openSearch(activity).findViewById(R.id.lvItems);
        Phone.waitFor(() -> categories.getAdapter() != null);
        // Clicks row 0 with no view. Robolectric records the started intent instead of launching
        // it, so the test builds Category from that intent by hand.
        categories.performItemClick(null, 0, 0);

        Intent opened = shadowOf(activity).getNextStartedActivity();
        Category category = Robolectric.buildActivity(Category.class, opened).setup().get();
        assertEquals("Orden Alfabético", category.getTitle().toString());
        RecyclerView list = category.findViewById(R.id.my_recycler_view);
        // The first category is expected to list all twelve movies ordered by title, so "Charada"
        // comes first. card waits for row 0 to be bound.
        Phone.waitFor(() -> list.getAdapter().getItemCount() == 12);
        assertEquals("Charada", ((android.widget.TextView) Phone.card(list, 0).itemView.findViewById(R.id.titulo)).getText());
    }

    @Test
    public void offlineTheWarningShows_andBtCloseClosesIt() throws Exception {
        MainActivity activity = Phone.start();
        // Set before the tab opens, so the search fragment finds no active network and shows its
        // warning dialog.
        shadowOf(activity.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        openSearch(activity);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The looper turn lets any posted dismissal run before isShowing is checked.
        dialog.findViewById(R.id.bt_close).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void aFailedSearchShowsTheSnackbar_andOneAfterLeavingIsDropped() throws Exception {
        MainActivity activity = Phone.start();
        EditText box = openSearch(activity).findViewById(R.id.et_search);
        // Stopping the server with no delay makes the next searches fail. The finally block clears
        // Phone.server and starts a new server, so later tests find the catalogue again.
        Phone.server.stop(0);
        try {
            box.setText("mosca");
            // The failure must appear as the snackbar text somewhere under the content view.
            Phone.waitFor(() -> Phone.texts(activity.findViewById(android.R.id.content)).contains("Error al cargar el contenido."));
            // One more fails after the user has left the app.
            box.setText("mosquito");
            // The activity is destroyed while the second search is in flight. The sleep and looper
            // turn let that late failure be delivered, and the test passes only if delivering it
            // throws nothing.
            Phone.controller.pause().stop().destroy();
            Thread.sleep(200);
            ShadowLooper.idleMainLooper();
        } finally {
            Phone.server = null;
            Phone.serve();
        }
    }
}

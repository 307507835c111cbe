/*
 * Drives MainActivity under Robolectric through the Phone helper and checks what a user sees and
 * what lands in the MoviePreferences file: the bars and tabs, each tab's fragment across
 * recreation, Home's card grid, the star and the detail screen, the Favourites filter and the
 * launcher shortcuts. Static fields, such as FavoritosFragment's and Shortbread's shortcutsSet,
 * outlive a single test, so a test that depends on one resets it or reads it after its own setup.
 * The helpers at the end find a card's star, open a card's detail and check which tab fragment is
 * the only one shown.
 */
package com.melreza.mayatv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.melreza.mayatv.fragments.FavoritosFragment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startShowsBarsAndHome_aPullOnlyHidesTheSpinner_andBackTwiceLeaves() throws Exception {
        MainActivity activity = Phone.start();
        assertTrue(activity.findViewById(R.id.toolbar).isShown());
        // The expected string fixes the menu's tab order, not just the labels.
        assertEquals("[Inicio, Buscar, Favoritos, Acerca de]",
                Phone.texts(activity.findViewById(R.id.bottom_navigation)).toString());
        assertTrue(activity.getFragmentManager().findFragmentByTag("home").isVisible());

        SwipeRefreshLayout swipe = activity.findViewById(R.id.swiperefresh);
        swipe.setRefreshing(true);
        // mListener is private, so reflection reads it; calling onRefresh directly stands in for a
        // pull.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        // No looper idle comes in between, so the spinner must already be off when onRefresh
        // returns.
        assertFalse(swipe.isRefreshing());

        activity.onBackPressed();
        // The first Back only shows the toast; the second, right after it, finishes the activity.
        assertEquals("¡Presiona una vez más para salir!", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void eachTabShowsItsScreen_alsoAfterARotation() throws Exception {
        MainActivity activity = Phone.start();
        // Parallel to tabs: tags[i] is the fragment tag expected for tabs[i]. Ending on home means
        // each round, and each recreation, starts from Home.
        String[] tags = {"search", "favs", "about", "home"};
        int[] tabs = {R.id.action_search, R.id.action_favoritos, R.id.action_about, R.id.action_home};
        for (int round = 0; round < 2; round++) {
            for (int i = 0; i < tabs.length; i++) {
                ((BottomNavigationView) activity.findViewById(R.id.bottom_navigation)).setSelectedItemId(tabs[i]);
                // Fragment transactions commit asynchronously, so the looper runs before the
                // check.
                ShadowLooper.idleMainLooper();
                assertOnlyShown(activity, tags[i]);
            }
            // recreate gives a new activity, so the variable is reassigned and the destroyed one
            // is dropped.
            activity = Phone.recreate();
        }
        ((BottomNavigationView) activity.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.action_about);
        ShadowLooper.idleMainLooper();
        // Checks that About's text is really there after the recreations, not just its fragment.
        assertTrue(Phone.texts(activity.findViewById(R.id.fragment_frame)).get(0).startsWith("Películas del servidor"));
    }

    @Test
    public void homeShowsTheServersMoviesAsCardsInAGrid() throws Exception {
        MainActivity activity = Phone.start();
        RecyclerView list = activity.findViewById(R.id.my_recycler_view);
        // Twelve is the number of results the test server answers with; the first is Nosferatu, 94
        // min.
        assertEquals(12, list.getAdapter().getItemCount());
        assertEquals(2, ((GridLayoutManager) list.getLayoutManager()).getSpanCount());
        View card = Phone.card(list, 0).itemView;
        assertEquals("Nosferatu", ((TextView) card.findViewById(R.id.titulo)).getText().toString());
        assertEquals("94 min", ((TextView) card.findViewById(R.id.duracion)).getText().toString());
        // stopSpinner posts the stop, so the looper must run before the spinner is checked.
        ShadowLooper.idleMainLooper();
        assertFalse(MainActivity.swipe.isRefreshing());
    }

    @Test
    public void theStarTogglesTheFavourite_andTheMarkSurvivesARestart() throws Exception {
        // getSharedPreferences returns one cached object per name, so this reference sees the
        // adapter's later writes.
        SharedPreferences preferences = preferences();
        ImageButton star = star(Phone.start().findViewById(R.id.my_recycler_view), 0);
        assertEquals(R.drawable.ic_action_favoritos, shadowOf(star.getDrawable()).getCreatedFromResId());
        star.performClick();
        // The first card's mid is the key and its title the value, as FlexibleActivity writes
        // them.
        assertEquals("Nosferatu", preferences.getString("1", null));
        assertEquals(R.drawable.ic_fav_colorblue, shadowOf(star.getDrawable()).getCreatedFromResId());

        // A second Phone.start gives a new activity and adapter, so the blue star must come from
        // the stored key, not from the old view.
        star = star(Phone.start().findViewById(R.id.my_recycler_view), 0);
        assertEquals(R.drawable.ic_fav_colorblue, shadowOf(star.getDrawable()).getCreatedFromResId());
        star.performClick();
        assertFalse(preferences.contains("1"));
        assertEquals(R.drawable.ic_action_favoritos, shadowOf(star.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void theDetailShowsTheMovie_togglesTheFavourite_playsIt_andHomeRedrawsOnReturn() throws Exception {
        MainActivity activity = Phone.start();
        RecyclerView home = activity.findViewById(R.id.my_recycler_view);
        ShadowActivity.IntentForResult opened = open(activity, home, 1);
        // Cards on Home ask for 1133 and those on Favourites for 1134, as checked further down.
        assertEquals(1133, opened.requestCode);
        // The detail is built from the very intent the card sent, so its extras are the ones the
        // card put in.
        FlexibleActivity detail = Robolectric.buildActivity(FlexibleActivity.class, opened.intent).setup().get();
        // The texts come in layout order: title, duration, views with their suffix, the play
        // button's label, then the description.
        assertEquals("[La noche de los muertos vivientes, 96 min, 2210 vistas, Reproducir, "
                        + "Siete desconocidos se encierran en una granja mientras los muertos se levantan.]",
                Phone.texts(detail.findViewById(android.R.id.content)).toString());

        detail.findViewById(R.id.fav).performClick();
        assertEquals("La noche de los muertos vivientes", preferences().getString("2", null));
        detail.findViewById(R.id.play).performClick();
        Intent play = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        assertEquals("video/*", play.getType());
        assertEquals("http://localhost:8089/videos/2.mp4", play.getDataString());

        // FlexibleActivity sets no result, so the cancelled result with null data is what Back
        // delivers; Home must still redraw the second card's star on it.
        shadowOf(activity).receiveResult(opened.intent, Activity.RESULT_CANCELED, null);
        Phone.waitFor(() -> shadowOf(star(home, 1).getDrawable()).getCreatedFromResId() == R.drawable.ic_fav_colorblue);
    }

    @Test
    public void favouritesShowTheStarredMovies_andOneUnstarredInTheDetailDropsOut() throws Exception {
        MainActivity activity = Phone.start();
        star(activity.findViewById(R.id.my_recycler_view), 2).performClick();
        ((BottomNavigationView) activity.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.action_favoritos);
        // The list loads asynchronously, so the count is waited for.
        Phone.waitFor(() -> FavoritosFragment.recyclerAdapter.getItemCount() == 1);
        assertEquals("El gabinete del doctor Caligari", FavoritosFragment.listdata.get(0).getTitle());

        ShadowActivity.IntentForResult opened = open(activity, FavoritosFragment.recyclerView, 0);
        assertEquals(1134, opened.requestCode);
        // The key is present, so this tap removes it.
        Robolectric.buildActivity(FlexibleActivity.class, opened.intent).setup().get().findViewById(R.id.fav).performClick();
        shadowOf(activity).receiveResult(opened.intent, Activity.RESULT_CANCELED, null);
        // No wait comes before the count: handling request 1134 must empty the list during
        // receiveResult.
        assertEquals(0, FavoritosFragment.recyclerView.getAdapter().getItemCount());
    }

    @Test
    public void theAppHasThreeShortcuts_andOneOpensItsTab() throws Exception {
        // Shortbread publishes the shortcuts once a process, and the tests before this one share it
        Field published = shortbread.Shortbread.class.getDeclaredField("shortcutsSet");
        published.setAccessible(true);
        // false lets the next start publish the shortcuts again.
        published.set(null, false);
        MainActivity activity = Phone.start();
        List<ShortcutInfo> shortcuts = new ArrayList<>(activity.getSystemService(ShortcutManager.class).getDynamicShortcuts());
        // Sorting by rank gives 1, 2, 3, matching the ranks set in ShortbreadGenerated.
        shortcuts.sort(Comparator.comparingInt(ShortcutInfo::getRank));
        List<String> labels = new ArrayList<>();
        for (ShortcutInfo shortcut : shortcuts) {
            labels.add(shortcut.getShortLabel().toString());
        }
        assertEquals("[Favoritos, Inicio, Buscar]", labels.toString());

        String[] tags = {"favs", "home", "search"};
        int[] tabs = {R.id.action_favoritos, R.id.action_home, R.id.action_search};
        for (int i = 0; i < 3; i++) {
            // getIntent returns the last of a shortcut's intents, the one carrying the method
            // extra, not the parent stack.
            MainActivity launched = Phone.start(shortcuts.get(i).getIntent());
            assertTrue(launched.getFragmentManager().findFragmentByTag(tags[i]).isVisible());
            assertTrue(((BottomNavigationView) launched.findViewById(R.id.bottom_navigation)).getMenu().findItem(tabs[i]).isChecked());
            // The shortcut's method runs again when the activity is recreated on the Search tab.
            ((BottomNavigationView) launched.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.action_search);
            assertOnlyShown(Phone.recreate(), tags[i]);
        }
    }

    /** Of the four tabs' fragments, only the one tagged tag is there and shown. */
    static void assertOnlyShown(Activity activity, String tag) {
        for (String other : new String[] {"search", "favs", "about", "home"}) {
            android.app.Fragment fragment = activity.getFragmentManager().findFragmentByTag(other);
            // The tag is the failure message; a fragment missing from the manager counts as not
            // shown.
            assertEquals(other, other.equals(tag), fragment != null && fragment.isVisible());
        }
        // Counting all fragments also catches a visible one that has no tag.
        assertEquals(1, activity.getFragmentManager().getFragments().stream().filter(android.app.Fragment::isVisible).count());
    }

    static SharedPreferences preferences() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("MoviePreferences", Context.MODE_PRIVATE);
    }

    /** The star of the card at position in list. */
    static ImageButton star(RecyclerView list, int position) throws Exception {
        return Phone.card(list, position).itemView.findViewById(R.id.imgFav);
    }

    /** Taps the picture of the card at position in list: what that started for result. */
    static ShadowActivity.IntentForResult open(Activity activity, RecyclerView list, int position) throws Exception {
        // The thumbnail is the tap target that opens the detail; the activity must have started it
        // for a result.
        Phone.card(list, position).itemView.findViewById(R.id.thumbnail).performClick();
        ShadowActivity.IntentForResult opened = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(FlexibleActivity.class.getName(), opened.intent.getComponent().getClassName());
        return opened;
    }
}

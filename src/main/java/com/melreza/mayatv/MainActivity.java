/*
 * Hosts the app's four tabs (home, favourites, search, about) in one frame and switches between
 * them by hiding and showing fragments kept in fields, except that the favourites tab is rebuilt
 * on each visit from the bottom bar. The bottom navigation listener and the three app-shortcut
 * methods both build these hide/show transactions. After a configuration change the fragments are
 * found again by their tags. Results from FlexibleActivity arrive in onActivityResult, where the
 * request code decides whether the home rows are redrawn or the favourites list is rebuilt from
 * FavoritosFragment's static fields. Cast setup registers a state listener that anchors an
 * introductory overlay on the cast button.
 */
package com.melreza.mayatv;

import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import com.melreza.mayatv.adapters.RecyclerAdapter;
import com.melreza.mayatv.fragments.AboutFragment;
import com.melreza.mayatv.fragments.FavoritosFragment;
import com.melreza.mayatv.fragments.HomeFragment;
import com.melreza.mayatv.fragments.SearchFragment;
import com.melreza.mayatv.helper.BottomNavigationViewHelper;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastState;
import com.google.android.gms.cast.framework.CastStateListener;
import com.google.android.gms.cast.framework.IntroductoryOverlay;

import java.util.ArrayList;

import pl.droidsonroids.casty.Casty;

import shortbread.Shortbread;
import shortbread.Shortcut;

public class MainActivity extends AppCompatActivity {

    private Toolbar toolbar;
    /*
        Menu inferior con el que el usuario cambia entre los fragments
     */
    private BottomNavigationView mBottomNavigationView;
    /**
     * Public and static, so it can be reached without a reference to the activity; each onCreate
     * overwrites it with the view from the newest layout.
     */
    public static SwipeRefreshLayout swipe;

    /*Para mostrar los fragments*/
    HomeFragment fragmentHome;
    FavoritosFragment fragmentFavs;
    AboutFragment fragmentAbout;
    SearchFragment fragmentsearch;

    /**
     * Time in milliseconds of the previous back press. It is static, so it outlives recreation of
     * the activity, and it starts at 0, so the first press never exits.
     */
    private static long back_pressed;
    //----Chromecast----
    private Casty casty;
    /**
     * Null whenever no overlay is on screen; the overlay's dismiss listener clears it.
     */
    private IntroductoryOverlay mIntroductoryOverlay;
    /**
     * Reassigned every time the menu is prepared, so it is null whenever the current menu has no
     * cast item.
     */
    private MenuItem mediaRouteMenuItem;
    CastStateListener mCastStateListener;
    //------------------

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        toolbar = findViewById(R.id.toolbar);
        swipe = findViewById(R.id.swiperefresh);


        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }

        swipe.setColorSchemeColors(getResources().getColor(R.color.swipe_color));
        // Posted to the view's queue so the spinner is turned on after the layout pass rather than
        // during onCreate.
        swipe.post(new Runnable() {
            @Override
            public void run() {
                swipe.setRefreshing(true);
            }
        });

        // A pull only hides the spinner again; nothing is reloaded here.
        swipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                swipe.setRefreshing(false);
            }
        });

        setupBottomNavigation();

        // Si es la primera vez que entra a la app, es decir no esta ninguna fragment activa,entonces carga
        // Home...esto es para evitar que cada cambio de configuracion vuelva a cargar Home
        if (savedInstanceState == null) {
            loadHome();
        } else {
            // The restored fragments are found again by their tags, so the tabs hide and reuse them
            fragmentHome = (HomeFragment) getFragmentManager().findFragmentByTag("home");
            fragmentFavs = (FavoritosFragment) getFragmentManager().findFragmentByTag("favs");
            fragmentAbout = (AboutFragment) getFragmentManager().findFragmentByTag("about");
            fragmentsearch = (SearchFragment) getFragmentManager().findFragmentByTag("search");
        }
        // Attaches Casty's mini controller to this activity.
        casty = Casty.create(this)
                .withMiniController();

        // Add this at the end to create shortcuts
        Shortbread.create(this);
        mCastStateListener = new CastStateListener() {
            @Override
            public void onCastStateChanged(int newState) {
                // Any state other than no devices available, such as a device appearing or a
                // connection, asks for the overlay.
                if (newState != CastState.NO_DEVICES_AVAILABLE) {
                    showIntroductoryOverlay();
                }
            }
        };
        CastContext.getSharedInstance(this).addCastStateListener(mCastStateListener);

    }

    private void setupBottomNavigation() {
        mBottomNavigationView = findViewById(R.id.bottom_navigation);
        BottomNavigationViewHelper.removeShiftMode(mBottomNavigationView);

        mBottomNavigationView.setOnNavigationItemSelectedListener(new BottomNavigationView
                .OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {

                // Returning true makes the tapped item the selected one; an id outside these four
                // leaves result false, so the selection stays where it was.
                boolean result = false;
                switch (item.getItemId()) {
                    case R.id.action_favoritos:
                        result = true;
                        loadFavoritos();
                        break;
                    case R.id.action_home:
                        result = true;
                        loadHome();
                        break;
                    case R.id.action_search:
                        result = true;
                        loadSearch();
                        break;
                    case R.id.action_about:
                        result = true;
                        loadAbout();
                        break;
                }
                return result;
            }
        });
    }

    private void loadHome() {
        // Every other tab is hidden in the same transaction that shows this one, so only one
        // fragment is visible in fragment_frame at a time; the null checks skip tabs that were
        // never opened.
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        if (fragmentFavs != null) ft.hide(fragmentFavs);
        if (fragmentAbout != null) ft.hide(fragmentAbout);
        if (fragmentsearch != null) ft.hide(fragmentsearch);

        // The first visit adds the fragment under the tag "home", the tag onCreate looks up after
        // recreation.
        if (fragmentHome == null) {
            fragmentHome = HomeFragment.newInstance();
            ft.add(R.id.fragment_frame, fragmentHome, "home");
            ft.show(fragmentHome);
            ft.commit();
        } else {
            // A later visit keeps the existing fragment and redraws its list; rebinding re-reads
            // each row's favourite state from SharedPreferences.
            HomeFragment.recyclerAdapter.notifyDataSetChanged();
            ft.show(fragmentHome).commit();
        }
    }

    private void loadSearch() {
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        if (fragmentFavs != null) ft.hide(fragmentFavs);
        if (fragmentAbout != null) ft.hide(fragmentAbout);
        if (fragmentHome != null) ft.hide(fragmentHome);

        if (fragmentsearch == null) {
            fragmentsearch = SearchFragment.newInstance();
            ft.add(R.id.fragment_frame, fragmentsearch, "search");
            ft.show(fragmentsearch);
            ft.commit();
        } else {
            // As in loadHome, the home list's static adapter is redrawn before the existing search
            // fragment is shown.
            HomeFragment.recyclerAdapter.notifyDataSetChanged();
            ft.show(fragmentsearch).commit();
        }
    }

    private void loadFavoritos() {
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        if (fragmentHome != null) ft.hide(fragmentHome);
        if (fragmentAbout != null) ft.hide(fragmentAbout);
        if (fragmentsearch != null) ft.hide(fragmentsearch);

        if (fragmentFavs == null) {
            fragmentFavs = FavoritosFragment.newInstance();
            ft.add(R.id.fragment_frame, fragmentFavs, "favs");
            ft.show(fragmentFavs);
            ft.commit();
        } else {
            // Se reemplaza el fragment para que vuelva a cargar la lista de favoritos
            ft.remove(fragmentFavs);
            // The field is pointed at the new instance so that later hide calls target the
            // fragment that is actually in the frame.
            fragmentFavs = FavoritosFragment.newInstance();
            ft.add(R.id.fragment_frame, fragmentFavs, "favs");
            ft.show(fragmentFavs);
            ft.commit();
        }
    }

    private void loadAbout() {

        FragmentTransaction ft = getFragmentManager().beginTransaction();
        if (fragmentFavs != null) ft.hide(fragmentFavs);
        if (fragmentHome != null) ft.hide(fragmentHome);
        if (fragmentsearch != null) ft.hide(fragmentsearch);

        // About has no list, so a returning visit only shows the kept fragment.
        if (fragmentAbout == null) {
            fragmentAbout = AboutFragment.newInstance();
            ft.add(R.id.fragment_frame, fragmentAbout, "about");
            ft.show(fragmentAbout);
            ft.commit();
        } else
            ft.show(fragmentAbout).commit();
    }

    @Override
    public void onBackPressed() {
        // Two presses within 2000 ms exit. For example, a press at 10000 ms shows the toast and
        // stores 10000; a press at 11500 ms gives 12000 > 11500, so the activity finishes.
        if (back_pressed + 2000 > System.currentTimeMillis()) {
            super.onBackPressed();
        } else {
            Toast.makeText(getBaseContext(), "¡Presiona una vez más para salir!", Toast.LENGTH_SHORT).show();
        }
        // Updated on every press, including one that only shows the toast, so each press starts a
        // new 2000 ms window.
        back_pressed = System.currentTimeMillis();
    }

    public void disableSwipe() {
        // Works through the static field, so it affects whichever layout onCreate stored last.
        swipe.setEnabled(false);
    }


    //El request de la respuesta de FlexibleActivity: 1133 desde Home, 1134 desde Favoritos
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent
            data) {
        Log.e("onActivityResult","triggered");
        // 1133 only redraws the home rows; the home list itself is left unchanged.
        if (requestCode == 1133)
            HomeFragment.recyclerAdapter.notifyDataSetChanged();//actializamos toda la lista de películas
        if (requestCode == 1134) {
            Log.e("TAC on Result", "on result 1134");

            // The size is read before clearing so that the removal notice covers every row that
            // was shown.
            int size = FavoritosFragment.listdata.size();
            FavoritosFragment.listdata.clear();
            FavoritosFragment.listdata = new ArrayList<>();
            FavoritosFragment.recyclerAdapter.notifyItemRangeRemoved(0, size);
            // The new adapter keeps a reference to the same new list, so the rows added by the
            // loop below still appear. It gets no listener and is flagged as the favourites
            // adapter, so its taps report back with 1134.
            FavoritosFragment.recyclerAdapter = new RecyclerAdapter(FavoritosFragment.ctx, FavoritosFragment.listdata,
                    null, FavoritosFragment.preferences, true);
            // Keeps only the entries of listdata_current whose id is still a key in preferences;
            // for example, with 5 current items of which 3 ids remain as keys, the list gets those
            // 3 in their current order.
            for (int i = 0; i < FavoritosFragment.listdata_current.size(); i++) if(FavoritosFragment.preferences.contains(FavoritosFragment.listdata_current.get(i).getmID()) )FavoritosFragment.listdata.add(FavoritosFragment.listdata_current.get(i));
            // Swapping in the adapter makes the RecyclerView rebind every row from scratch.
            FavoritosFragment.recyclerView.setAdapter(FavoritosFragment.recyclerAdapter);
        }
    }
//Chromecast - Google
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // No menu is inflated here; returning true still lets the menu be displayed.
        super.onCreateOptionsMenu(menu);
        return true;
    }

    // The Search tab adds the cast button to the menu after onCreateOptionsMenu; it is null on the
    // other tabs.
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        mediaRouteMenuItem = menu.findItem(R.id.media_route_menu_item);
        return super.onPrepareOptionsMenu(menu);
    }
    private void showIntroductoryOverlay() {
        // Any overlay still on screen is removed before a new one may be built.
        if (mIntroductoryOverlay != null) {
            mIntroductoryOverlay.remove();
        }
        // The overlay needs a visible cast button to anchor to; if there is none, nothing is
        // shown.
        if ((mediaRouteMenuItem != null) && mediaRouteMenuItem.isVisible()) {
            // Posted to the current thread's looper so the overlay is built after the cast-state
            // callback returns.
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    // setSingleTime asks the Cast framework to show this overlay only once.
                    mIntroductoryOverlay = new IntroductoryOverlay.Builder(
                            MainActivity.this, mediaRouteMenuItem)
                            .setTitleText(getString(R.string.introducing_cast))
                            .setOverlayColor(R.color.colorPrimary)
                            .setSingleTime()
                            .setOnOverlayDismissedListener(
                                    new IntroductoryOverlay.OnOverlayDismissedListener() {
                                        @Override
                                        public void onOverlayDismissed() {
                                            // Clearing the field lets the next call skip remove().
                                            mIntroductoryOverlay = null;
                                        }
                                    })
                            .build();
                    mIntroductoryOverlay.show();
                }
            });
        }
    }
//End Chromecast Google
    //Shortcuts
    @Shortcut(id = "inicio", icon = R.drawable.ic_shortcut_movies, rank = 2, shortLabel = "Inicio")
    public void showMovies(){
        // Runs for the "inicio" app shortcut. It does the same hide/show as loadHome but without
        // redrawing the adapter, and it then syncs the bottom bar.
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        if (fragmentFavs != null) ft.hide(fragmentFavs);
        if (fragmentAbout != null) ft.hide(fragmentAbout);
        if (fragmentsearch != null) ft.hide(fragmentsearch);

        if (fragmentHome == null) {
            fragmentHome = HomeFragment.newInstance();
            ft.add(R.id.fragment_frame, fragmentHome, "home");
            ft.show(fragmentHome);
            ft.commit();
        } else
            ft.show(fragmentHome).commit();
        // The item is checked by hand so that the bottom bar matches the shown tab; setChecked
        // does not fire the selection listener, so no second transaction runs.
        mBottomNavigationView.getMenu().findItem(R.id.action_home).setChecked(true);
    }

    @Shortcut(id = "search", icon = R.drawable.ic_shortcut_search, rank = 3, shortLabel = "Buscar")
    public void showSearch(){
        // Runs for the "search" app shortcut and mirrors loadSearch, without the adapter redraw.
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        if (fragmentFavs != null) ft.hide(fragmentFavs);
        if (fragmentAbout != null) ft.hide(fragmentAbout);
        if (fragmentHome != null) ft.hide(fragmentHome);

        if (fragmentsearch == null) {
            fragmentsearch = SearchFragment.newInstance();
            ft.add(R.id.fragment_frame, fragmentsearch, "search");
            ft.show(fragmentsearch);
            ft.commit();
        } else
            ft.show(fragmentsearch).commit();
        mBottomNavigationView.getMenu().findItem(R.id.action_search).setChecked(true);
    }

    @Shortcut(id = "favorito", icon = R.drawable.ic_shortcut_favorite, rank = 1, shortLabel = "Favoritos")
    public void showFavorite(){
        // Unlike loadFavoritos, an existing favourites fragment is shown as it is rather than
        // replaced.
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        if (fragmentHome != null) ft.hide(fragmentHome);
        if (fragmentAbout != null) ft.hide(fragmentAbout);
        if (fragmentsearch != null) ft.hide(fragmentsearch);

        if (fragmentFavs == null) {
            fragmentFavs = FavoritosFragment.newInstance();
            ft.add(R.id.fragment_frame, fragmentFavs, "favs");
            ft.show(fragmentFavs);
            ft.commit();
        } else
            ft.show(fragmentFavs).commit();
        mBottomNavigationView.getMenu().findItem(R.id.action_favoritos).setChecked(true);
    }


}

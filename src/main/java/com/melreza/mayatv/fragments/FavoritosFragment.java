/*
 * Each onCreateView replaces all the statics with new objects, so code that reads them later sees
 * the latest visit. The whole catalogue is fetched through HomeFragment.loadMovies and filtered on
 * the device, keeping the server's order.
 */
package com.melreza.mayatv.fragments;

import android.app.Fragment;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.Response;
import com.melreza.mayatv.R;
import com.melreza.mayatv.adapters.RecyclerAdapter;
import com.melreza.mayatv.model.Data;

import java.util.ArrayList;

/**
 * Favourites tab: the server's movies whose mid is a key of the "MoviePreferences" preferences.
 * MainActivity recreates it on every visit and rebuilds its list through these statics when
 * FlexibleActivity returns with 1134.
 */
public class FavoritosFragment extends Fragment {

    /**
     * Both lists receive the same filtered movies; only listdata is the one the adapter shows.
     */
    public static ArrayList<Data> listdata, listdata_current;
    public static Context ctx;
    public static SharedPreferences preferences;
    public static RecyclerAdapter recyclerAdapter;
    public static RecyclerView recyclerView;

    public static FavoritosFragment newInstance() {
        return new FavoritosFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ctx = getActivity();
        preferences = ctx.getSharedPreferences("MoviePreferences", Context.MODE_PRIVATE);
        listdata = new ArrayList<>();
        listdata_current = new ArrayList<>();
        recyclerView = (RecyclerView) inflater.inflate(R.layout.fragment_movies, container, false);
        recyclerView.setLayoutManager(new GridLayoutManager(ctx, 2));
        // Unlike Home and Category, this adapter gets a fifth argument, true.
        recyclerAdapter = new RecyclerAdapter(ctx, listdata, null, preferences, true);
        recyclerView.setAdapter(recyclerAdapter);

        // The lists of this visit, not of a later one that replaced the statics meanwhile.
        final ArrayList<Data> shown = listdata, current = listdata_current;
        HomeFragment.loadMovies(getActivity(), getString(R.string.url_movies), new Response.Listener<ArrayList<Data>>() {
            @Override
            public void onResponse(ArrayList<Data> movies) {
                for (Data movie : movies) {
                    // With keys "1" and "3" stored and mids 1, 2 and 3 returned, both lists get
                    // movies 1 and 3 in that order; a stored key whose mid the server does not
                    // return shows nothing.
                    if (preferences.contains(movie.getmID())) {
                        current.add(movie);
                        shown.add(movie);
                    }
                }
                // preferences and recyclerAdapter are statics read when the answer arrives, so
                // after a newer visit they belong to that visit.
                recyclerAdapter.notifyDataSetChanged();
            }
        });
        return recyclerView;
    }
}

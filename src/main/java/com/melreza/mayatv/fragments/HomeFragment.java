/*
 * Serves both as a tab and as the shared loader. onCreateView makes a new list and adapter, stores
 * the adapter in the static field and requests the catalogue, appending the answer to that list.
 * loadMovies turns the JSON into Data objects in Volley's main-thread callback and posts the
 * spinner stop before calling the listener, so a listener always runs after the stop has been
 * queued; on a failed request the listener is never called.
 */
package com.melreza.mayatv.fragments;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.melreza.mayatv.MainActivity;
import com.melreza.mayatv.R;
import com.melreza.mayatv.adapters.RecyclerAdapter;
import com.melreza.mayatv.model.Data;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Home tab: the server's movies as cards in a two-column grid.
 */
public class HomeFragment extends Fragment {

    /**
     * Static, so MainActivity redraws Home's rows through the class after a favourite changed
     * elsewhere.
     */
    public static RecyclerAdapter recyclerAdapter;
    /**
     * Replaced by each onCreateView; the listener reads this field when the answer arrives.
     */
    public ArrayList<Data> listdata;

    public static HomeFragment newInstance() {
        return new HomeFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView recyclerView = (RecyclerView) inflater.inflate(R.layout.fragment_movies, container, false);
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        listdata = new ArrayList<>();
        recyclerAdapter = new RecyclerAdapter(getActivity(), listdata, null,
                getActivity().getSharedPreferences("MoviePreferences", Context.MODE_PRIVATE));
        recyclerView.setAdapter(recyclerAdapter);

        loadMovies(getActivity(), getString(R.string.url_movies), new Response.Listener<ArrayList<Data>>() {
            @Override
            public void onResponse(ArrayList<Data> movies) {
                listdata.addAll(movies);
                recyclerAdapter.notifyDataSetChanged();
            }
        });
        return recyclerView;
    }

    /**
     * Hands the movies of the server's answer at url to listener; Favourites and Category load
     * through it too. The refresh spinner stops either way, and a failed request shows the same
     * Snackbar as the search.
     */
    public static void loadMovies(final Activity activity, String url, final Response.Listener<ArrayList<Data>> listener) {
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // Starts empty, so an answer without results still reaches the listener,
                        // as an empty list.
                        ArrayList<Data> movies = new ArrayList<>();
                        try {
                            JSONArray array = response.getJSONArray("results");
                            // A missing field ends the loop: with five results whose third lacks
                            // desc, the first two are delivered and the rest are dropped.
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject move = array.getJSONObject(i);
                                Data item = new Data();
                                // getString turns a numeric value into its text, so a mid sent as
                                // 1 becomes the preference key "1".
                                item.setTitle(move.getString("title"));
                                item.setSource_filename(move.getString("source_filename"));
                                item.setThumbnail(move.getString("thumbnail_filename"));
                                item.setMid(move.getString("mid"));
                                item.setDuration(move.getString("duration"));
                                item.setDescrition(move.getString("desc"));
                                item.setCount_views(move.getString("count_views"));
                                movies.add(item);
                            }
                        } catch (JSONException e) {
                            // Parse errors are only printed; unlike request errors, they show no
                            // Snackbar.
                            e.printStackTrace();
                        }
                        stopSpinner();
                        listener.onResponse(movies);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The listener is not called here, so the callers' lists keep what they had.
                stopSpinner();
                Snackbar.make(activity.findViewById(android.R.id.content), "Error al cargar el contenido.", Snackbar.LENGTH_LONG).show();
            }
        });
        // Every call builds a new RequestQueue from the activity for this one request.
        Volley.newRequestQueue(activity).add(jsonObjectRequest);
    }

    // Posted, as MainActivity posts the start of the spinner, so that it comes after that start.
    private static void stopSpinner() {
        MainActivity.swipe.post(new Runnable() {
            @Override
            public void run() {
                // It is MainActivity's static spinner that stops, also for requests made from
                // Category.
                MainActivity.swipe.setRefreshing(false);
            }
        });
    }
}

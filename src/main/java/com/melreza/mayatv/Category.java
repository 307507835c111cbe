/*
 * Builds one screen from two steps that share a list: the grid's adapter is made over an empty
 * list first, and the answer of HomeFragment.loadMovies is later appended to that same object, so
 * the list is only ever added to, never replaced. A failed request leaves the grid empty.
 */
package com.melreza.mayatv;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.android.volley.Response;
import com.melreza.mayatv.adapters.RecyclerAdapter;
import com.melreza.mayatv.fragments.HomeFragment;
import com.melreza.mayatv.model.Data;

import java.util.ArrayList;

/**
 * The movies of the category in the extras cid and name, in the same card grid as Home. The cid
 * "0" asks the server for every movie, by title.
 */
public class Category extends AppCompatActivity {

    private RecyclerAdapter recyclerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_movies);
        setTitle(getIntent().getStringExtra("name"));

        final ArrayList<Data> listdata = new ArrayList<>();
        RecyclerView recyclerView = findViewById(R.id.my_recycler_view);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        recyclerAdapter = new RecyclerAdapter(this, listdata, null,
                getSharedPreferences("MoviePreferences", Context.MODE_PRIVATE));
        recyclerView.setAdapter(recyclerAdapter);

        // Uri.encode escapes the cid, so a value holding spaces or an ampersand stays one query
        // parameter.
        String url = getString(R.string.url_movies) + "?cid=" + Uri.encode(getIntent().getStringExtra("cid"));
        HomeFragment.loadMovies(this, url, new Response.Listener<ArrayList<Data>>() {
            @Override
            public void onResponse(ArrayList<Data> movies) {
                // Runs once per request, so the grid holds one copy of each movie.
                listdata.addAll(movies);
                recyclerAdapter.notifyDataSetChanged();
            }
        });
    }

    // The cards open FlexibleActivity from here, so its result comes back here: the stars are
    // redrawn as Home's are.
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Redraws whatever the request and result codes are; FlexibleActivity sets no result, so
        // Back delivers RESULT_CANCELED.
        recyclerAdapter.notifyDataSetChanged();
    }
}

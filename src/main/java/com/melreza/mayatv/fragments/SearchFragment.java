/*
 * Shows a search screen with a three-column grid of search results and a list of categories, both
 * loaded over HTTP with Volley. onCreate builds one request queue; the view then loads categories,
 * or shows a warning dialog when offline, and wires the search box. Typing three or more
 * characters cancels the pending search and sends a GET whose "results" array fills the grid, with
 * favourite flags read from shared preferences. Clearing the box refills the grid from
 * listdata_aux and shows the category list again. The swipe indicator on MainActivity signals
 * loading, and every request is tagged with the fragment.
 */
package com.melreza.mayatv.fragments;

import android.app.Dialog;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.melreza.mayatv.Category;
import com.melreza.mayatv.MainActivity;
import com.melreza.mayatv.R;
import com.melreza.mayatv.adapters.Adapter_category;
import com.melreza.mayatv.adapters.RecyclerAdapter;
import com.melreza.mayatv.model.Data;
import com.melreza.mayatv.model.DataCategorias;
import com.google.android.gms.cast.framework.CastButtonFactory;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the adapter's listener interface so the grid adapter can report selections back to
 * this fragment.
 */
public class SearchFragment extends Fragment implements RecyclerAdapter.DataAdapterListener {

    ImageButton bt_clear;
    EditText et_search;
    ProgressBar progress_bar;
    View view;

    /**
     * Static, so one adapter reference is shared by all instances of this fragment; onCreateView
     * and ReturnToLastContext each replace it.
     */
    public static RecyclerAdapter recyclerAdapter;
    public ArrayList<DataCategorias> listdatacategory;
    /**
     * listdata backs the results grid and is emptied before each search; listdata_aux is what
     * ReturnToLastContext copies into the grid when the search box is cleared.
     */
    public ArrayList<Data> listdata, listdata_aux;

    //Common request json
    private RecyclerView recyclerView;
    /**
     * Holds the latest search request so the next keystroke can cancel it; category requests use a
     * local variable instead, so typing never cancels the category load.
     */
    JsonObjectRequest jsonObjectRequest;
    private GridLayoutManager layoutManager;
    LinearLayout notfound;
    public SharedPreferences preferences;
    private String Url_server_search;
    private String url_categories;
    boolean isSearchEnabled = false;
    MenuItem mediaRouteMenuItem;
    /** One queue serves all of this fragment's requests. */
    private RequestQueue requestQueue;


    //Categorie request json
    ListView lvItems;
    Adapter_category AdapterCategory;
    /**
     * Shared by both response handlers, each of which overwrites it with its own "results" array.
     */
    JSONArray array;

    public SearchFragment() {
    }

    public static SearchFragment newInstance() {
        SearchFragment fragment = new SearchFragment();
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_search, container, false);

        // Both endpoints come from string resources; JsonDataByQuery appends a query parameter to
        // the search one.
        Url_server_search = getString(R.string.url_server_search);
        url_categories = getString(R.string.url_categories);

        notfound = view.findViewById(R.id.notfound);
        bt_clear = view.findViewById(R.id.bt_clear);
        et_search = view.findViewById(R.id.et_search);
        lvItems = view.findViewById(R.id.lvItems);
        progress_bar = view.findViewById(R.id.progress_bar);

        recyclerView = view.findViewById(R.id.my_recycler_view);
        if (recyclerView != null) {
            recyclerView.setHasFixedSize(true);
        }

        layoutManager = new GridLayoutManager(getActivity(), 3);
        layoutManager.setOrientation(GridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setLayoutManager(layoutManager);

        listdata = new ArrayList<>();
        listdata_aux = new ArrayList<>();
        listdatacategory = new ArrayList<>();

        // Keys in this private preferences file are movie ids; a search result is marked favourite
        // when its mid is one of the keys.
        preferences = getActivity().getApplicationContext().
                getSharedPreferences("MoviePreferences", Context.MODE_PRIVATE);


        // The adapter is given listdata itself, so changing that list and then calling a notify
        // method is how the grid updates.
        recyclerAdapter = new RecyclerAdapter(getActivity(),
                listdata, SearchFragment.this,
                preferences);

        recyclerView.setAdapter(recyclerAdapter);
        recyclerAdapter.notifyDataSetChanged();

        ((MainActivity)getActivity()).disableSwipe();



        // Categories load first, then the search listeners are attached; both rely on
        // requestQueue, which onCreate built before this view was created.
        getcategory();
        search();


        return view;
    }

    public void search() {
        // Clearing the text fires afterTextChanged with an empty string, which takes the restore
        // branch in callSearch.
        bt_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                et_search.setText("");
            }
        });

        et_search.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            public void afterTextChanged(Editable newText) {
                callSearch(newText.toString());
            }

            public void callSearch(String query) {
                Log.e("query", "" + query);
                // One or two characters do nothing and leave the grid and indicator as they are;
                // for example "ab" is ignored, "abc" searches and "" restores.
                if (query.length() > 2) {
                    isSearchEnabled = true;
                    // Cancelling the pending request means only the answer for the newest text is
                    // applied; typing "abcd" quickly drops the request sent for "abc".
                    if (jsonObjectRequest != null) {
                        jsonObjectRequest.cancel();
                    }
                    // The indicator is switched on through post, and only when not already
                    // showing, so repeated keystrokes don't queue duplicate runnables.
                    if(!MainActivity.swipe.isRefreshing()){
                        MainActivity.swipe.post(new Runnable() {
                            @Override
                            public void run() {
                                MainActivity.swipe.setRefreshing(true);
                            }
                        });
                    }
                    JsonDataByQuery(query);
                    recyclerView.setVisibility(View.VISIBLE);
                    lvItems.setVisibility(View.GONE);
                } else if (query.length() == 0) {
                    isSearchEnabled = false;
                    MainActivity.swipe.setRefreshing(false);
                    // Rebuilds the grid from listdata_aux, then hides the not-found message and
                    // brings the category list back in place of the results.
                    ReturnToLastContext();
                    notfound.setVisibility(View.GONE);
                    lvItems.setVisibility(View.VISIBLE);
                    recyclerAdapter.notifyDataSetChanged();

                }
            }
        });
    }


    public void getcategory() {
        // When offline no request is sent; the indicator is switched off and the non-cancelable
        // warning dialog is shown instead.
        if (isOnline()) {
            JsonDataCategory();
        } else {
            MainActivity.swipe.setRefreshing(false);
            showCustomDialog();
        }
    }

    public void JsonDataByQuery(String query) {

        // The old size is read before clear so the adapter is told exactly how many rows vanished;
        // 12 old results give notifyItemRangeRemoved(0, 12).
        int size = listdata.size();
        listdata.clear();
        recyclerAdapter.notifyItemRangeRemoved(0, size);
        // Uri.encode escapes the text for the query string, so "la casa" is sent as
        // to_search=la%20casa.
        String url = Url_server_search + "?to_search=" + Uri.encode(query);

        Log.d("Url request", url);

        jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // Each element must carry all seven string fields read below;
                            // getString throws JSONException for an absent key, which jumps to the
                            // catch and skips the remaining elements.
                            array = response.getJSONArray("results");
                            if (array.length() > 0) {
                                Log.d("Url request", "response is not null: " + response.toString());
                                for (int i = 0; i < array.length(); i++) {
                                    JSONObject move = array.getJSONObject(i);
                                    Data item = new Data();

                                    item.setTitle(move.getString("title"));
                                    item.setSource_filename(move.getString("source_filename"));
                                    item.setThumbnail(move.getString("thumbnail_filename"));
                                    item.setMid(move.getString("mid"));
                                    item.setDuration(move.getString("duration"));
                                    item.setDescrition(move.getString("desc"));
                                    item.setCount_views(move.getString("count_views"));

                                    // Movies saved in preferences are favourites
                                    if (preferences.contains(move.getString("mid"))) {
                                        item.setAsFav(true);
                                    } else {
                                        item.setAsFav(false);
                                    }

                                    listdata.add(item);

                                }

                                // One full refresh after the loop rather than one per item.
                                recyclerAdapter.notifyDataSetChanged();
                                MainActivity.swipe.setRefreshing(false);
                                notfound.setVisibility(View.GONE);

                            } else {
                                // An empty array shows the not-found message; the grid is already
                                // empty from the clear at the start of this method.
                                MainActivity.swipe.setRefreshing(false);
                                notfound.setVisibility(View.VISIBLE);
                                recyclerAdapter.notifyDataSetChanged();
                                Log.e("no se econtro", "la pelicula");
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Any Volley error ends loading and shows a long Snackbar on the activity's
                // content view.
                MainActivity.swipe.setRefreshing(false);
                Snackbar.make(getActivity().findViewById(android.R.id.content), "Error al cargar el contenido.", Snackbar.LENGTH_LONG).show();
            }
        });

        // The tag lets onDestroy cancel this request together with the other requests this
        // fragment added.
        jsonObjectRequest.setTag(this);
        requestQueue.add(jsonObjectRequest);
    }


    /**
     * Selecting a result triggers no action in this fragment.
     */
    @Override
    public void onDataSelected(Data data) {


    }

    /**
     * Swaps listdata for a fresh list filled from listdata_aux and binds a new adapter, with no
     * listener, to the grid. The removal notice goes to the old adapter before the swap, using the
     * size read before clearing.
     */
    public void ReturnToLastContext() {
        int size = listdata.size();
        listdata.clear();
        listdata = new ArrayList<>();
        recyclerAdapter.notifyItemRangeRemoved(0, size);
        recyclerAdapter = new RecyclerAdapter(getActivity(), listdata, null, preferences);
        for (int i = 0; i < listdata_aux.size(); i++) {
            listdata.add(listdata_aux.get(i));
        }
        recyclerView.setAdapter(recyclerAdapter);
    }



    /**
     * Returns true when the active network of any type is connected or connecting; false when
     * there is no ConnectivityManager or no active network.
     */
    public boolean isOnline() {
        boolean haveConnectedWifi = false;
        ConnectivityManager cm = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            NetworkInfo netInfo = cm.getActiveNetworkInfo();
            if (netInfo != null && netInfo.isConnectedOrConnecting())
                haveConnectedWifi = true;
        }
        return haveConnectedWifi;
    }

    private void showCustomDialog() {
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_warning);
        // With cancelable off, the back key and outside touches leave the dialog open; only
        // bt_close dismisses it.
        dialog.setCancelable(false);
        // The window's current attributes are copied so only width and height change; they are
        // applied after show, once the dialog window exists.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

        dialog.findViewById(R.id.bt_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing the dialog turns the refresh indicator off, on the UI thread, before
                // dismissing, as no request is pending.
                MainActivity.swipe.post(new Runnable() {
                    @Override
                    public void run() {
                        MainActivity.swipe.setRefreshing(false);
                        dialog.dismiss();
                    }
                });
            }
        });
        dialog.show();
        dialog.getWindow().setAttributes(lp);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Opts this fragment into onCreateOptionsMenu, where the Cast button is added.
        setHasOptionsMenu(true);
        // Built here because onCreate runs before onCreateView, which sends the category request
        // and attaches the search listeners that use the queue.
        requestQueue = Volley.newRequestQueue(getActivity());
    }

    // Answers still on their way are dropped, as the fragment has left its activity.
    @Override
    public void onDestroy() {
        super.onDestroy();
        // cancelAll(this) matches the tag given to each request through setTag(this); stop then
        // ends the queue's dispatching.
        requestQueue.cancelAll(this);
        requestQueue.stop();
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_home, menu);
        super.onCreateOptionsMenu(menu, inflater);
        // Binds the Cast button to the media_route_menu_item entry of the inflated menu and keeps
        // the returned item.
        mediaRouteMenuItem = CastButtonFactory.setUpMediaRouteButton(getActivity()

                .getApplicationContext(), menu, 	R.id.media_route_menu_item);
    }
    /**
     * Fetches the categories; the list is built and shown only when the array has at least one
     * element, so an empty answer leaves the progress bar visible.
     */
    public void JsonDataCategory() {
        Log.e("ento al", "jsondatacategory");

        String url = url_categories;

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            array = response.getJSONArray("results");
                            if (array.length() > 0) {
                                Log.d("Url request", "response is not null: " + response.toString());

                                //Default  cateogry
                                DataCategorias place_holder_cat = new DataCategorias();
                                // The placeholder takes position 0 with cid "0", so the server
                                // category at index i appears at list position i + 1.
                                place_holder_cat.setCategories("Orden Alfabético");
                                place_holder_cat.setCid("0");
                                listdatacategory.add(place_holder_cat);

                                for (int i = 0; i < array.length(); i++) {
                                    JSONObject move = array.getJSONObject(i);
                                    DataCategorias item = new DataCategorias();

                                    item.setCategories(move.getString("name"));
                                    item.setCid(move.getString("cid"));

                                    listdatacategory.add(item);
                                    Log.e("descargo ", "el json");
                                }

                                Log.e("mostro el", "showresult");
                                // ShowResult binds the list only after every category, placeholder
                                // included, is in listdatacategory.
                                ShowResult();
                                recyclerAdapter.notifyDataSetChanged();
                                MainActivity.swipe.setRefreshing(false);
                            }


                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                MainActivity.swipe.setRefreshing(false);

                // An error with a cause shows the Snackbar; one without a cause shows the warning
                // dialog instead, and any exception from building it is only logged.
                if (error.getCause() != null) {
                    Snackbar.make(getActivity().findViewById(android.R.id.content),
                            "Error al cargar el contenido.",
                            Snackbar.LENGTH_LONG).show();
                } else {
                    try {
                        showCustomDialog();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        jsonObjectRequest.setTag(this);
        requestQueue.add(jsonObjectRequest);
    }
    public void ShowResult() {
        Log.e("ento al", "showresult");
        // The adapter wraps listdatacategory, and the progress bar hides once the categories are
        // ready.
        AdapterCategory = new Adapter_category(getActivity(), listdatacategory);
        progress_bar.setVisibility(View.GONE);

        //Implement método setOnItemClickListener con el objeto parent
        lvItems.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            /**
             Implement método onItemClick con los objetos AdapterView<?>
             parent, View view, int position y long id.
             */
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Any failure while building or starting the intent is logged instead of thrown.
                try {

                    //Creamos el intent con destino la nueva actividad
                    Intent storeCategory = new Intent(getActivity(), Category.class);

                    // position indexes listdatacategory directly, so row 0 sends cid "0" and the
                    // placeholder's name; with server categories A and B, row 2 sends B's cid.
                    storeCategory.putExtra("cid", listdatacategory.get(position).getCid());
                    storeCategory.putExtra("name", listdatacategory.get(position).getCategory());

                    //Iniciamos la nueva actividad
                    startActivity(storeCategory);

                }catch(Exception e){
                    //Recogemos el error producido durante la ejecucución y lo mostramos por consola.
                    Log.e("Exception", e.getMessage());
                }

            }
        });

        //Enlazamos el objeto ListView con el objeto ListAdapter
        lvItems.setAdapter(AdapterCategory);
    }

}

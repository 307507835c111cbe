/*
 * Binds Data items to cards that show a title, a duration, a thumbnail and a favourite toggle, and
 * filters the items by title. Favourites live in the SharedPreferences passed in, keyed by item id
 * with the title as the value; the presence of a key marks an item as a favourite, both when a row
 * is bound and when it is tapped. Tapping a thumbnail opens FlexibleActivity for a result with
 * request code 1133, or 1134 when the adapter was built for the favourites screen, and
 * MainActivity.onActivityResult uses that code to choose how to refresh. The filter swaps a new
 * list into dataListFiltered, which binding and getItemCount read.
 */
package com.melreza.mayatv.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.melreza.mayatv.FlexibleActivity;
import com.melreza.mayatv.R;
import com.melreza.mayatv.model.Data;

import java.util.ArrayList;
import java.util.List;

public class RecyclerAdapter extends RecyclerView.Adapter<RecyclerAdapter.ViewHolder> implements Filterable {
    private DataAdapterListener listener;
    /**
     * The list that is currently shown. It starts as the same object as listdata and becomes a
     * separate filtered list after a non-empty query.
     */
    private List<Data> dataListFiltered;
    /**
     * The full, unfiltered list that every query searches.
     */
    private ArrayList<Data> listdata;
    private Context context;
    private SharedPreferences preferences;
    /**
     * One editor is reused for every toggle in every row.
     */
    private SharedPreferences.Editor editor;
    public int REQUEST_FOR_ACTIVITY_CODE = 1133;//El request de la respuesta de FlexibleActivity
    public int REQUEST_FOR_ACTIVITY_CODE_FAVS = 1134;//El request de la respuesta de FlexibleActivity
    /**
     * True only when set through the five-argument constructor; it selects request code 1134
     * instead of 1133.
     */
    private boolean isOnFavFragment=false;

    public RecyclerAdapter(Context context, ArrayList<Data> listdata, DataAdapterListener listener, SharedPreferences pref) {
        this.context = context;
        this.listener = listener;
        this.listdata = listdata;
        this.dataListFiltered = listdata;
        this.preferences = pref;
        editor = preferences.edit();
    }

    public RecyclerAdapter(Context context, ArrayList<Data> listdata, DataAdapterListener listener, SharedPreferences pref, boolean isOnFavFragment) {
        this.context = context;
        this.listener = listener;
        this.listdata = listdata;
        this.dataListFiltered = listdata;
        this.preferences = pref;
        editor = preferences.edit();
        this.isOnFavFragment=isOnFavFragment;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final Data data = dataListFiltered.get(position);
        // Clearing both images first stops a recycled row from showing the previous item's
        // pictures while Glide loads.
        holder.thumbnail.setImageDrawable(null);
        holder.imgFav.setImageDrawable(null);

            holder.titulo.setText(data.getTitle());
            holder.duracion.setText(data.getDuration());
            holder.imgFav.setImageDrawable(null);
            // This is only a membership test; the stored title value is never read here.
            if (preferences.contains(data.getmID())) {
                holder.imgFav.setImageResource(R.drawable.ic_fav_colorblue);
            } else
                holder.imgFav.setImageResource(R.drawable.ic_action_favoritos);

        holder.thumbnail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(context, FlexibleActivity.class);
                    i.putExtra("title", data.getTitle());
                    i.putExtra("image", data.getThumbnail());
                    i.putExtra("link", data.getSource_filename());
                    i.putExtra("count_views", data.getCount_views());
                    i.putExtra("desc", data.getDescMovie());
                    i.putExtra("duration", data.getDuration());
                    i.putExtra("isFav", preferences.contains(data.getmID()));
                    i.putExtra("mid", data.getmID());
                    i.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                //El resultado llega a onActivityResult de MainActivity;
                //el request code indica desde que fragment se abrio
                    if(isOnFavFragment)((Activity)context).startActivityForResult(i, REQUEST_FOR_ACTIVITY_CODE_FAVS);
                    else ((Activity)context).startActivityForResult(i, REQUEST_FOR_ACTIVITY_CODE);

            }
        });

        holder.imgFav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("Inside adapter","Clicked img");
                // The state is re-read from preferences at tap time rather than taken from when
                // the row was bound, so a second tap toggles back.
                if(preferences.contains(data.getmID())) {
                    editor.remove(data.getmID());
                    data.setAsFav(false);
                    holder.imgFav.setImageResource(R.drawable.ic_action_favoritos);
                }
                else {
                    editor.putString(data.getmID(),data.getTitle());
                    data.setAsFav(true);
                    holder.imgFav.setImageResource(R.drawable.ic_fav_colorblue);
                }
                // commit writes synchronously, so any later contains() check on these preferences
                // already sees the change.
                editor.commit();

            }
        });
            // Glide loads the thumbnail address into the view asynchronously, after the row is
            // bound.
            Glide.with(context)
                    .load(data.getThumbnail())
                    .into(holder.thumbnail);
    }


    @Override
    public int getItemCount() {
        // Counts the filtered list, so during a search the positions index into dataListFiltered,
        // not listdata.
        return dataListFiltered.size();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                // An empty query restores the full list. Otherwise the title is matched as a
                // case-insensitive substring, so "rey" matches "El Rey".
                // This runs on a background thread, so dataListFiltered is left to publishResults.
                String charString = charSequence.toString();
                FilterResults filterResults = new FilterResults();
                if (charString.isEmpty()) {
                    // Returns the original list object itself, not a copy.
                    filterResults.values = listdata;
                } else {
                    List<Data> filteredList = new ArrayList<>();
                    for (Data row : listdata) {
                        if (row.getTitle().toLowerCase().contains(charString.toLowerCase())) {
                            filteredList.add(row);
                        }
                    }

                    filterResults.values = filteredList;
                }
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // The cast holds because both branches of performFiltering store an ArrayList of
                // Data; an empty query puts the very listdata object back.
                dataListFiltered = (ArrayList<Data>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    /* ViewHolder*/
    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView thumbnail;
        private TextView titulo;
        private TextView duracion;
        private ImageButton imgFav;
        private CardView cv;

        public ViewHolder(View v) {
            super(v);
            cv = v.findViewById(R.id.card_view);
            titulo = v.findViewById(R.id.titulo);
            thumbnail = v.findViewById(R.id.thumbnail);
            duracion = v.findViewById(R.id.duracion);
            imgFav = v.findViewById(R.id.imgFav);
        }
    }

    public interface DataAdapterListener {
        void onDataSelected(Data data);
    }

}

/*
 * ArrayAdapter inflates simple_list_item_1, whose root is a single TextView, so getView can cast
 * the new or recycled row and overwrite its text with the category name instead of the item's
 * toString.
 */
package com.melreza.mayatv.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.melreza.mayatv.model.DataCategorias;

import java.util.ArrayList;

/**
 * Shows each category's name as one row of the search screen's list.
 */
public class Adapter_category extends ArrayAdapter<DataCategorias> {

    public Adapter_category(Context context, ArrayList<DataCategorias> categories) {
        super(context, android.R.layout.simple_list_item_1, categories);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView row = (TextView) super.getView(position, convertView, parent);
        row.setText(getItem(position).getCategory());
        return row;
    }
}

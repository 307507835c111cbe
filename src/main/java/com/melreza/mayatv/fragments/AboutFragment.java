/*
 * Inflates a fixed layout without attaching it, since the fragment manager adds the returned view
 * to the container; newInstance takes no arguments and passes none.
 */
package com.melreza.mayatv.fragments;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melreza.mayatv.R;

/**
 * About tab: what the app is.
 */
public class AboutFragment extends Fragment {

    public static AboutFragment newInstance() {
        return new AboutFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_about, container, false);
    }
}

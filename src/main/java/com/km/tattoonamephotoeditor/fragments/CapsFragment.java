/*
 * Shows four capitalization icons and turns each tap into the matching CapsListener call on the
 * parent fragment. onCreateView casts the parent to StyleFragment and uses it as the listener, so
 * the fragment must be a child of a StyleFragment before it is shown. The listener field stays
 * unset until onCreateView runs.
 */
package com.km.tattoonamephotoeditor.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.km.nameart.R;
import com.km.tattoonamephotoeditor.TextStyle.StyleFragment;
import com.km.tattoonamephotoeditor.TextStyle.listeners.CapsListener;

public class CapsFragment extends Fragment {

    private View rootView;
    private StyleFragment editor;
    private CapsListener listener;

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = layoutInflater.inflate(R.layout.fragment_caps_text, container, false);
        // A parent of another type throws ClassCastException here, while no parent at all leaves
        // listener null.
        editor = (StyleFragment) getParentFragment();
        listener = editor;
        bindClickListeners();
        return rootView;
    }

    /**
     * The icons for all, small, title and none caps each get their own click handler, bound to the
     * view inflated just before.
     */
    private void bindClickListeners() {
        ImageView allCaps = (ImageView) rootView.findViewById(R.id.imageview_all_caps);
        ImageView smallCaps = (ImageView) rootView.findViewById(R.id.imageview_small_caps);
        ImageView titleCaps = (ImageView) rootView.findViewById(R.id.imageview_title_caps);
        ImageView noneCaps = (ImageView) rootView.findViewById(R.id.imageview_none_caps);
        allCaps.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                notifyAllCaps();
            }
        });
        smallCaps.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                notifySmallCaps();
            }
        });
        titleCaps.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                notifyTitleCaps();
            }
        });
        noneCaps.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                notifyNoneCaps();
            }
        });
    }

    /**
     * Each helper calls the listener directly and depends on onCreateView having stored a non-null
     * parent.
     */
    private void notifyAllCaps() {
        listener.onAllCaps();
    }

    private void notifySmallCaps() {
        listener.onSmallCaps();
    }

    private void notifyTitleCaps() {
        listener.onTitleCaps();
    }

    private void notifyNoneCaps() {
        listener.onNoneCaps();
    }

}

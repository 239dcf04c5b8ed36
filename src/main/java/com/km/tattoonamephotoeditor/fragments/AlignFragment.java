/*
 * Shows three alignment icons and forwards each tap to the parent fragment as an AlignListener
 * call. The parent is cast to StyleFragment when the view is created, so this fragment must be
 * hosted as a child of a StyleFragment. A parent of a different type throws ClassCastException,
 * while no parent leaves the listener null, and taps then do nothing.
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
import com.km.tattoonamephotoeditor.TextStyle.listeners.AlignListener;

public class AlignFragment extends Fragment {

    private View rootView;
    private StyleFragment editor;
    private AlignListener listener;

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = layoutInflater.inflate(R.layout.fragment_align_text, container, false);
        // Assigning the StyleFragment to an AlignListener field means StyleFragment implements
        // that interface; the listener is refreshed each time the view is recreated.
        editor = (StyleFragment) getParentFragment();
        listener = editor;
        bindClickListeners();
        return rootView;
    }

    /**
     * The left, center and right icons map one-to-one to onLeftAlign, onCenterAlign and
     * onRightAlign on the view inflated just before.
     */
    private void bindClickListeners() {
        ImageView leftAlign = (ImageView) rootView.findViewById(R.id.imageview_left_align);
        ImageView centerAlign = (ImageView) rootView.findViewById(R.id.imageview_center_align);
        ImageView rightAlign = (ImageView) rootView.findViewById(R.id.imageview_right_align);
        leftAlign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                notifyLeftAlign();
            }
        });
        centerAlign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                notifyCenterAlign();
            }
        });
        rightAlign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                notifyRightAlign();
            }
        });
    }

    private void notifyLeftAlign() {
        if (listener != null) listener.onLeftAlign();
    }

    private void notifyCenterAlign() {
        if (listener != null) listener.onCenterAlign();
    }

    private void notifyRightAlign() {
        if (listener != null) listener.onRightAlign();
    }


}

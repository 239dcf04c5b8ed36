/*
 * Puts a full-screen translucent, non-cancelable dialog with a frame animation on screen as soon
 * as it is constructed, so creating one is enough to show it. The dialog and animation fields are
 * shared by show, dismiss and setMessage. setMessage needs the dialog that the constructor has
 * already built, and dismiss stops the animation before closing the dialog.
 */
package com.km.nameart.stylishname;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.km.nameart.R;

public class ProcessDialog {

    private Dialog dialog;
    private Activity activity;
    AnimationDrawable animation;

    public ProcessDialog(Activity activity) {
        this.activity = activity;
        show();
    }

    private void show() {
        dialog = new Dialog(activity, android.R.style.Theme_Translucent);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater inflater = activity.getLayoutInflater();
        final View contentView = inflater.inflate(R.layout.gallery_lib_process_dialog, null);

        dialog.setContentView(contentView);
        dialog.setCancelable(false);

        final ImageView img = dialog.findViewById(R.id.imageViewProcess);
        // The cast assumes the layout's image view holds an AnimationDrawable; any other drawable
        // throws ClassCastException here.
        animation = (AnimationDrawable) img.getDrawable();
        animation.setCallback(img);
        animation.setVisible(true, true);
        animation.start();

        dialog.show();
    }

    public void dismiss() {
        if (animation != null) {
            animation.stop();
        }
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Visibility is set on every call, so the text shows even if the layout starts the view
     * hidden.
     */
    public void setMessage(String msg) {
        TextView tvMsg = dialog.findViewById(R.id.textViewMsg);
        tvMsg.setVisibility(View.VISIBLE);
        tvMsg.setText(msg);
    }
}

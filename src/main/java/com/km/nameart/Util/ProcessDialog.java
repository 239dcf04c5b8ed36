/*
 * Shows a full-screen, translucent, non-cancelable dialog with a running frame animation as soon
 * as it is constructed; stopAndDismiss stops the animation and closes the dialog.
 */
package com.km.nameart.Util;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.km.nameart.R;

public class ProcessDialog {
    private Activity activity;
    private Dialog dialog;
    AnimationDrawable animation;

    public ProcessDialog(Activity activity) {
        this.activity = activity;
        showDialog();
    }


    /**
     * Must run on the UI thread with a live Activity. The imageViewProcess drawable has to be an
     * AnimationDrawable, or the cast throws. Because of setCancelable(false), only stopAndDismiss
     * closes the dialog.
     */
    private void showDialog() {
        dialog = new Dialog(activity, android.R.style.Theme_Translucent_NoTitleBar);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        LayoutInflater inflater = activity.getLayoutInflater();
        View view = inflater.inflate(R.layout.process_dialog, null);

        dialog.setContentView(view);
        dialog.setCancelable(false);

        final ImageView imageView = (ImageView) dialog.findViewById(R.id.imageViewProcess);

        this.animation = (AnimationDrawable) imageView.getDrawable();
        animation.setCallback(imageView);
        animation.setVisible(true, true);
        animation.start();

        dialog.show();
    }

    public void stopAndDismiss() {
        if (animation != null) {
            animation.stop();
        }

        boolean hasDialog = dialog != null;
        if (dialog.isShowing() & hasDialog) {
            dialog.dismiss();
        }
    }
}

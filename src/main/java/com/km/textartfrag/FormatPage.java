package com.km.textartfrag;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import androidx.fragment.app.Fragment;

/**
 * Format page of the image editor: the curve bar. Progress 0..720 is an angle of progress - 360,
 * so 360 is straight text. In edit mode the bar goes back to the saved curve.
 */
public class FormatPage extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_textart_format, container, false);
        final AddTextScreen host = (AddTextScreen) getActivity();
        SeekBar curveSeekBar = (SeekBar) rootView.findViewById(R.id.seekbar_curve);
        curveSeekBar.setThumb(getResources().getDrawable(host.getThumbRes()));
        curveSeekBar.setProgressDrawable(getResources().getDrawable(host.getProgressRes()));
        curveSeekBar.setMax(720);
        curveSeekBar.setProgress(360);
        curveSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                host.onCurveSeekbarValueChanged(progress);
                host.onCurvingAngleChanged(progress - 360);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        // The host keeps the bar value only for a curved saved art.
        if (host.isEditing() && host.getCurveSeekbarValue() != 0) {
            curveSeekBar.setProgress(host.getCurveSeekbarValue());
        }
        return rootView;
    }
}

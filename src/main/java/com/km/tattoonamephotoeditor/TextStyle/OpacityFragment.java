/*
 * Shows a SeekBar from 0 to 255 for the text's alpha and reports each change to the parent
 * TextToolsFragment through OpacityChangeListener. onCreateView reads an optional "alpha"
 * argument, which defaults to 255. setupSeekBar then sets the range and starting value and
 * attaches the listener. setOpacity lets the adapter move the bar later, and it needs the view to
 * exist first.
 */
package com.km.tattoonamephotoeditor.TextStyle;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import androidx.fragment.app.Fragment;

import com.km.nameart.R;

public class OpacityFragment extends Fragment {

    private View rootView;
    private OpacityChangeListener opacityListener;
    private TextToolsFragment host;
    private Activity activity;
    private SeekBar seekBar;
    private int progress = 0;
    /**
     * Starting value used when no arguments are given. A bundle without the key gives 0 through
     * getInt.
     */
    int alpha=255;

    public interface OpacityChangeListener{
        public void onOpacityChanged(int opacity);
    }
    private void setupSeekBar(){
        seekBar = (SeekBar) rootView.findViewById(R.id.seekbar_opacity);
        if(host.isOpacityEnabled()){
            seekBar.setProgress(host.getOpacity());
        }
        // The max is set before the final setProgress, so a value such as 255 isn't clamped to the
        // SeekBar default maximum of 100.
        seekBar.setMax(255);
        seekBar.setProgress(progress = alpha);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // Every move is forwarded, including setProgress calls from setOpacity, because
                // onProgressChanged also fires for changes made in code.
                OpacityFragment.this.progress = i;
                opacityListener.onOpacityChanged(progress);
            }
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                OpacityFragment.this.seekBar.setProgress(progress);
            }
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView=inflater.inflate(R.layout.fragment_opacity,container,false);
        host=(TextToolsFragment)getParentFragment();
        opacityListener=host;
Bundle bundle=getArguments();
if(bundle!=null){
    this.alpha=bundle.getInt("alpha");
}
        setupSeekBar();
        return rootView;

    }


    /**
     * Keeps progress in step with the bar. seekBar is null until onCreateView has run.
     */
    public void setOpacity(int alpha){
        this.progress=alpha;
        seekBar.setProgress(alpha);
    }
    @Override
    public void onAttach(Activity activity) {
        if(activity!=null){
            this.activity=activity;
        }
        this.activity.getIntent();
        super.onAttach(activity);
    }
}

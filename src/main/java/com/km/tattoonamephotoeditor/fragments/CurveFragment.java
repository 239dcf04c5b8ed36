/*
 * Lets a seek bar pick a text curve angle between -360 and 360 and reports every change to the
 * parent StyleFragment. The starting angle comes from the "curveAngle" argument, and setCurveAngle
 * moves the bar from outside.
 */
package com.km.tattoonamephotoeditor.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import androidx.fragment.app.Fragment;

import com.km.nameart.R;
import com.km.tattoonamephotoeditor.TextStyle.StyleFragment;
import com.km.tattoonamephotoeditor.TextStyle.listeners.CurveListener;

public class CurveFragment extends Fragment {
  private View rootView;
  private SeekBar seekBar;
  private StyleFragment editor;
  private CurveListener listener;
  private int curveAngle;

  @Override
  public View onCreateView(final LayoutInflater layoutInflater, final ViewGroup container, final Bundle savedInstanceState) {
    rootView=layoutInflater.inflate(R.layout.fragment_curve_text,container,false);
    editor=(StyleFragment)getParentFragment();
    listener=editor;
    Bundle bundle = getArguments();
    if (bundle != null) {
      curveAngle = bundle.getInt("curveAngle");
    }
    setupSeekBar();
    return rootView;
  }

  private void setupSeekBar() {
    seekBar=(SeekBar)rootView.findViewById(R.id.seekbar_curve_text);
    // Progress is the angle shifted by 360, so the range 0 to 720 maps to -360 to 360; an angle of
    // 90 gives progress 450.
    seekBar.setMax(720);
    int val=(curveAngle+360)/1;
    // Set before the listener is attached, so the initial position sends no callback.
    seekBar.setProgress(val);
    seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
      @Override
      public void onProgressChanged(final SeekBar seekBar, int progress, final boolean b) {
        // Runs for programmatic setProgress as well as for drags, since the from-user flag is
        // ignored; progress 0 reports -360.
        curveAngle=progress*1-360;
        listener.onCurveChanged(curveAngle);
      }
      @Override
      public void onStartTrackingTouch(final SeekBar seekBar) {
      }
      @Override
      public void onStopTrackingTouch(final SeekBar seekBar) {
      }
    });
  }

  public void setCurveAngle(final int curveAngle) {
    this.curveAngle=curveAngle;
    int val=(curveAngle+360)/1;
    seekBar.setProgress(val);
  }
}

/*
 * Fills a LinearLayout with one clickable " Hello " sample TextView per typeface and reports taps
 * by array index.
 */
package com.km.tattoonamephotoeditor.TextStyle.util;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.km.nameart.R;
import com.km.tattoonamephotoeditor.TextStyle.listeners.ItemClickListener;

public class FontListBuilder {
  public static void populateFontList(final Context context, final LinearLayout linearLayout, final ItemClickListener listener, final Typeface[] typefaces) {
    if(linearLayout!=null) {
      // Clears earlier samples so that repeated calls don't stack duplicate entries.
      linearLayout.removeAllViewsInLayout();
    }
    // Each index i becomes the TextView id, so the click handler passes i back: tapping the third
    // sample calls onItemClick(2). Margins are in pixels, and the text size of 30 is in scaled
    // pixels.
    for(int i=0; i<typefaces.length; ++i) {
      LayoutParams layoutParams=new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
      layoutParams.setMargins(10,5,8,10);
      final TextView textView=new TextView(context);
      textView.setLayoutParams(layoutParams);
      textView.setTypeface(typefaces[i]);
      textView.setTextSize(30);

      textView.setTextColor(context.getResources().getColor(R.color.colorPrimary));

      textView.setText(" Hello ");
      textView.setId(i);
      textView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          listener.onItemClick(textView.getId());
        }
      });
      linearLayout.addView(textView);
    }
  }
}

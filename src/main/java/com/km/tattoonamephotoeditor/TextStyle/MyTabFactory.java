/*
 * Gives a TabHost an empty View with zero minimum size for any tab tag, built on the context
 * passed to the constructor rather than on this Activity.
 */
package com.km.tattoonamephotoeditor.TextStyle;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.TabHost;

public class MyTabFactory extends Activity implements TabHost.TabContentFactory {

    private Context context;

    public MyTabFactory(Context context) {
        this.context = context;
    }

    @Override
    public View createTabContent(String s) {
        View view=new View(this.context);
        view.setMinimumWidth(0);
        view.setMinimumHeight(0);
        return view;

    }
}

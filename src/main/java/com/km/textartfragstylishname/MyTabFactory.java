/*
 * Gives each TabHost tab an empty View with zero minimum size, built from the Context passed at
 * construction, so tabs show no content of their own.
 */
package com.km.textartfragstylishname;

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
	public View createTabContent(String tag) {
		View view = new View(context);
		view.setMinimumWidth(0);
		view.setMinimumHeight(0);
		return view;
	}
}

/*
 * Supplies a blank View with zero minimum size as the content of each TabHost tab, built with the
 * context given at construction.
 */
package com.km.textartfrag;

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
		View anyView;
		anyView = new View(context);
		anyView.setMinimumWidth(0);
		anyView.setMinimumHeight(0);
		return anyView;
	}

}

package com.km.nameart;

import android.app.Application;

import b.e.a.a.b.d.b_2;
import b.e.a.b.c_2;
import b.e.a.b.j.d_2;
import b.e.a.c.e;

public class ApplicationController extends Application {


	@Override
	public void onCreate() {
		super.onCreate();

		e.e(getApplicationContext(), "UniversalImageLoader/Cache");

		// These options are built first because the loader builder takes them through builder.u as
		// its defaults.
		c_2.a_2 optionsBuilder = new c_2.a_2();
		optionsBuilder.C(R.drawable.ic_launcher);
		optionsBuilder.u();
		optionsBuilder.w();
		optionsBuilder.z(d_2.EXACTLY);
		c_2 defaultOptions = optionsBuilder.t();

		b.e.a.b.d_2 il = b.e.a.b.d_2.g();
		b.e.a.b.e.a_2 builder = new b.e.a.b.e.a_2(getApplicationContext()) ;

		builder.A(5);
		builder.B(4);
		builder.v();
		builder.z(new b.e.a.a.b.d.d_2());
		builder.z(new b_2(10 * 1024 * 1024)) ; // 10 Mb
		builder.w(new b.e.a.a.a.c.b_2());
		builder.u(defaultOptions);

		// Every builder setting above has to be made before builder.t produces the configuration
		// passed to il.h.
		il.h(builder.t());
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
	}

	@Override
	public void onTerminate() {
		super.onTerminate();
	}

}

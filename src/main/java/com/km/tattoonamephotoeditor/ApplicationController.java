package com.km.tattoonamephotoeditor;

import android.app.Application;

import b.e.a.a.b.d.b_2;
import b.e.a.b.c_2;
import b.e.a.b.j.d_2;
import b.e.a.c.e;

import com.km.nameart.R;

public class ApplicationController extends Application {

    @Override
    public void onCreate() {

        super.onCreate();

        // The cache location string is passed as it stands; keep it unchanged if other code reads
        // from the same location.
        e.e(getApplicationContext(), "UniversalImageLoader/Cache");

        /*************************** ImageLoaderConfiguration **** Start *********************************/

        c_2 defaultOptions = new c_2.a_2()
                .C(R.drawable.ic_loader_01)
                .u()
                .w()
                .z(d_2.EXACTLY)
                .t();

        // This is built once in Application.onCreate, which runs before any activity is created,
        // so every screen finds it already in place.
        b.e.a.b.d_2.g().h(new b.e.a.b.e.a_2(getApplicationContext())
                .A(5)
                .B(4)
                .v()
                .z(new b.e.a.a.b.d.d_2())
                .z(new b_2(10 * 1024 * 1024))
                .w(new b.e.a.a.a.c.b_2())
                .u(defaultOptions)
                .t()); // Do it on Application start

        /*************************** ImageLoaderConfiguration **** End *********************************/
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

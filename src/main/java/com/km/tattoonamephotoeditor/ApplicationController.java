/*
 * Sets up the Universal Image Loader singleton once, when the application process starts and
 * before any activity can request an image. By default, images show a loader drawable while they
 * load, are cached in memory and on disk, and are scaled to fit their target exactly. Five worker
 * threads fetch them, and disk cache files are named by hash code.
 */
package com.km.tattoonamephotoeditor;

import android.app.Application;

import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.utils.StorageUtils;

import com.km.nameart.R;

public class ApplicationController extends Application {

    @Override
    public void onCreate() {

        super.onCreate();

        StorageUtils.getOwnCacheDirectory(getApplicationContext(), "UniversalImageLoader/Cache");

        /*************************** ImageLoaderConfiguration **** Start *********************************/

        DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.ic_loader_01)
                .cacheInMemory()
                .cacheOnDisc()
                .imageScaleType(ImageScaleType.EXACTLY)
                .build();

        // The loader must be initialised before any display call, and Application.onCreate runs
        // ahead of every activity. The LRU cache limit is 10 * 1024 * 1024 = 10,485,760 bytes.
        ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(getApplicationContext())
                .threadPoolSize(5)
                .threadPriority(4)
                .denyCacheImageMultipleSizesInMemory()
                .memoryCache(new WeakMemoryCache())
                .memoryCache(new LruMemoryCache(10 * 1024 * 1024))
                .diskCacheFileNameGenerator(new HashCodeFileNameGenerator())
                .defaultDisplayImageOptions(defaultOptions)
                .build()); // Do it on Application start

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

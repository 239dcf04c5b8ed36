/*
 * Sets up the Universal Image Loader singleton once per application process, so every screen that
 * later calls ImageLoader.getInstance() shares one thread pool, one memory and disk cache and one
 * set of default display options. onCreate builds the display options first, then the loader
 * configuration that embeds them, and calls init last. The other two lifecycle overrides only
 * defer to Application.
 */
package com.km.nameart;

import android.app.Application;

import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.utils.StorageUtils;

public class ApplicationController extends Application {


	@Override
	public void onCreate() {
		super.onCreate();

		StorageUtils.getOwnCacheDirectory(getApplicationContext(), "UniversalImageLoader/Cache");

		// These options are built first because the loader builder takes them through builder.defaultDisplayImageOptions as
		// its defaults.
		DisplayImageOptions.Builder optionsBuilder = new DisplayImageOptions.Builder();
		// Until a bitmap is ready, the view shows the launcher icon; these defaults also turn on
		// caching and exact scaling for display calls that pass no options of their own.
		optionsBuilder.showImageOnLoading(R.drawable.ic_launcher);
		optionsBuilder.cacheInMemory();
		optionsBuilder.cacheOnDisc();
		optionsBuilder.imageScaleType(ImageScaleType.EXACTLY);
		DisplayImageOptions defaultOptions = optionsBuilder.build();

		ImageLoader imageLoader = ImageLoader.getInstance();
		ImageLoaderConfiguration.Builder builder = new ImageLoaderConfiguration.Builder(getApplicationContext()) ;

		builder.threadPoolSize(5);
		// Thread priorities run from 1 to 10 with normal at 5, so the five loader threads run one
		// step below normal.
		builder.threadPriority(4);
		builder.denyCacheImageMultipleSizesInMemory();
		builder.memoryCache(new WeakMemoryCache());
		// 10 * 1024 * 1024 = 10,485,760 bytes of decoded bitmaps are kept before the least
		// recently used ones are evicted.
		builder.memoryCache(new LruMemoryCache(10 * 1024 * 1024)) ; // 10 Mb
		builder.diskCacheFileNameGenerator(new HashCodeFileNameGenerator());
		builder.defaultDisplayImageOptions(defaultOptions);

		// Every builder setting above has to be made before builder.build() produces the configuration
		// passed to imageLoader.init.
		imageLoader.init(builder.build());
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

/*
 * Application subclass that, on process start, stores itself as a static singleton, copies the
 * saved login token and user type into ServerUrlConfig, and configures the shared ImageLoader. It
 * keeps the activities passed to addActivity so exit can finish each of them before ending the
 * process, and it redirects getCacheDir to external storage when that is available.
 */
package com.app.mingshidao;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.app.mingshidao.server.ServerUrlConfig;
import com.app.mingshidao.utils.LogUtil;
import com.app.mingshidao.utils.PreferenceUtils;
import com.nostra13.universalimageloader.cache.memory.impl.UsingFreqLimitedMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 程序入口
 */
public class GlobalApplication extends Application {

	// 操作列表
	private List<Activity> activities = new ArrayList<Activity>();
	/**
	 * Null until onCreate runs; getInstance returns this field.
	 */
	private static GlobalApplication instance;

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		// 初始化SharedPreferences
		PreferenceUtils.getInstance(getApplicationContext());
		// 读取token和usertype
		ServerUrlConfig.token = PreferenceUtils.readloginToken();
		ServerUrlConfig.userType=PreferenceUtils.getUtype();
		// 加载图片工具
		initImageLoader(getApplicationContext());
		registerThirdPayment();
	}

	/**
	 * 添加操作
	 * 
	 * @param activity
	 */
	public void addActivity(Activity activity) {
		// There is no duplicate check; finishActivity removes only the first matching entry.
		activities.add(activity);
	}

	public void registerThirdPayment() {
	}

	public static GlobalApplication getInstance() {
		return instance;
	}

	public void exit() {
		for (Activity activity : activities) {
			if (activity != null) {
				activity.finish();
			}
		}
		// Ends the process after the registered activities have been asked to finish.
		System.exit(0);
	}

	/**
	 * Overrides Context.getCacheDir so callers get the external cache directory instead of the
	 * internal one, while external storage is available.
	 */
	public File getCacheDir() {
		String cacheDir = getCacheDirName();
		LogUtil.d("cacheDir:" + cacheDir);
		return new File(cacheDir);
	}

	private String getCacheDirName() {
		File externalCacheDir = this.getApplicationContext().getExternalCacheDir();
		// getExternalCacheDir returns null when external storage is unavailable; calling super
		// avoids recursing into the override above.
		return externalCacheDir != null ? externalCacheDir.getPath() : super.getCacheDir().getPath();
	}

	public void finishActivity(Activity activity) {
		if (activity != null) {
			activities.remove(activity);
			activity.finish();
		}
	}

	private void initImageLoader(Context context) {
		// Keeps decoded images at most 800x1280 in memory, holds one size per image, uses a 2 MB
		// frequency-limited memory cache, and loads the newest queued requests first (LIFO).
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
		.memoryCacheExtraOptions(800, 1280)
		.threadPoolSize(5).threadPriority(Thread.NORM_PRIORITY - 2)
		.denyCacheImageMultipleSizesInMemory()
		.memoryCache(new UsingFreqLimitedMemoryCache(2 * 1024 * 1024)).memoryCacheSize(5 * 1024 * 1024)
		.tasksProcessingOrder(QueueProcessingType.LIFO).defaultDisplayImageOptions(DisplayImageOptions.createSimple())
		.imageDownloader(new BaseImageDownloader(context, 5 * 1000, 30 * 1000)) // connectTimeout(5s), readTimeout(30s)超时时间
		.build();
		ImageLoader.getInstance().init(config);
	}

}

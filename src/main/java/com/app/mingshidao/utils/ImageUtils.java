/*
 * Shows images in image views through the Universal Image Loader singleton. An image is either
 * cropped to a circle with one shared option set or shown with a placeholder the caller picks, and
 * both cache in memory and on disk. ImageLoader must already be initialized. Also scales bitmaps
 * with a matrix.
 */
package com.app.mingshidao.utils;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;

/**
 * 图片加载工具
 */
public class ImageUtils {
	/**
	 * Built once and shared by every circle display call.
	 */
	private static final DisplayImageOptions circleOptions = new DisplayImageOptions.Builder()
			.cacheInMemory(true).cacheOnDisk(true).displayer(new CircleBitmapDisplayer()).build();

	/**
	 * 圆形显示图片(头像)
	 */
	public static void displayCircleImage(String url, ImageView imageView) {
		ImageLoader.getInstance().displayImage(url, imageView, circleOptions);
	}

	/**
	 * 显示图片，加载中、地址为空或失败时显示defaultRes
	 */
	public static void displayImage(String url, ImageView imageView, int defaultRes) {
		// A new option set is built on each call, because the placeholder changes from call to
		// call.
		DisplayImageOptions options = new DisplayImageOptions.Builder().showImageOnLoading(defaultRes)
				.showImageForEmptyUri(defaultRes).showImageOnFail(defaultRes)
				.cacheInMemory(true).cacheOnDisk(true).build();
		ImageLoader.getInstance().displayImage(url, imageView, options);
	}

	public static Bitmap scale(Bitmap bitmap, double scaleX, double scaleY) {
		Matrix matrix = new Matrix();
		// Scale factors are multipliers: 0.5 and 0.5 turn a 200x100 bitmap into 100x50, with
		// filtering on.
		matrix.postScale((float) scaleX, (float) scaleY);
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}
}

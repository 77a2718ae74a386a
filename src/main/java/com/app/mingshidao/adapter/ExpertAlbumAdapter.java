/*
 * Pages through an expert's photos in a ViewPager. One image page is inflated per PhotoBean when
 * the pager asks for it and removed when the page is destroyed, and the page view itself is the
 * key object the pager tracks.
 */
package com.app.mingshidao.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.app.mingshidao.R;
import com.app.mingshidao.bean.PhotoBean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 专家相册适配器：每页显示一张图片
 */
public class ExpertAlbumAdapter extends PagerAdapter {

	private List<PhotoBean> list = null;
	private LayoutInflater inflater = null;
	/**
	 * All pages share this one options instance: RGB_565 bitmaps with memory and disk caching, and
	 * no placeholder while loading.
	 */
	private DisplayImageOptions options = new DisplayImageOptions.Builder()
	.bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true).cacheOnDisk(true).build();

	public ExpertAlbumAdapter(Context context, List<PhotoBean> list) {
		this.list = list;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the page View itself, so each key matches its view by identity.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = inflater.inflate(R.layout.item_expert_photo, container, false);
		ImageView image_expert_phone = (ImageView) view.findViewById(R.id.image_expert_phone);
		ImageLoader.getInstance().displayImage(list.get(position).getPhoto_url(), image_expert_phone, options);
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

}

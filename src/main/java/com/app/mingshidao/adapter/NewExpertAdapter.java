/*
 * Shows experts in a list or grid, each cell with a portrait loaded by Universal Image Loader plus
 * the expert's name and subject. Cells are recycled: the holder in each cell's tag keeps the three
 * views, so binding a reused cell only issues a new image request and updates the two texts.
 */
package com.app.mingshidao.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.mingshidao.R;
import com.app.mingshidao.bean.ExpertInfo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 大拿列表适配器：每格显示专家头像、名字和学科
 */
public class NewExpertAdapter extends BaseAdapter {

	private List<ExpertInfo> list = null;
	private LayoutInflater inflater = null;

	/**
	 * The list is kept by reference, so adding experts to it and then calling notifyDataSetChanged
	 * grows the grid.
	 */
	public NewExpertAdapter(List<ExpertInfo> list, Context context) {
		this.list = list;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.list_new_expert_item, null);
			holder.img_expert_albums = ((ImageView) convertView.findViewById(R.id.img_expert_albums));
			holder.txt_expertName = ((TextView) convertView.findViewById(R.id.txt_expertName));
			holder.txt_subject_name = ((TextView) convertView.findViewById(R.id.txt_subject_name));
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ExpertInfo expertInfo = list.get(position);
		// Built anew on each bind with RGB_565 bitmaps at two bytes per pixel, cached in memory
		// and on disk, and no placeholder images.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
		.bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true).cacheOnDisk(true).build();
		// The portrait URL comes from the bean, and the load completes asynchronously after
		// getView returns.
		ImageLoader.getInstance().displayImage(expertInfo.getExpert_portrait(), holder.img_expert_albums, options);
		holder.txt_expertName.setText(expertInfo.getExpert_name());
		holder.txt_subject_name.setText(expertInfo.getSubject_name());
		return convertView;
	}

	public static class ViewHolder {
		ImageView img_expert_albums;
		TextView txt_expertName;
		TextView txt_subject_name;
	}

}

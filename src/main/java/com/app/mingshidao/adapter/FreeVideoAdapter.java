/*
 * Fills list rows for free videos with a screenshot, expert name, duration, watch count and a
 * variable number of expert intro lines. Recycled rows keep their child views in a ViewHolder tag.
 * The intro lines are rebuilt as new TextViews on each bind.
 */
package com.app.mingshidao.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.mingshidao.R;
import com.app.mingshidao.bean.Video;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class FreeVideoAdapter extends BaseAdapter {
	
	/**
	 * Used to build the intro TextViews and to read their color resource.
	 */
	private Context context = null;
	private List<Video> list = null;
	private LayoutInflater inflater = null;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	
	public FreeVideoAdapter(List<Video> list,Context context) {
		this.context = context;
		this.list =list;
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
		if(convertView==null){
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.layout_fvideo_item, null);
			holder.txt_expertName = ((TextView)convertView.findViewById(R.id.txt_expertName));
			holder.txt_watch_num = ((TextView)convertView.findViewById(R.id.txt_watch_num));
			holder.view_exportDetail = ((LinearLayout)convertView.findViewById(R.id.view_exportDetail));
			holder.img_video = ((ImageView)convertView.findViewById(R.id.img_video));
			holder.txt_duration = ((TextView)convertView.findViewById(R.id.txt_duration));
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder)convertView.getTag();
		}
		Video video = list.get(position);
		holder.txt_expertName.setText(video.getExpert_name());
		// The count is joined with a fixed suffix, so 12 shows as "12人已观看".
		holder.txt_watch_num.setText(video.getWatch_num()+"人已观看");
		// Clears the lines from the item this row showed before; without it a recycled row would
		// keep the old intro lines and add the new ones after them.
		holder.view_exportDetail.removeAllViews();
		holder.txt_duration.setText(video.getDuration());
		// One placeholder is used while loading, for an empty URI and on failure, so a recycled
		// row does not keep showing the previous video's screenshot while the new one loads.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
    			.showImageOnLoading(R.drawable.advertising_default).showImageForEmptyUri(R.drawable.advertising_default)
				.showImageOnFail(R.drawable.advertising_default).bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true).cacheOnDisk(true).build();
		ImageLoader.getInstance().displayImage(video.getScreenshot(),holder.img_video, options);
		// Adds one TextView per string in array order; an empty array leaves the container empty.
		String[] export_Info_list = video.getExpert_intro();
		for (String export_info : export_Info_list) {
			TextView txt_View = getVideoExpertInfoTextView(export_info);
			holder.view_exportDetail.addView(txt_View);
		}
		return convertView;
	}
	
	/**
	 * Builds one intro line at 15 dip in free_video_font_color; each call makes a new view.
	 */
	private TextView getVideoExpertInfoTextView(String expertInfo){
		TextView txt_view = new TextView(context);
		txt_view.setText(expertInfo);
		txt_view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
		txt_view.setTextColor(context.getResources().getColor(R.color.free_video_font_color));
		return txt_view;
	}
	
	public static class ViewHolder {
		TextView txt_expertName;
		TextView txt_watch_num;
		LinearLayout view_exportDetail;
		TextView txt_duration;
		ImageView img_video;
	}

}

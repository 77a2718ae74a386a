/*
 * Binds a list of FavorBean records to list rows that show a screenshot, course name, expert name
 * and favor time, plus an unfavor button. Rows are recycled through a ViewHolder stored in the
 * row's tag. A tap on the button sends the item's video id to the IOnDeleteButtonOnCLick
 * registered through the setter.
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
import com.app.mingshidao.bean.FavorBean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class FavorsAdapter extends BaseAdapter {
	
	private List<FavorBean> list = null;
	private LayoutInflater inflater = null;
	private Context context = null;
	/**
	 * This field is read when the button is tapped, not when the row is bound, so a listener
	 * registered after rows are drawn still gets clicks. While it is null, taps are ignored.
	 */
	private IOnDeleteButtonOnCLick onDelteButtonClick = null;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	 
	
	public FavorsAdapter(List<FavorBean> list,Context context) {
		this.context = context;
		this.list =list;
		inflater = LayoutInflater.from(context);
	}
	
	
	public void setIOnDeleteButtonOnCLick(
			IOnDeleteButtonOnCLick onDelteButtonClick) {
		this.onDelteButtonClick = onDelteButtonClick;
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
		// A null convertView means there is no row to recycle, so one is inflated and its child
		// views are cached in a holder set as the tag; later binds then skip findViewById.
		if(convertView==null){
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.favor_video_item, null);
			holder.img_screenshot = ((ImageView)convertView.findViewById(R.id.img_screenshot));
			holder.txt_course_name = ((TextView)convertView.findViewById(R.id.txt_course_name));
			holder.txt_expert_name = ((TextView)convertView.findViewById(R.id.txt_expert_name));
			holder.txt_fav_time= ((TextView)convertView.findViewById(R.id.txt_fav_time));
			holder.txt_unfav = ((TextView)convertView.findViewById(R.id.txt_unfav));
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder)convertView.getTag();
		}
		final FavorBean favorBean = list.get(position);
		DisplayImageOptions options = new DisplayImageOptions.Builder()
		.bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true).cacheOnDisk(true).build();
		ImageLoader.getInstance().displayImage(favorBean.getScreenshot(),holder.img_screenshot,options);
		holder.txt_course_name.setText(favorBean.getCourse_name());
		holder.txt_expert_name.setText(favorBean.getExpert_name());
		holder.txt_fav_time.setText(favorBean.getFavor_time());
		// A new listener is set on every bind, so a recycled row reports the video id of the item
		// it now shows, not the one it showed before.
		holder.txt_unfav.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(onDelteButtonClick!=null){
					onDelteButtonClick.onclick(favorBean.getVideo_id());
				}
			}
		});
		
		return convertView;
	}
	
	
	public static class ViewHolder {
		ImageView img_screenshot;
		TextView txt_course_name;
		TextView txt_expert_name;
		TextView txt_fav_time;
		TextView txt_unfav;
	}
	
	/**
	 * Callback for the unfavor button; videoId is the tapped item's getVideo_id().
	 */
	public interface IOnDeleteButtonOnCLick {
        void onclick(int videoId);
    }

}

/*
 * Shows one test question's answer options as rows lettered A, B, C..., each holding either text
 * or an image, and marks the picked option as right or wrong. The caller passes in the options and
 * the index of the correct one, and sets the picked index through setSelectPosition. getView
 * compares the two on every bind. Image options load outside the list's own binding and are
 * guarded by a URI tag on the image view.
 */
package com.app.mingshidao.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.mingshidao.R;
import com.app.mingshidao.bean.Content;
import com.app.mingshidao.utils.ImageUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.List;

public class FreeTestAdapter extends BaseAdapter {

	private List<Content> list = null;

	private LayoutInflater inflater = null;
	
	/**
	 * -1 matches no position, so until an option is picked every row is drawn unselected.
	 */
	private int selectPosition = -1;
	
	private int correctNum;
	
	public FreeTestAdapter(List<Content> options, Context context,int correctNum) {
		this.list = options;
		this.correctNum = correctNum;
		inflater = LayoutInflater.from(context);
	}
	
	/**
	 * Only stores the index; a row shows it the next time getView runs for that row.
	 */
	public void setSelectPosition(int selectPosition) {
		this.selectPosition = selectPosition;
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
	
	// Maps position 0, 1, 2... to the option letter "A", "B", "C"...
	private String getSelectItemIdentity(int position) {
		char[] t = new char[1];
		t[0] = (char) (65 + position);
		return new String(t);
	}
	
	/**
	 * loadImage is not tied to a view, so the tag check in onLoadingComplete is the only thing
	 * that keeps a late result off a row that now shows another option.
	 */
	private void loadAnswerQuestion(final ImageView imgView,final String uri){
		// A recycled row may be asked for another option's image before this one arrives.
		imgView.setTag(uri);
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(false).build();
	 	ImageLoader.getInstance().loadImage(uri,options, new ImageLoadingListener() {
			
			@Override
			public void onLoadingStarted(String imageUri, View view) {
			}
			
			@Override
			public void onLoadingFailed(String imageUri, View view,
					FailReason failReason) {
				
			}
			
			@Override
			public void onLoadingComplete(String imageUri, View view,
					Bitmap loadedImage) {
				// Draws only if the view still carries this URI; the bitmap is first passed to
				// ImageUtils.scale with factors 2.5 and 2.5.
				if (uri.equals(imgView.getTag())) {
					Bitmap bitmap = ImageUtils.scale(loadedImage, 2.5, 2.5);
					imgView.setImageBitmap(bitmap);
				}
			}
			
			@Override
			public void onLoadingCancelled(String imageUri, View view) {
				
			}
		});
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.layout_ftest_answer_item,
					null);
			holder.cb = ((CheckBox) convertView
					.findViewById(R.id.cbx_ftest_answer));
			holder.tv = ((TextView) convertView
					.findViewById(R.id.txt_ftest_answer));
			holder.image_ftest_answer = ((ImageView) convertView.findViewById(R.id.image_ftest_answer));
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		String itemIdentity = getSelectItemIdentity(position);
		Content options = list.get(position);
		holder.cb.setText(itemIdentity);
		// The check box only displays state and is disabled so it can't be toggled; selection
		// comes only from setSelectPosition.
		holder.cb.setEnabled(false);
		// An option with a URL shows as an image with the text hidden, and otherwise the reverse.
		// Both visibilities are set because a recycled row may have shown the other kind.
		if(!TextUtils.isEmpty(options.getUrl())){
			holder.tv.setVisibility(View.GONE);
			holder.image_ftest_answer.setVisibility(View.VISIBLE);
			loadAnswerQuestion(holder.image_ftest_answer, options.getUrl());
		}else{
			holder.tv.setVisibility(View.VISIBLE);
			holder.image_ftest_answer.setVisibility(View.GONE);
			holder.tv.setText(options.getText());
		}
		
		// Example: with correctNum 2 and selectPosition 1, row 1 gets the failed background and
		// red text, while row 2 stays unselected, so the correct option is not marked.
		if(selectPosition==position){
			if(correctNum==position){
				holder.cb.setChecked(true);
    			holder.cb.setText("");
    			holder.cb.setBackgroundResource(R.drawable.free_test_success);
    			holder.tv.setTextColor(Color.rgb(80,174,247));
			}
			else{
    			holder.cb.setChecked(true);
    			holder.cb.setText("");
    			holder.cb.setBackgroundResource(R.drawable.free_test_faild);
    			holder.tv.setTextColor(Color.rgb(255, 0, 0));
			}
		}else{
			// Resets every state the selected branch changes, because a recycled row may have been
			// the selected one; the letter text was already restored above.
			holder.cb.setChecked(false);
			holder.cb.setBackgroundResource(R.drawable.answer_unsel);
			holder.cb.setTextColor(Color.rgb(80,174,247));
			holder.tv.setTextColor(Color.BLACK);
		}
		
		return convertView;
	}
	
	public static class ViewHolder {
		CheckBox cb;
		TextView tv;
		ImageView image_ftest_answer;
	}
}

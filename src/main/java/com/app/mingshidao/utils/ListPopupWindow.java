/*
 * Shows a titled list of strings in a focusable popup. The constructor inflates popview_item, sets
 * its title and binds the strings to its ListView through an ArrayAdapter, and
 * setOnItemClickListener attaches to that same list. showDialog then places the popup at screen
 * coordinates, lowered by a dimension read through the stored activity's resources.
 */
package com.app.mingshidao.utils;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.app.mingshidao.R;

import java.util.List;

/**
 * 带标题的列表弹出框
 */
public class ListPopupWindow extends PopupWindow {
	private Activity activity = null;
	private ListView listView = null;

	public ListPopupWindow(Activity activity, List<String> items, int width, String title) {
		// The height wraps the rows, and the final true makes the popup focusable, so it takes key
		// and touch input while it is shown.
		super(activity.getLayoutInflater().inflate(R.layout.popview_item, null), width, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		this.activity = activity;
		View view = getContentView();
		((TextView) view.findViewById(R.id.txt_popview_item_title)).setText(title);
		listView = (ListView) view.findViewById(R.id.listView);
		listView.setAdapter(new ArrayAdapter<String>(activity, R.layout.listview_popup_item_name, R.id.list_item_tv, items));
		// A background lets a touch outside the popup dismiss it.
		setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		setOutsideTouchable(true);
		setAnimationStyle(R.style.AnimationFade);
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		// Clicks go straight to the caller's listener; nothing here dismisses the popup after a
		// row is chosen.
		listView.setOnItemClickListener(listener);
	}

	/**
	 * x、y是相对屏幕左上角的位置，y再加上popmenu_yoff(标题栏以下)；超出屏幕的部分由系统移回屏幕内
	 */
	public void showDialog(View anchor, int x, int y) {
		// Example: with x 100 and y 200, a dimension that resolves to 50 px puts the popup's
		// top-left corner at (100, 250).
		int yoff = activity.getResources().getDimensionPixelSize(R.dimen.popmenu_yoff);
		showAtLocation(anchor, Gravity.LEFT | Gravity.TOP, x, y + yoff);
	}
}

/*
 * Home tab with an auto-advancing ad banner and page dots, a two-tab list of course subjects and a
 * share button, all loaded through HomeController. The controller delivers ads to
 * setViewPagerData, subjects to setSubjects and share text to shareData. Banner pages and dots are
 * rebuilt from scratch each time ads arrive. A handler runnable turns the banner every three
 * seconds from the first ad load until the activity is destroyed.
 */
package com.app.mingshidao;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.app.mingshidao.adapter.HomeSubjectAdapter;
import com.app.mingshidao.bean.Advertisement;
import com.app.mingshidao.bean.HomeCourse;
import com.app.mingshidao.bean.Subjects;
import com.app.mingshidao.server.ServerInterface;
import com.app.mingshidao.server.ServerUrlConfig;
import com.app.mingshidao.umeng.Umeng;
import com.app.mingshidao.utils.CommonUtils;
import com.app.mingshidao.view.INewHomeView;
import com.app.mingshidao.viewcontroller.HomeController;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页：广告轮播、考试/家长课程栏目、分享
 */
public class NewHomeActivity extends BaseActivity implements INewHomeView,
		View.OnClickListener {
	private static final int BANNER_INTERVAL = 3000;

	private ViewPager viewPager = null;
	private ViewGroup viewGroup = null;
	/**
	 * An empty array rather than null, so setDotState does nothing before ads arrive.
	 */
	private ImageView[] imageViews = new ImageView[0];
	/**
	 * The banner pages, one ImageView per ad, handed to the pager as they are rather than inflated
	 * per page.
	 */
	private List<ImageView> advPics = new ArrayList<ImageView>();

	private TextView txt_title_exam;
	private TextView txt_title_parent;
	private ListView listview_subject;
	private List<Subjects> subjectList = new ArrayList<Subjects>();
	private HomeSubjectAdapter homeSubjectAdapter = null;
	private HomeController homeController = null;

	private Handler mHandler = new Handler();
	private Runnable mRunnable = new Runnable() {
		public void run() {
			// Wraps from the last page to the first: with 3 ads, page 2 goes to (2+1)%3 = 0. With
			// one ad or none it doesn't move, but it keeps rescheduling.
			if (advPics.size() > 1) {
				viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % advPics.size());
			}
			mHandler.postDelayed(mRunnable, BANNER_INTERVAL);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home_new);

		viewPager = (ViewPager) findViewById(R.id.adv_pager);
		viewGroup = (ViewGroup) findViewById(R.id.viewGroup);
		txt_title_exam = (TextView) findViewById(R.id.txt_title_exam);
		txt_title_parent = (TextView) findViewById(R.id.txt_title_parent);
		listview_subject = (ListView) findViewById(R.id.listview_subject);

		txt_title_exam.setOnClickListener(this);
		txt_title_parent.setOnClickListener(this);
		findViewById(R.id.txt_share).setOnClickListener(this);

		viewPager.setAdapter(new AdvAdapter());
		// Keeps the dots in step with both automatic turns and manual swipes.
		viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				setDotState(position);
			}
		});
		homeSubjectAdapter = new HomeSubjectAdapter(subjectList, this,
				CommonUtils.getScreenWidth(this));
		listview_subject.setAdapter(homeSubjectAdapter);

		// Inside the tab host this screen has no window of its own: the share progress dialog goes
		// to the host.
		Activity dialogHost = getParent() != null ? getParent() : this;
		homeController = new HomeController(this, dialogHost);
		// Both requests start at once, and the exam tab is the initial selection.
		homeController.startGetAdvertisements();
		homeController.getExamCourses();
	}

	@Override
	protected void onDestroy() {
		// Stops the banner loop so it doesn't keep posting after the activity is gone.
		mHandler.removeCallbacks(mRunnable);
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.txt_title_exam:
			// Swaps the two colours so the tapped tab gets the first one, then reloads the
			// subjects for it.
			txt_title_exam.setTextColor(Color.parseColor("#246B45"));
			txt_title_parent.setTextColor(Color.parseColor("#919191"));
			homeController.getExamCourses();
			break;
		case R.id.txt_title_parent:
			txt_title_exam.setTextColor(Color.parseColor("#919191"));
			txt_title_parent.setTextColor(Color.parseColor("#246B45"));
			homeController.getParentCourses();
			break;
		case R.id.txt_share:
			homeController.shareData();
			break;
		default:
			break;
		}
	}

	@Override
	public void setViewPagerData(List<Advertisement> advList) {
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.advertising_default)
				.showImageOnFail(R.drawable.advertising_default)
				.bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true)
				.cacheOnDisk(true).build();
		advPics.clear();
		for (final Advertisement advertisement : advList) {
			ImageView view = new ImageView(this);
			view.setScaleType(ImageView.ScaleType.FIT_XY);
			// As on the old home screen: only an ad with a link reacts to a tap, which opens
			// the link and reports the click.
			if (!TextUtils.isEmpty(advertisement.getClick_url())) {
				view.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						startActivity(new Intent(Intent.ACTION_VIEW,
								Uri.parse(advertisement.getClick_url())));
						// The click report passes no callback, so its result is ignored.
						ServerInterface.advertisementsClick(ServerUrlConfig.token,
								advertisement.getAdvertisement_id(), null);
					}
				});
			}
			ImageLoader.getInstance().displayImage(advertisement.getImage_url(), view, options);
			advPics.add(view);
		}

		// 每个广告对应一个指示点
		viewGroup.removeAllViews();
		imageViews = new ImageView[advPics.size()];
		for (int i = 0; i < advPics.size(); i++) {
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			// Margins are plain pixel values, not density-scaled.
			lp.setMargins(5, 0, 5, 0);
			imageViews[i] = new ImageView(this);
			imageViews[i].setLayoutParams(lp);
			viewGroup.addView(imageViews[i]);
		}
		// Together with POSITION_NONE in the adapter, this makes the pager drop all old pages and
		// build the new ones.
		viewPager.getAdapter().notifyDataSetChanged();
		viewPager.setCurrentItem(0, false);
		setDotState(0);
		// Removing first means a second ad load restarts the 3-second countdown instead of running
		// two loops.
		mHandler.removeCallbacks(mRunnable);
		mHandler.postDelayed(mRunnable, BANNER_INTERVAL);
	}

	private void setDotState(int position) {
		for (int i = 0; i < imageViews.length; i++) {
			// Exactly one dot gets the focus image; any other position leaves all dots unfocused.
			imageViews[i].setBackgroundResource(i == position ? R.drawable.banner_dian_focus
					: R.drawable.banner_dian_blur);
		}
	}

	@Override
	public void setSubjects(HomeCourse homeCourse) {
		subjectList.clear();
		subjectList.addAll(homeCourse.getSubjects());
		homeSubjectAdapter.notifyDataSetChanged();
		// Scrolls back to the top after switching tabs.
		listview_subject.setSelection(0);
	}

	@Override
	public void shareData(String content, String targetUrl) {
		Umeng.share(this, content, targetUrl);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed and opens the quit dialog instead of finishing this screen.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			CommonUtils.showQuitDialog(this);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private final class AdvAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return advPics.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public int getItemPosition(Object object) {
			// The ad list is replaced as a whole, so every page is rebuilt.
			return POSITION_NONE;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			ImageView view = advPics.get(position);
			container.addView(view, 0);
			// The view itself is the page key, which isViewFromObject compares by identity.
			return view;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}
}

/*
 * Launches the app's launcher activity against the local test server and checks its first screen.
 * setUp makes sure the server answers and clears the static login token. The test builds the
 * activity from the manifest's launch intent, with the RealTabShadows so that the tabs run real
 * activities. It then waits on the main looper until the home tab shows the server's data and
 * every image has loaded. Expected values come from the same server endpoints, and the drawn
 * screen is written as a PNG.
 */
package com.app.mingshidao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.app.mingshidao.server.ServerUrlConfig;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start (README: mvn -B test -Dtest=StartTest): the stand-in server, then the manifest's
 * launcher activity; waits for the home tab's data and writes the first screen to target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-hdpi", shadows = { RealTabShadows.TabHostShadow.class,
		RealTabShadows.TabSpecShadow.class, RealTabShadows.TabActivityShadow.class,
		RealTabShadows.ActivityGroupShadow.class, RealTabShadows.LocalActivityManagerShadow.class })
public class StartTest {

	@Before
	public void setUp() {
		TestSupport.ensureServer();
		// The static token is reset so that a login from another test in the same JVM does not
		// reach these requests.
		ServerUrlConfig.token = "";
	}

	@Test
	public void launcherShowsFourTabsAndTheHomeDataOfTheServer() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		// The launch intent names the activity the manifest marks as launcher, so the test does
		// not hard-code the class.
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Class<? extends Activity> cls = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		// setup() drives create, start, postCreate, resume and visible; the shadowed
		// LocalActivityManager launches the first tab's activity on the way.
		final TabActivity main = (TabActivity) Robolectric.buildActivity(cls, launch).setup().get();

		assertEquals(4, main.getTabHost().getTabWidget().getTabCount());
		int[] labels = { R.id.txt_1, R.id.txt_2, R.id.txt_3, R.id.txt_4 };
		String[] names = { "首页", "大拿", "消息", "我的" };
		for (int i = 0; i < 4; i++) {
			assertEquals(names[i], ((TextView) main.findViewById(labels[i])).getText().toString());
		}

		// The host's current activity is the tab child that the LocalActivityManager shadow last
		// started.
		NewHomeActivity home = (NewHomeActivity) main.getCurrentActivity();
		final ListView sections = (ListView) home.findViewById(R.id.listview_subject);
		final ViewPager banner = (ViewPager) home.findViewById(R.id.adv_pager);
		// The expected banner size is read straight from the server, so the check holds whatever
		// data the server has.
		final int ads = JSON.parseObject(TestSupport.testCall("v1/advertisements/list"))
				.getJSONArray("advertisements").size();
		// Replies and image loads come back on the main looper; all three must hold at once, or
		// the screenshot could catch a half-filled screen.
		TestSupport.waitFor(() -> banner.getAdapter().getCount() == ads && sections.getChildCount() > 0
				&& imagesLoaded(main.getWindow().getDecorView()));

		// the home tab's window shows inside the host's tab content
		assertTrue(home.getWindow().getDecorView().isShown());
		// The view group has one child per advertisement.
		assertEquals(ads, ((ViewGroup) home.findViewById(R.id.viewGroup)).getChildCount());
		JSONObject first = JSON.parseObject(TestSupport.testCall("v1/courses/exam_index"))
				.getJSONArray("subjects").getJSONObject(0);
		View row = sections.getChildAt(0);
		assertEquals(first.getString("subject_name"), text(row, R.id.txt_subject_name));
		// The row's view_2 shows the subject's course at index 1, the second course.
		assertEquals(first.getJSONArray("courses").getJSONObject(1).getString("course_name"),
				text(row.findViewById(R.id.view_2), R.id.txt_coursename));

		View decor = main.getWindow().getDecorView();
		int w = app.getResources().getDisplayMetrics().widthPixels;
		int h = app.getResources().getDisplayMetrics().heightPixels;
		// The decor is measured at the display size set by the qualifiers: 360dp by 640dp at hdpi
		// (1.5) gives 540 by 960 pixels.
		decor.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
		decor.layout(0, 0, w, h);
		Bitmap shot = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(shot));
		// the build directory: target/ unless -Dbuild.dir says otherwise
		File target = new File(StartTest.class.getResource("/robolectric.properties").toURI()).getParentFile()
				.getParentFile();
		FileOutputStream out = new FileOutputStream(new File(target, "start.png"));
		try {
			// The PNG format is lossless, so the quality value has no effect; compress returns
			// false if writing fails.
			assertTrue(shot.compress(Bitmap.CompressFormat.PNG, 100, out));
		} finally {
			out.close();
		}
	}

	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	/** No image of the tree is still loading. */
	private static boolean imagesLoaded(View view) {
		// ImageLoader reports a loading URI for a view until its load finishes, so null means none
		// is pending.
		if (view instanceof ImageView) {
			return ImageLoader.getInstance().getLoadingUriForView((ImageView) view) == null;
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				if (!imagesLoaded(group.getChildAt(i))) {
					return false;
				}
			}
		}
		return true;
	}
}

package com.app.mingshidao;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(shadows = {RealTabShadows.TabHostShadow.class, RealTabShadows.TabSpecShadow.class, RealTabShadows.TabActivityShadow.class, RealTabShadows.ActivityGroupShadow.class})
public class P3ProbeTest {
	@Test
	public void probe() throws Exception {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.app.mingshidao");
		System.out.println("P3 launch=" + launch);
		MainActivity main = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		Activity cur = main.getCurrentActivity();
		System.out.println("P3 cur=" + cur + " tabs=" + main.getTabHost().getTabWidget().getTabCount()
				+ " curView=" + main.getTabHost().getCurrentView());
		View content = main.findViewById(android.R.id.tabcontent);
		System.out.println("P3 tabcontent children=" + ((android.view.ViewGroup) content).getChildCount());
		System.out.println("P3 touchmode=" + main.getWindow().getDecorView().isInTouchMode()
				+ " focus=" + main.getWindow().getDecorView().findFocus());
		boolean r = main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		System.out.println("P3 back handled=" + r + " dialog=" + ShadowDialog.getLatestDialog()
				+ " finishing=" + main.isFinishing());
	}
}

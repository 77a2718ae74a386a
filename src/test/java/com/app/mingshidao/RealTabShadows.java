package com.app.mingshidao;

import android.app.ActivityGroup;
import android.app.TabActivity;
import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Robolectric's own shadows of TabHost, TabSpec, TabActivity and ActivityGroup keep tab specs in a list and
 * start no tab activity. These shadows implement nothing, so the framework's code runs as on a
 * device: each tab's activity is started by the LocalActivityManager and its window shows in the
 * tab content. Use with @Config(shadows = {RealTabShadows.TabHostShadow.class, ...}).
 */
public class RealTabShadows {

	@Implements(TabHost.class)
	public static class TabHostShadow extends ShadowViewGroup {
	}

	@Implements(TabHost.TabSpec.class)
	public static class TabSpecShadow {
	}

	@Implements(TabActivity.class)
	public static class TabActivityShadow extends ShadowActivity {
	}

	@Implements(ActivityGroup.class)
	public static class ActivityGroupShadow extends ShadowActivity {
	}
}

/*
 * Runs the activity behind each tab of a TabHost under Robolectric, embedded in its host as the
 * framework would embed it. The four empty shadows give TabHost, TabSpec, TabActivity and
 * ActivityGroup their framework code back. The framework then asks LocalActivityManager for each
 * tab's window, and the LocalActivityManagerShadow answers with an ActivityController per tab id.
 * The host's lifecycle reaches the shadow through the dispatch methods, which set the group level
 * in curState. dispatchCreate must come before startActivity, and moveTo walks each child one step
 * at a time toward that level.
 */
package com.app.mingshidao;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.LocalActivityManager;
import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.widget.TabHost;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowViewGroup;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Tabs as on a device. Robolectric's own shadows of TabHost, TabSpec, TabActivity and ActivityGroup
 * keep tab specs in a list and start no tab activity; the empty shadows below put the framework's
 * code back. The framework's LocalActivityManager launches a tab's activity through ActivityThread
 * internals that Robolectric does not provide, so its shadow runs each tab's activity with an
 * ActivityController instead, embedded as the framework does it: the host as its parent, its window
 * in the host's, its decor view shown in the tab content, its lifecycle following the host's.
 * Use: {@code @Config(shadows = {RealTabShadows.TabHostShadow.class, ...})}, all five.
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

	@Implements(LocalActivityManager.class)
	public static class LocalActivityManagerShadow {
		// LocalActivityManager's states
		private static final int INITIALIZING = 1;
		private static final int CREATED = 2;
		private static final int STARTED = 3;
		private static final int RESUMED = 4;

		/**
		 * One embedded activity per tab id; state is the lifecycle level its controller has
		 * reached, from CREATED to RESUMED.
		 */
		private static final class Child {
			String id;
			Intent intent;
			ActivityController<? extends Activity> controller;
			int state;
		}

		@RealObject
		private LocalActivityManager realManager;
		/**
		 * Keyed by tab id in launch order; launch adds entries and destroy removes them.
		 */
		private final Map<String, Child> children = new LinkedHashMap<String, Child>();
		/**
		 * The child last given by startActivity, whatever its state; getCurrentActivity and
		 * getCurrentId read it.
		 */
		private Child resumed;
		/**
		 * The group level set by the dispatch methods; each child is moved toward it.
		 */
		private int curState = INITIALIZING;

		@Implementation
		protected Window startActivity(String id, Intent intent) {
			if (curState == INITIALIZING) {
				throw new IllegalStateException("Activities can't be added until the containing group has been created.");
			}
			Child child = children.get(id);
			// one activity resumed at a time (TabActivity's single mode)
			if (resumed != null && resumed != child && curState == RESUMED) {
				moveTo(resumed, STARTED);
			}
			// Switching back to a tab with an equal intent (filterEquals compares action, data,
			// type, component and categories, not extras) keeps the running activity and only
			// stores the new intent; a different intent or FLAG_ACTIVITY_CLEAR_TOP destroys it and
			// launches a fresh one.
			if (child != null && child.intent.filterEquals(intent)
					&& (intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) == 0) {
				child.intent = intent;
			} else {
				if (child != null) {
					destroy(child);
				}
				child = launch(id, intent);
			}
			// A child launched while the group is RESUMED goes from STARTED to RESUMED here; while
			// the group is CREATED it is stopped again.
			moveTo(child, curState);
			resumed = child;
			return child.controller.get().getWindow();
		}

		private Child launch(String id, Intent intent) {
			// The real manager's mParent is the host activity, which becomes the child's parent.
			Activity parent = ReflectionHelpers.getField(realManager, "mParent");
			Class<? extends Activity> cls;
			try {
				cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
			} catch (ClassNotFoundException e) {
				throw new IllegalArgumentException(e);
			}
			Child child = new Child();
			child.id = id;
			child.intent = intent;
			child.controller = Robolectric.buildActivity(cls, intent);
			Activity activity = child.controller.get();
			// Setting mParent and mEmbeddedID makes the child report itself as embedded under the
			// tab id.
			ReflectionHelpers.setField(Activity.class, activity, "mParent", parent);
			ReflectionHelpers.setField(Activity.class, activity, "mEmbeddedID", id);
			// Nesting the window in the host's window lets the decor view show inside the tab
			// content.
			activity.getWindow().setContainer(parent.getWindow());
			// No saved state is passed, so every launch starts fresh; the child ends at STARTED
			// and moveTo takes it further.
			child.controller.create().start().postCreate(null);
			child.state = STARTED;
			children.put(id, child);
			return child;
		}

		/**
		 * The checks run in order, so one call can go several steps: RESUMED to CREATED pauses and
		 * then stops, and CREATED to RESUMED restarts and then resumes.
		 */
		private void moveTo(Child child, int desired) {
			if (child.state == CREATED && desired >= STARTED) {
				child.controller.restart();
				child.state = STARTED;
			}
			if (child.state == STARTED && desired == RESUMED) {
				child.controller.resume();
				child.state = RESUMED;
			}
			if (child.state == RESUMED && desired <= STARTED) {
				child.controller.pause();
				child.state = STARTED;
			}
			if (child.state == STARTED && desired == CREATED) {
				child.controller.stop();
				child.state = CREATED;
			}
		}

		private Window destroy(Child child) {
			// The child is brought down to CREATED first, so pause and stop run before destroy.
			moveTo(child, CREATED);
			child.controller.destroy();
			children.remove(child.id);
			if (resumed == child) {
				resumed = null;
			}
			// The window of the destroyed activity is returned, as destroyActivity returns it to
			// the framework.
			return child.controller.get().getWindow();
		}

		@Implementation
		protected Window destroyActivity(String id, boolean finish) {
			Child child = children.get(id);
			return child == null ? null : destroy(child);
		}

		@Implementation
		protected Activity getCurrentActivity() {
			return resumed == null ? null : resumed.controller.get();
		}

		@Implementation
		protected String getCurrentId() {
			return resumed == null ? null : resumed.id;
		}

		@Implementation
		protected Activity getActivity(String id) {
			Child child = children.get(id);
			return child == null ? null : child.controller.get();
		}

		@Implementation
		protected void dispatchCreate(Bundle state) {
			// Only the group level changes; children are launched later by startActivity.
			curState = CREATED;
		}

		@Implementation
		protected Bundle saveInstanceState() {
			return null;
		}

		@Implementation
		protected void dispatchResume() {
			curState = RESUMED;
			// Only the current child follows resume and pause; the other tabs stay STARTED or
			// lower.
			if (resumed != null) {
				moveTo(resumed, RESUMED);
			}
		}

		@Implementation
		protected void dispatchPause(boolean finishing) {
			curState = STARTED;
			if (resumed != null) {
				moveTo(resumed, STARTED);
			}
		}

		@Implementation
		protected void dispatchStop() {
			curState = CREATED;
			// Stop reaches every child, not only the current one.
			for (Child child : children.values()) {
				moveTo(child, CREATED);
			}
		}

		@Implementation
		protected java.util.HashMap<String, Object> dispatchRetainNonConfigurationInstance() {
			return null;
		}

		@Implementation
		protected void removeAllActivities() {
			dispatchDestroy(true);
		}

		@Implementation
		protected void dispatchDestroy(boolean finishing) {
			// A copy is iterated because destroy removes entries from children, which would break
			// an iterator over the map itself.
			List<Child> all = new ArrayList<Child>(children.values());
			for (Child child : all) {
				destroy(child);
			}
		}
	}
}

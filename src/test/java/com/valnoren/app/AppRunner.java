package com.valnoren.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.AbsListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.valnoren.backend.Backend;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTabHost;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

/** What the tests share: the backend stand-in, a clean state, and running the app until it answers. */
public abstract class AppRunner {
	protected Backend backend;

	@Before
	public void startBackend() throws Exception {
		// Each test gets a reset backend, so accounts, passwords and sign-ups changed by one test
		// do not reach the next.
		backend = Backend.start();
		backend.reset();
	}

	protected static Context context() {
		return RuntimeEnvironment.getApplication();
	}

	protected static void login(int userId) {
		// commit writes synchronously, so a screen started next reads the new id. Passing 0 logs
		// out.
		context().getSharedPreferences("userId", 0).edit().putInt("id", userId).commit();
	}

	/** Runs the main looper until the condition holds, for at most ten seconds. */
	protected static void until(Callable<Boolean> condition) throws Exception {
		// The condition is checked after every idle, so a condition that already holds returns
		// after one pass without sleeping.
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			// Network replies are posted to the main looper. Idling runs them, so without this the
			// condition never changes.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			// The deadline is checked after the condition, so a condition that holds at the
			// deadline still passes.
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("the app did not get there in time");
			}
			Thread.sleep(10);
		}
	}

	protected static <T extends Activity> T start(Class<T> type, Intent intent) {
		// setup takes the activity through create, start and resume until it is visible.
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Starts the activity the given one has just asked for. */
	@SuppressWarnings("unchecked")
	protected static <T extends Activity> T follow(Activity from, Class<T> type) {
		Intent next = shadowOf(from).getNextStartedActivity();
		// A missing intent is reported as "got null" rather than throwing NullPointerException.
		if (next == null || !type.getName().equals(next.getComponent().getClassName())) {
			throw new AssertionError("expected " + type.getSimpleName() + " to start, got " + next);
		}
		return start(type, next);
	}

	/** Every text the view tree shows, one a line. */
	protected static String texts(View view) {
		StringBuilder out = new StringBuilder();
		collect(view, out, 0, false);
		return out.toString();
	}

	static void collect(View view, StringBuilder out, int depth, boolean tree) {
		// A view that is not visible is skipped together with all its children.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// Views without text add no line, but their children are still walked.
		String text = view instanceof TextView ? ((TextView) view).getText().toString() : "";
		if (tree) {
			// Indents two spaces per level: at depth 2 that is four spaces. The new char array is
			// zero-filled, and the zeros become spaces.
			out.append(new String(new char[depth * 2]).replace('\0', ' ')).append(view.getClass().getSimpleName());
			if (view.getId() != View.NO_ID) {
				out.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
			}
			out.append(text.isEmpty() ? "" : " \"" + text + "\"").append('\n');
		} else if (!text.isEmpty()) {
			out.append(text).append('\n');
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), out, depth + 1, tree);
			}
		}
	}

	/** What a pull up (more) or down (again) on a pull-to-refresh view sets off. */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	protected static void pull(PullToRefreshBase view, boolean up) throws Exception {
		// Reads the library's private listener field. The cast fails unless the view was given an
		// OnRefreshListener2.
		Field field = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
		field.setAccessible(true);
		PullToRefreshBase.OnRefreshListener2 listener = (PullToRefreshBase.OnRefreshListener2) field.get(view);
		if (up) {
			listener.onPullUpToRefresh(view);
		} else {
			listener.onPullDownToRefresh(view);
		}
	}

	protected static String toast() {
		// Returns the latest toast of the whole test, so a check may see an earlier toast until
		// the expected one is shown.
		return ShadowToast.getTextOfLatestToast();
	}

	/** Shows a tab fragment in a plain activity, as the tab host shows it. */
	protected static <T extends Fragment> T host(T fragment) {
		FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
		// The fragment's view exists when this returns, because the transaction is run at once.
		activity.getSupportFragmentManager().executePendingTransactions();
		return fragment;
	}

	/** Rebuilds a hosted fragment's view, as a tab that is left and shown again does. */
	protected static void rebuild(Fragment fragment) {
		android.support.v4.app.FragmentManager manager = fragment.getFragmentManager();
		// detach drops the view but keeps the fragment instance, and attach builds a fresh view,
		// as switching tabs does.
		manager.beginTransaction().detach(fragment).commit();
		manager.executePendingTransactions();
		manager.beginTransaction().attach(fragment).commit();
		manager.executePendingTransactions();
	}

	/** Ends a hosted fragment, as closing the tabs does. */
	protected static void close(Fragment fragment) {
		android.support.v4.app.FragmentManager manager = fragment.getFragmentManager();
		manager.beginTransaction().remove(fragment).commit();
		manager.executePendingTransactions();
	}

	/** The banner rotation threads of that tab fragment's kind, waiting for their next turn. */
	protected static long rotations(Class<? extends Fragment> type) {
		// Only threads that are sleeping are counted, so a rotation thread caught between turns is
		// missed. Callers therefore compare inside until.
		return Thread.getAllStackTraces().values().stream().map(java.util.Arrays::toString)
				.filter(stack -> stack.contains(type.getName() + "$") && stack.contains("sleep")).count();
	}

	/** Scrolls a list to its last row and lets it come to rest, as a user's fling does. */
	protected static void scrollToEnd(AbsListView list) throws Exception {
		// No window lays the list out, so it is measured and laid out at 720x1000 before its
		// private scroll listener is told the scroll came to rest.
		list.setSelection(list.getCount() - 1);
		list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 720, 1000);
		Field field = AbsListView.class.getDeclaredField("mOnScrollListener");
		field.setAccessible(true);
		((AbsListView.OnScrollListener) field.get(list)).onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
	}

	/** The intent a tab host puts in the tab of that tag. */
	protected static Intent tabIntent(TabHost host, String tag) {
		return ((ShadowTabHost.ShadowTabSpec) Shadow.extract(shadowOf(host).getSpecByTag(tag))).getContentAsIntent();
	}

	/** The screen an activity has just asked for, by class name. */
	protected static String next(Activity from) {
		// peek leaves the intent queued, so a later getNextStartedActivity still sees it.
		Intent next = shadowOf(from).peekNextStartedActivity();
		return next == null || next.getComponent() == null ? null : next.getComponent().getClassName();
	}

	/** A tap: a touch down and up on one spot. */
	protected static void tap(View view) {
		long now = SystemClock.uptimeMillis();
		// Both events land at (50, 50), with the up 50 ms after the down.
		view.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 50, 50, 0));
		view.onTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 50, 50, 0));
	}

	protected static int rows(AbsListView list) {
		return list.getAdapter() == null ? 0 : list.getAdapter().getCount();
	}

	/** Every text the dialog on top shows. */
	protected static String dialogText() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		return dialog == null ? "" : texts(dialog.getWindow().getDecorView());
	}

	/** The next screen any part of the app asked for. */
	protected static Intent started() {
		// Each call takes one intent off the app-wide queue, so repeated calls return successive
		// starts.
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}
}

/*
 * Drives the app screen by screen from the logo. It waits out the logo's delay, follows each
 * started activity into a newly built one, and after each step prints the screen's texts, list
 * rows, page or video address. Each entry of taps acts on the first ListView found in the current
 * screen. Row numbers are counted after the header rows, and only a row tap moves on to another
 * screen.
 */
package com.u9.zhiwudazhanjiangshi;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.u9.zhiwudazhanjiangshi.activity.LogoActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

/**
 * The app's start (see README): launches LogoActivity in Robolectric as a phone does, against the
 * web API stand-in, and prints each screen it reaches and what it shows. -Dtaps lists what to do
 * next, in turn: a row's number taps that row, "pull" pulls the list down from its top, "bottom"
 * scrolls to its last row, "back" taps the back button.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart extends WithApi {

	@Test
	public void start() throws Exception {
		Activity screen = show(Robolectric.buildActivity(LogoActivity.class).setup().get());
		// Two seconds of main-looper time lets the logo's delayed start of the next screen fire.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
		screen = next(screen);
		// An empty property gives one empty entry, which the last branch skips.
		for (String tap : System.getProperty("taps", "").split(",")) {
			ListView list = list(screen.getWindow().getDecorView());
			if (tap.equals("back")) {
				screen.findViewById(R.id.btnLeft).performClick();
				System.out.println(screen.isFinishing() ? "(closed)" : "(still open)");
			} else if (tap.equals("pull")) {
				// Scrolls to the top first, so the touch starts where a pull is recognised.
				list.setSelection(0);
				shadowOf(Looper.getMainLooper()).idle();
				for (int action : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP }) {
					// Down at y 100, then move and up at y 400: a 300-pixel pull.
					list.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, 100,
							action == MotionEvent.ACTION_DOWN ? 100 : 400, 0));
				}
				show(screen);
			} else if (tap.equals("bottom")) {
				list.setSelection(list.getCount() - 1);
				shadowOf(Looper.getMainLooper()).idle();
				((AbsListView.OnScrollListener) list).onScrollStateChanged(list,
						AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
				show(screen);
			} else if (!tap.isEmpty()) {
				// Offset by the header rows, so 0 is the first data row in both pull lists and
				// plain lists.
				int position = Integer.parseInt(tap) + list.getHeaderViewsCount();
				View row = list.getAdapter().getView(position, null, list);
				// Rows with their own click handler open screens themselves; other rows go through
				// the list's item click.
				if (!row.performClick()) {
					list.performItemClick(row, position, position);
				}
				screen = next(screen);
			}
		}
	}

	@SuppressWarnings("unchecked")
	private Activity next(Activity from) throws ClassNotFoundException {
		// Takes the intent the screen started and builds that activity with it, as the system
		// would.
		Intent intent = shadowOf(from).getNextStartedActivity();
		Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		return show(Robolectric.buildActivity(screen, intent).setup().get());
	}

	private Activity show(Activity screen) {
		// Idles first so the results of background tasks reach the views before printing.
		shadowOf(Looper.getMainLooper()).idle();
		System.out.println("== " + screen.getClass().getSimpleName());
		print(screen.getWindow().getDecorView());
		return screen;
	}

	private ListView list(View view) {
		if (view instanceof ListView) {
			return (ListView) view;
		}
		// Searches depth-first and returns the first ListView found.
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			ListView list = list(((ViewGroup) view).getChildAt(i));
			if (list != null) {
				return list;
			}
		}
		return null;
	}

	private void print(View view) {
		if (view instanceof ListView) {
			ListView list = (ListView) view;
			// Rows are rebuilt from the adapter starting after the header rows, so rows off screen
			// are printed too.
			for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount(); i++) {
				System.out.println("[" + (i - list.getHeaderViewsCount()) + "]" + text(list.getAdapter().getView(i, null, list)));
			}
		} else if (view instanceof WebView) {
			ShadowWebView.LoadDataWithBaseURL page = shadowOf((WebView) view).getLastLoadDataWithBaseURL();
			// Prints (empty) when nothing was ever loaded into the page.
			System.out.println("page: " + (page == null ? "(empty)" : page.data));
		} else if (view instanceof VideoView) {
			System.out.println("playing: " + shadowOf((VideoView) view).getVideoURIString());
		} else if (view instanceof TextView) {
			System.out.println(text(view));
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}

	/** The texts that a row shows, in order. */
	private String text(View view) {
		// Collects texts depth-first, each one prefixed with a space.
		String text = view instanceof TextView ? " " + ((TextView) view).getText() : "";
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			text += text(((ViewGroup) view).getChildAt(i));
		}
		return text;
	}
}

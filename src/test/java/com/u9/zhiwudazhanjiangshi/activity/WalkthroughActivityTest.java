/*
 * Exercises the walkthrough list against the stub server: the title chosen by the ids extra,
 * paging on reaching the last row, pull-to-refresh, offline and failed loads, and row taps. The
 * helpers act like a user on the PullToRefreshListView. reachBottom selects the last row and
 * reports an idle scroll, and pull drags 300 pixels down from the top. Both idle the main looper
 * so a task's result is applied before the asserts. Counts include the header, so a page of three
 * rows gives 4.
 */
package com.u9.zhiwudazhanjiangshi.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

import com.u9.zhiwudazhanjiangshi.R;
import com.u9.zhiwudazhanjiangshi.WithApi;
import com.u9.zhiwudazhanjiangshi.view.PullToRefreshListView;

import java.net.InetAddress;
import java.net.ServerSocket;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WalkthroughActivityTest extends WithApi {

	private WalkthroughActivity open(String ids) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), WalkthroughActivity.class).putExtra("ids", ids);
		return Robolectric.buildActivity(WalkthroughActivity.class, intent).setup().get();
	}

	private PullToRefreshListView list(WalkthroughActivity activity) {
		return (PullToRefreshListView) activity.findViewById(R.id.lvWalkthrough);
	}

	/** The row at position, as the list's adapter binds it (position 0 is the header). */
	private View row(WalkthroughActivity activity, int position) {
		return list(activity).getAdapter().getView(position, null, list(activity));
	}

	private String rowTitle(WalkthroughActivity activity, int position) {
		return ((TextView) row(activity, position).findViewById(R.id.tvTitle)).getText().toString();
	}

	private void reachBottom(PullToRefreshListView list) {
		list.setSelection(list.getCount() - 1);
		shadowOf(Looper.getMainLooper()).idle();
		// Reported by hand, then idled again so the appended page is in the adapter.
		list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void touch(PullToRefreshListView list, int action, float y) {
		list.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, 100, y, 0));
	}

	private void pull(PullToRefreshListView list) {
		list.setSelection(0);
		shadowOf(Looper.getMainLooper()).idle();
		touch(list, MotionEvent.ACTION_DOWN, 100);
		touch(list, MotionEvent.ACTION_MOVE, 400);
		touch(list, MotionEvent.ACTION_UP, 400);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void titleFollowsTheListAndPageOneShows() {
		WalkthroughActivity videos = open("1296");
		assertEquals(videos.getString(R.string.video_title),
				((TextView) videos.findViewById(R.id.tvTitle)).getText().toString());
		// The header plus page one's three rows.
		assertEquals(4, list(videos).getCount());
		assertEquals("第1关 通关视频", rowTitle(videos, 1));
		WalkthroughActivity articles = open("1297");
		assertEquals(articles.getString(R.string.article_title),
				((TextView) articles.findViewById(R.id.tvTitle)).getText().toString());
	}

	@Test
	public void reachingTheLastRowAppendsPagesUntilTheServerHasNoMore() {
		WalkthroughActivity articles = open("1297");
		PullToRefreshListView list = list(articles);
		reachBottom(list);
		// Page two adds two rows to the header and page one's three.
		assertEquals(6, list.getCount());
		assertEquals("第4关 图文攻略", rowTitle(articles, 4));
		reachBottom(list);
		// The third request asks for page three, whose answer has status 0, so nothing is added.
		assertEquals(3, requests);
		reachBottom(list);
		// After an empty page, reaching the bottom starts no further request.
		assertEquals(3, requests);
		assertEquals(6, list.getCount());
	}

	@Test
	public void pullingDownPastTheHeaderReloadsPageOne() {
		WalkthroughActivity articles = open("1297");
		PullToRefreshListView list = list(articles);
		reachBottom(list);
		// The second reach uses up the pages before the pull.
		reachBottom(list);
		list.setSelection(0);
		shadowOf(Looper.getMainLooper()).idle();
		TextView tips = (TextView) list.findViewById(R.id.head_tipsTextView);
		touch(list, MotionEvent.ACTION_DOWN, 100);
		// A 20-pixel pull is short of the header's height, so the tip still says pull.
		touch(list, MotionEvent.ACTION_MOVE, 120);
		assertEquals(articles.getString(R.string.pull_to_refresh_pull_label), tips.getText().toString());
		// 300 pixels passes the header's height, so the tip switches to release.
		touch(list, MotionEvent.ACTION_MOVE, 400);
		assertEquals(articles.getString(R.string.pull_to_refresh_release_label), tips.getText().toString());
		touch(list, MotionEvent.ACTION_UP, 400);
		shadowOf(Looper.getMainLooper()).idle();
		// Only page one again: the header plus three rows.
		assertEquals(4, list.getCount());
		// Three requests before the pull, and one more for the reload.
		assertEquals(4, requests);
		assertEquals(articles.getString(R.string.pull_to_refresh_pull_label), tips.getText().toString());
		reachBottom(list);
		// Paging starts again from page two after the reload.
		assertEquals(6, list.getCount());
	}

	@Test
	public void anOfflineOrFailedLoadEndsThePullAndSkipsNoPage() throws Exception {
		WalkthroughActivity articles = open("1297");
		PullToRefreshListView list = list(articles);
		TextView tips = (TextView) list.findViewById(R.id.head_tipsTextView);
		ConnectivityManager connectivity = articles.getSystemService(ConnectivityManager.class);
		NetworkInfo network = connectivity.getActiveNetworkInfo();
		// With no active network, the pull must still end with the header back at rest.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		pull(list);
		assertEquals(articles.getString(R.string.pull_to_refresh_pull_label), tips.getText().toString());
		// This reach happens offline and must not use up a page.
		reachBottom(list);
		shadowOf(connectivity).setActiveNetworkInfo(network);
		String port = System.getProperty("http.proxyPort");
		// A port that was bound and closed at once has no listener, so requests through the proxy
		// fail to connect.
		ServerSocket closed = new ServerSocket(0, 0, InetAddress.getLoopbackAddress());
		closed.close();
		System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
		reachBottom(list);
		// The proxy points back at the server; the failed reach must not have moved the page on.
		System.setProperty("http.proxyPort", port);
		reachBottom(list);
		// The header, page one and page two: neither the offline reach nor the failed reach
		// skipped a page.
		assertEquals(6, list.getCount());
		assertEquals("第4关 图文攻略", rowTitle(articles, 4));
		// A reload that fails must still leave REFRESHING.
		System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
		pull(list);
		assertEquals(articles.getString(R.string.pull_to_refresh_pull_label), tips.getText().toString());
	}

	@Test
	public void withNoNetworkTheListToastsAndAsksNothing() {
		// The network is turned off before the screen opens.
		shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class))
				.setActiveNetworkInfo(null);
		WalkthroughActivity articles = open("1297");
		assertEquals(articles.getString(R.string.NoSignalException), ShadowToast.getTextOfLatestToast());
		// No task ran, and only the header is left in the list.
		assertEquals(0, requests);
		assertEquals(1, list(articles).getCount());
	}

	@Test
	public void rowsOpenThePlayerOrTheArticleAndBackCloses() {
		WalkthroughActivity videos = open("1296");
		// Position 2 is the second data row, after the header.
		row(videos, 2).performClick();
		Intent player = shadowOf(videos).getNextStartedActivity();
		assertEquals(PlayerActivity.class.getName(), player.getComponent().getClassName());
		assertEquals("http://api.example/video/3002.mp4", player.getStringExtra("url"));
		WalkthroughActivity articles = open("1297");
		row(articles, 2).performClick();
		Intent details = shadowOf(articles).getNextStartedActivity();
		assertEquals(DetailsActivity.class.getName(), details.getComponent().getClassName());
		assertEquals("2002", details.getStringExtra("id"));
		// The back button is wired in findView and simply finishes the screen.
		articles.findViewById(R.id.btnLeft).performClick();
		assertTrue(articles.isFinishing());
	}
}

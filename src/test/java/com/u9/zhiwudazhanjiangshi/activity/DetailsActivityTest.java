/*
 * Opens the details screen for an id, as the walkthrough list would, and checks what reaches its
 * WebView. A known id shows the server's content; an answer whose status is not 1 leaves the page
 * with nothing loaded.
 */
package com.u9.zhiwudazhanjiangshi.activity;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.u9.zhiwudazhanjiangshi.R;
import com.u9.zhiwudazhanjiangshi.WithApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DetailsActivityTest extends WithApi {

	private DetailsActivity open(String id) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailsActivity.class).putExtra("id", id);
		// setup runs onCreate, whose task finishes before this returns under WithApi.
		return Robolectric.buildActivity(DetailsActivity.class, intent).setup().get();
	}

	@Test
	public void showsTheArticlesContentAndBackCloses() {
		DetailsActivity details = open("2003");
		WebView webView = (WebView) details.findViewById(R.id.webView);
		assertTrue(shadowOf(webView).getLastLoadDataWithBaseURL().data.contains("<h1>第3关</h1>"));
		details.findViewById(R.id.btnLeft).performClick();
		assertTrue(details.isFinishing());
	}

	@Test
	public void unknownIdLeavesThePageEmpty() {
		DetailsActivity details = open("9999");
		// No load call was made at all, which is different from an empty page.
		assertNull(shadowOf((WebView) details.findViewById(R.id.webView)).getLastLoadDataWithBaseURL());
	}
}

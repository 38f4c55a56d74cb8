/*
 * Shows one article's HTML. onCreate reads the id extra and starts a background task that asks the
 * web API for that page. When the answer has status 1, its content goes into the WebView. A failed
 * request, any other status or bad JSON leaves the page untouched, and the back button closes the
 * screen.
 */
package com.u9.zhiwudazhanjiangshi.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.u9.zhiwudazhanjiangshi.R;
import com.u9.zhiwudazhanjiangshi.SystemException;
import com.u9.zhiwudazhanjiangshi.helper.BusinessHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class DetailsActivity extends BaseActivity implements View.OnClickListener {

	private WebView webView;
	/**
	 * Set only from the task's result, just before fillData reads it.
	 */
	private String content;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.web);
		findView();
		// findView has to run before this so the WebView exists when the task finishes.
		new GetDetailsTask().execute(getIntent().getStringExtra("id"));
	}

	@Override
	public void findView() {
		((TextView) findViewById(R.id.tvTitle)).setText(R.string.details_title);
		findViewById(R.id.btnLeft).setOnClickListener(this);
		webView = (WebView) findViewById(R.id.webView);
	}

	@Override
	public void fillData() {
		webView.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
	}

	@Override
	public void onClick(View v) {
		finish();
	}

	private class GetDetailsTask extends AsyncTask<String, Void, JSONObject> {

		@Override
		protected JSONObject doInBackground(String... ids) {
			try {
				// Runs off the main thread; a SystemException becomes null, which onPostExecute
				// treats as nothing to show.
				return new BusinessHelper().webPage(ids[0]);
			} catch (SystemException e) {
				e.printStackTrace();
				return null;
			}
		}

		@Override
		protected void onPostExecute(JSONObject result) {
			try {
				// A JSONException from a missing data or content field is only printed, so the
				// page stays empty.
				if (result != null && result.getInt("status") == 1) {
					content = result.getJSONObject("data").getString("content");
					fillData();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
}

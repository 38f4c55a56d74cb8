/*
 * Lists the menu of walkthrough lists and opens the tapped one. With a network up, a background
 * task fetches the menu using the cid and home_id string resources, turns its data array into
 * beans and fills the adapter with their titles. Without a network, onCreate only shows a toast.
 * homeList and the adapter rows keep the same order, so a tapped position picks the bean whose id
 * goes to WalkthroughActivity.
 */
package com.u9.zhiwudazhanjiangshi.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.u9.zhiwudazhanjiangshi.R;
import com.u9.zhiwudazhanjiangshi.SystemException;
import com.u9.zhiwudazhanjiangshi.bean.DetailsBean;
import com.u9.zhiwudazhanjiangshi.helper.BusinessHelper;
import com.u9.zhiwudazhanjiangshi.util.NetUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	private ListView lvHome;
	/**
	 * Starts empty, so until the answer arrives there are no rows to tap.
	 */
	private List<DetailsBean> homeList = new ArrayList<DetailsBean>();
	private ArrayAdapter<String> homeAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home);
		findView();
		if (NetUtil.checkNet(this)) {
			new GetHomeTask().execute();
		} else {
			Toast.makeText(this, getString(R.string.NoSignalException), Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void findView() {
		lvHome = (ListView) findViewById(R.id.lvHome);
		// The adapter is given only a layout, so home_item must be a bare TextView for
		// ArrayAdapter to fill.
		homeAdapter = new ArrayAdapter<String>(this, R.layout.home_item);
		lvHome.setAdapter(homeAdapter);
		lvHome.setOnItemClickListener(this);
	}

	@Override
	public void fillData() {
		// Cleared first so a second fill replaces the rows instead of adding to them.
		homeAdapter.clear();
		for (DetailsBean bean : homeList) {
			homeAdapter.add(bean.getTitle());
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(this, WalkthroughActivity.class);
		// The position indexes homeList directly because this ListView has no header rows.
		intent.putExtra("ids", homeList.get(position).getId());
		startActivity(intent);
	}

	private class GetHomeTask extends AsyncTask<Void, Void, JSONObject> {

		@Override
		protected JSONObject doInBackground(Void... params) {
			try {
				return new BusinessHelper().homeList(getString(R.string.cid), getString(R.string.home_id));
			} catch (SystemException e) {
				e.printStackTrace();
				return null;
			}
		}

		@Override
		protected void onPostExecute(JSONObject result) {
			try {
				if (result != null && result.getInt("status") == 1) {
					// Replaces the list as a whole; a JSONException here leaves the old list and
					// its rows as they were.
					homeList = DetailsBean.detailsBean(result.getJSONArray("data"));
					fillData();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
}

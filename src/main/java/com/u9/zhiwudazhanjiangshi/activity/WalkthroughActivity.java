/*
 * Shows a paged list of video or article entries for the category passed in the "ids" extra. The
 * list is pulled down to reload and scrolled to the bottom to load more. onCreate builds the views
 * and asks for page 1. requestData sets pi and starts a GetWalkthroughTask, which copies pi when
 * it is made and, back on the UI thread, replaces or extends walkList, the same list WalkAdapter
 * shows. The adapter binds each row and opens PlayerActivity or DetailsActivity depending on
 * whether ids equals walkthrough_id.
 */
package com.u9.zhiwudazhanjiangshi.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.u9.zhiwudazhanjiangshi.R;
import com.u9.zhiwudazhanjiangshi.SystemException;
import com.u9.zhiwudazhanjiangshi.bean.DetailsBean;
import com.u9.zhiwudazhanjiangshi.helper.BusinessHelper;
import com.u9.zhiwudazhanjiangshi.util.NetUtil;
import com.u9.zhiwudazhanjiangshi.view.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class WalkthroughActivity extends BaseActivity implements View.OnClickListener {

	private TextView tvTitle;

	private List<DetailsBean> walkList;
	private PullToRefreshListView lvWalkthrough;
	private WalkAdapter walkAdapter;
	private DisplayImageOptions mOptions;
	/**
	 * Set once the server answers with a status other than 1; after that, reaching the bottom no
	 * longer requests further pages until a pull reloads page 1.
	 */
	private boolean noMorePages = false;
	/**
	 * 1-based page number sent as "pi"; page 1 replaces the list and any higher page is appended.
	 * When a request fails it goes back to the page before, so the next one asks again.
	 */
	private int pi = 1;
	private String ids;
	private Button btnLeft;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.walkthrough);
		// Read before findView, which picks the title from it; it is also sent with every request
		// and checked on every row click.
		ids = getIntent().getStringExtra("ids");
		// Both the loading stub and an empty image URI show default_bg; images are cached in
		// memory and on disc and decoded as RGB_565, two bytes per pixel.
		mOptions = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.default_bg)
				.showImageForEmptyUri(R.drawable.default_bg).cacheInMemory()
				.cacheOnDisc().bitmapConfig(Bitmap.Config.RGB_565).build();
		// findView must come first: when offline, requestData ends the list's refresh, which needs
		// lvWalkthrough to be set.
		findView();
		requestData(1);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
	    case R.id.btnLeft:
	    	finish();
			break;

		default:
			break;
		}
	}
	
	private void requestData(int page) {
		if (NetUtil.checkNet(WalkthroughActivity.this)) {
			// pi is set before the task is created because the task copies pi into its page field
			// while it is being constructed.
			pi = page;
			new GetWalkthroughTask().execute();
		} else {
			// With no network nothing is fetched and pi keeps its old value, but the refresh is
			// still ended so the list is not left waiting.
			Toast.makeText(
					WalkthroughActivity.this,
					getResources().getString(R.string.NoSignalException),
					Toast.LENGTH_SHORT).show();
			lvWalkthrough.onRefreshComplete();
		}
		
	}


	@Override
	public void findView() {
		tvTitle = (TextView) findViewById(R.id.tvTitle);
		
		// walkthrough_id marks the video list; any other ids get the article title.
		if(ids.equals(getString(R.string.walkthrough_id))){
			tvTitle.setText(getString(R.string.video_title));
		}else{
			tvTitle.setText(getString(R.string.article_title));
		}
		lvWalkthrough = (PullToRefreshListView) findViewById(R.id.lvWalkthrough);
		walkList = new ArrayList<DetailsBean>();
		walkAdapter = new WalkAdapter(walkList);
		lvWalkthrough.setAdapter(walkAdapter);
		lvWalkthrough.setVerticalScrollBarEnabled(true);
		// refreshListener is a field initializer, so it is already built by the time onCreate
		// reaches this line.
		lvWalkthrough.setonRefreshListener(refreshListener);
		btnLeft = (Button) findViewById(R.id.btnLeft);
		btnLeft.setOnClickListener(this);
	}
	
	/**分页监听器*/
		PullToRefreshListView.OnRefreshListener refreshListener = new PullToRefreshListView.OnRefreshListener() {
			public void onRefresh() {
				// A pull starts over: clearing noMorePages lets paging resume, and page 1 replaces
				// the rows when it arrives.
				noMorePages = false;
				requestData(1);
			}

			public void onBottom() {
				if (!noMorePages) {
					// Asks for the page after pi; e.g. with pages 1 and 2 loaded, pi is 2 and this
					// requests page 3.
					requestData(pi + 1);
				}
			}
		};
	
	// 获取网络的任务
		private class GetWalkthroughTask extends AsyncTask<Void, Void, JSONObject> {
			private Context context;
			/** The page asked for, taken when the task is made, so later requests don't change it. */
			private final int page = pi;

			/**
			 * Runs off the UI thread, with a new BusinessHelper built for each request.
			 */
			@Override
			protected JSONObject doInBackground(Void... params) {
				// Stays null when the request throws SystemException; onPostExecute then only
				// ends the refresh and gives the page back, so the list keeps its rows.
				JSONObject jsonObject = null;
				try {
					BusinessHelper businessHelper = new BusinessHelper();
					jsonObject = businessHelper.walkthroughList(ids, getString(R.string.cid), page);
				} catch (SystemException e) {
					e.printStackTrace();
				}
				return jsonObject;
			}

			@Override
			protected void onPostExecute(final JSONObject result) {
				super.onPostExecute(result);
				// The refresh ends before any other check, so the list leaves its loading state on
				// success, on a null reply and on bad JSON alike.
				lvWalkthrough.onRefreshComplete();
				if (result != null) {
					try {
						// The reply carries an int "status" and, on status 1, a "data" array that
						// DetailsBean.detailsBean turns into beans; on JSONException neither
						// walkList nor noMorePages changes.
						int status = result.getInt("status");
						if (status == 1) {
							List<DetailsBean> sBeans = DetailsBean
									.detailsBean(result.getJSONArray("data"));
							// later pages are appended to the first one
							if (page == 1) {
								walkList.clear();
							}
							walkList.addAll(sBeans);
							walkAdapter.notifyDataSetChanged();
						} else {
                             noMorePages = true;
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					// E.g. page 3 fails while pi is 3: pi becomes 2, so the next bottom event asks
					// for 3 again; if a pull has meanwhile set pi to 1, Math.min(1, 2) keeps it at
					// 1.
					pi = Math.min(pi, page - 1);
				}
			}
		}
	
		private class WalkAdapter extends BaseAdapter {
	
			/**
			 * This is the same list object as walkList, so the task's clear and addAll appear here
			 * after notifyDataSetChanged.
			 */
			private List<DetailsBean> beans;
	
			public WalkAdapter(List<DetailsBean> beans) {
				this.beans = beans;
			}
	
			@Override
			public int getCount() {
				return beans.size();
			}
	
			@Override
			public Object getItem(int position) {
				return beans.get(position);
			}
	
			@Override
			public long getItemId(int position) {
				return position;
			}
	
			@Override
			public View getView(final int position, View convertView,
					ViewGroup viewGroup) {
				final ViewHolder viewHolder;
				// Rows are recycled: a view is inflated and its children cached in a ViewHolder
				// tag only when convertView is null.
				if (convertView == null) {
					viewHolder = new ViewHolder();
					convertView = getLayoutInflater().inflate(R.layout.details_item,
							null);
					viewHolder.llUrl = (LinearLayout) convertView.findViewById(R.id.llUrl);
					viewHolder.imgItem = (ImageView) convertView
							.findViewById(R.id.imgItem);
					viewHolder.tvIntro = (TextView) convertView
							.findViewById(R.id.tvIntro);
					viewHolder.tvTitle = (TextView) convertView.findViewById(R.id.tvTitle);
					convertView.setTag(viewHolder);
				} else {
					viewHolder = (ViewHolder) convertView.getTag();
				}
				DetailsBean bean = beans.get(position);
				ImageLoader.getInstance().displayImage(bean.getImg(),
						viewHolder.imgItem, mOptions);
				viewHolder.tvTitle.setText(bean.getTitle());
				viewHolder.tvIntro.setText(bean.getIntro());
				// In the video list (walkthrough_id) a tap opens PlayerActivity and passes getMY_time as
				// "url"; any other ids open DetailsActivity with the item id.
				if (ids.equals(getString(R.string.walkthrough_id))) {
					// A listener is set on every bind, not only at inflation, because a recycled
					// row would otherwise open the item it showed before.
					viewHolder.llUrl.setOnClickListener(new View.OnClickListener(){
						@Override
						public void onClick(View v){	
							Intent wintent = new Intent();
							wintent.putExtra("url", beans.get(position).getMY_time());
							wintent.setClass(WalkthroughActivity.this,PlayerActivity.class);
							startActivity(wintent);
						}
					});
				} else {
					viewHolder.llUrl.setOnClickListener(new View.OnClickListener(){
						@Override
						public void onClick(View v){	
							Intent wintent = new Intent();
							wintent.putExtra("id", beans.get(position).getId());
							wintent.setClass(WalkthroughActivity.this, DetailsActivity.class);
							startActivity(wintent);
						}
					});
				}
				return convertView;
			}
	
			/**
			 * Holds a row's child views so reused rows skip findViewById.
			 */
			class ViewHolder {
				LinearLayout llUrl;
				ImageView imgItem;
				TextView tvTitle;
				TextView tvIntro;
			}
		}

	/**
	 * Left empty; rows arrive through requestData instead.
	 */
	@Override
	public void fillData() {
	}

}

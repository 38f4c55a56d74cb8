/*
 * Turns each object of a JSON array into a bean, keeping the array's order, and gives read-only
 * access to its fields.
 */
package com.u9.zhiwudazhanjiangshi.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One row of a list.ashx answer.
 */
public class DetailsBean {

	private String id;
	private String title;
	private String intro;
	private String img;
	/** The address of a video row's video. */
	private String MY_time;

	/**
	 * optString gives an empty string for a missing field, so only an entry that is not an object
	 * raises JSONException. An empty array gives an empty list.
	 */
	public static List<DetailsBean> detailsBean(JSONArray array) throws JSONException {
		List<DetailsBean> beans = new ArrayList<DetailsBean>();
		for (int i = 0; i < array.length(); i++) {
			JSONObject object = array.getJSONObject(i);
			DetailsBean bean = new DetailsBean();
			bean.id = object.optString("id");
			bean.title = object.optString("title");
			bean.intro = object.optString("intro");
			bean.img = object.optString("img");
			bean.MY_time = object.optString("MY_time");
			beans.add(bean);
		}
		return beans;
	}

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getIntro() {
		return intro;
	}

	public String getImg() {
		return img;
	}

	public String getMY_time() {
		return MY_time;
	}
}

/*
 * Builds GET requests against one base URL and returns each reply parsed as a JSON object, passing
 * on SystemException from the HTTP layer. homeList, walkthroughList and downloadList hit list.ashx
 * with cid and ids; the latter two add the page pi, and downloadList also adds t=2. webPage
 * fetches details.ashx by id.
 */
package com.u9.zhiwudazhanjiangshi.helper;

import com.u9.zhiwudazhanjiangshi.SystemException;
import com.u9.zhiwudazhanjiangshi.internet.HttpClient;
import com.u9.zhiwudazhanjiangshi.internet.PostParameter;

import org.json.JSONObject;

public class BusinessHelper {

	private static final String BASE_URL = "http://api.example/";
	/**
	 * Each helper owns its own HttpClient; WalkthroughActivity makes a new helper for every
	 * request.
	 */
	HttpClient httpClient = new HttpClient();

	/**
	 *列表
	 * @param cid
	 * @return
	 * @throws SystemException
	 * 
	 * 
	 */
	public JSONObject homeList(String cid,String ids) throws SystemException {
		return httpClient
				.get(BASE_URL + "list.ashx",
						new PostParameter[] {
								new PostParameter("cid", cid),
								new PostParameter("ids", ids)
								})
				.asJSONObject();
	}

	/**
	 * 内容
	 * @param ids
	 * @param pi
	 * @return
	 * @throws SystemException
	 */
	public JSONObject walkthroughList(String ids,String cid,int pi) throws SystemException {
		// Takes ids before cid, the reverse of homeList, so callers must pass them in this order.
		return httpClient
				.get(BASE_URL + "list.ashx",
						new PostParameter[] {
								new PostParameter("cid", cid),
								new PostParameter("pi", pi),
								new PostParameter("ids", ids)
								})
				.asJSONObject();
	}
	
	/**
	 * 下载
	 * @param ids
	 * @param cid
	 * @param pi
	 * @return
	 * @throws SystemException
	 */
	public JSONObject downloadList(String ids,String cid,int pi) throws SystemException {
		// Same request as walkthroughList plus t=2.
		return httpClient
				.get(BASE_URL + "list.ashx",
						new PostParameter[] {
								new PostParameter("cid", cid),
								new PostParameter("pi", pi),
								new PostParameter("ids", ids),
								new PostParameter("t", 2)
								})
				.asJSONObject();
	}
	
	/**
	 * 根据id返回网页内容
	 * @param id
	 * @return
	 * @throws SystemException
	 */
	public JSONObject webPage(String id) throws SystemException {
		return httpClient
				.get(BASE_URL + "details.ashx",
						new PostParameter[] {
								new PostParameter("id", id)
								})
				.asJSONObject();
	}
	
}

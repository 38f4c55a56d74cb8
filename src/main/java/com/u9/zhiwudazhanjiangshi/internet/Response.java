/*
 * Keeps an answer's body text and parses it on demand; text that is not a JSON object becomes a
 * SystemException carrying the body.
 */
package com.u9.zhiwudazhanjiangshi.internet;

import com.u9.zhiwudazhanjiangshi.SystemException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The body of a web API answer.
 */
public class Response {

	private final String body;

	Response(String body) {
		this.body = body;
	}

	public JSONObject asJSONObject() throws SystemException {
		try {
			return new JSONObject(body);
		} catch (JSONException e) {
			throw new SystemException(body, e);
		}
	}
}

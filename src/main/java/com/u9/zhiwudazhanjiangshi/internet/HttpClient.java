/*
 * Performs one GET per call and reads the whole body as UTF-8 text. Callers get either a Response
 * or a SystemException, never part of a body.
 */
package com.u9.zhiwudazhanjiangshi.internet;

import com.u9.zhiwudazhanjiangshi.SystemException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public class HttpClient {

	/**
	 * Sends a GET to url with the parameters as its query; any answer but 200 is an error.
	 */
	public Response get(String url, PostParameter[] params) throws SystemException {
		StringBuilder query = new StringBuilder();
		try {
			for (PostParameter param : params) {
				// The first parameter opens the query with ? and later ones join with &; names and
				// values are URL-encoded, so (cid, 1) then (page, 2) give ?cid=1&page=2.
				query.append(query.length() == 0 ? '?' : '&').append(URLEncoder.encode(param.name, "UTF-8"))
						.append('=').append(URLEncoder.encode(param.value, "UTF-8"));
			}
			HttpURLConnection connection = (HttpURLConnection) new URL(url + query).openConnection();
			try {
				// getResponseCode is where the connection is actually made, so an unreachable host
				// fails here as an IOException.
				if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
					throw new IOException("HTTP " + connection.getResponseCode());
				}
				InputStream in = connection.getInputStream();
				ByteArrayOutputStream body = new ByteArrayOutputStream();
				byte[] buffer = new byte[4096];
				// Reads until end of stream, up to 4096 bytes at a time.
				for (int n; (n = in.read(buffer)) != -1;) {
					body.write(buffer, 0, n);
				}
				return new Response(body.toString("UTF-8"));
			} finally {
				// Runs even when the status check or the read throws.
				connection.disconnect();
			}
		} catch (IOException e) {
			// The message is the full request address, query included.
			throw new SystemException(url + query, e);
		}
	}
}

/*
 * Calls BusinessHelper straight against the stub server without Android, checking each API call's
 * answer. It also checks that an unreachable server or a non-JSON answer becomes a
 * SystemException. The server starts once for the class, so the failure test, which redirects the
 * proxy port, must hand it back with api.use for the later tests.
 */
package com.u9.zhiwudazhanjiangshi.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;
import com.u9.zhiwudazhanjiangshi.SystemException;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import stub.ApiServer;

public class BusinessHelperTest {

	private static ApiServer api;
	private final BusinessHelper helper = new BusinessHelper();

	@BeforeClass
	public static void startApi() throws Exception {
		api = new ApiServer();
		api.use();
	}

	@AfterClass
	public static void stopApi() {
		api.stop();
	}

	@Test
	public void homeListGivesTheMenuOfLists() throws Exception {
		JSONObject menu = helper.homeList("1", "1290");
		assertEquals(1, menu.getInt("status"));
		assertEquals("1296", menu.getJSONArray("data").getJSONObject(0).getString("id"));
		assertEquals(2, menu.getJSONArray("data").length());
	}

	@Test
	public void walkthroughListGivesTheAskedPageThenNoMore() throws Exception {
		// Page two of list 1297 starts at id 2004 and holds two rows; page three answers status 0.
		JSONObject page2 = helper.walkthroughList("1297", "1", 2);
		assertEquals("2004", page2.getJSONArray("data").getJSONObject(0).getString("id"));
		assertEquals(2, page2.getJSONArray("data").length());
		assertEquals(0, helper.walkthroughList("1297", "1", 3).getInt("status"));
	}

	@Test
	public void downloadListAsksForDownloadRowsOnly() throws Exception {
		assertEquals(3, helper.downloadList("1299", "1", 1).getJSONArray("data").length());
		// A list that is not a download list answers status 0 instead of rows.
		assertEquals(0, helper.downloadList("1297", "1", 1).getInt("status"));
	}

	@Test
	public void webPageGivesTheItemsContent() throws Exception {
		assertTrue(helper.webPage("2001").getJSONObject("data").getString("content").contains("第1关"));
		assertEquals(0, helper.webPage("9999").getInt("status"));
	}

	@Test
	public void unreachableServerOrNonJsonAnswerRaisesSystemException() throws Exception {
		// A port that was bound and closed at once has no listener, so every call fails to
		// connect.
		ServerSocket closed = new ServerSocket(0, 0, InetAddress.getLoopbackAddress());
		closed.close();
		System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
		assertRaises();
		HttpServer html = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		// Answers 200 with a six-byte HTML body, which Response cannot parse as a JSON object.
		html.createContext("/", exchange -> {
			exchange.sendResponseHeaders(200, 6);
			exchange.getResponseBody().write("<html>".getBytes());
			exchange.close();
		});
		html.start();
		System.setProperty("http.proxyPort", String.valueOf(html.getAddress().getPort()));
		try {
			assertRaises();
		} finally {
			html.stop(0);
			// Points the proxy back at the stub server for the tests that follow, even if an
			// assert failed.
			api.use();
		}
	}

	/**
	 * Each of the four calls must raise, whether the connection fails or the body is not JSON.
	 */
	private void assertRaises() {
		assertThrows(SystemException.class, () -> helper.homeList("1", "1290"));
		assertThrows(SystemException.class, () -> helper.walkthroughList("1297", "1", 1));
		assertThrows(SystemException.class, () -> helper.downloadList("1299", "1", 1));
		assertThrows(SystemException.class, () -> helper.webPage("2001"));
	}
}

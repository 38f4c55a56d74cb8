/*
 * Gives each test a running stub API server and makes every AsyncTask run on the calling thread at
 * execute, so a screen's data is in place when setup returns. requests counts the tasks started.
 */
package com.u9.zhiwudazhanjiangshi;

import org.junit.After;
import org.junit.Before;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import stub.ApiServer;

/**
 * Starts the web API stand-in for each test and runs the app's background tasks as soon as they
 * are started; counts them in requests.
 */
public abstract class WithApi {

	protected int requests;
	private ApiServer api;

	@Before
	public void startApi() throws Exception {
		api = new ApiServer();
		api.use();
		ShadowPausedAsyncTask.overrideExecutor(task -> {
			requests++;
			task.run();
		});
	}

	@After
	public void stopApi() {
		api.stop();
	}
}

/*
 * Plays the video at the url extra as soon as the screen opens. findView must run before fillData,
 * which parses the extra and starts playback.
 */
package com.u9.zhiwudazhanjiangshi.activity;

import android.net.Uri;
import android.os.Bundle;
import android.widget.VideoView;

import com.u9.zhiwudazhanjiangshi.R;

public class PlayerActivity extends BaseActivity {

	private VideoView surfaceView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.player);
		findView();
		fillData();
	}

	@Override
	public void findView() {
		surfaceView = (VideoView) findViewById(R.id.surfaceView);
	}

	@Override
	public void fillData() {
		surfaceView.setVideoURI(Uri.parse(getIntent().getStringExtra("url")));
		surfaceView.start();
	}
}

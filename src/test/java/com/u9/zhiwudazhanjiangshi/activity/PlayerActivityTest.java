/*
 * Checks that the player takes the url extra as its video address and starts playback in onCreate,
 * with no network or API involved.
 */
package com.u9.zhiwudazhanjiangshi.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.VideoView;

import com.u9.zhiwudazhanjiangshi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowVideoView;

@RunWith(RobolectricTestRunner.class)
public class PlayerActivityTest {

	@Test
	public void playsTheVideoAtUrl() {
		// The address is only compared, so no server is needed behind it.
		String url = "http://api.example/video/3001.mp4";
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlayerActivity.class).putExtra("url", url);
		PlayerActivity player = Robolectric.buildActivity(PlayerActivity.class, intent).setup().get();
		ShadowVideoView video = shadowOf((VideoView) player.findViewById(R.id.surfaceView));
		assertEquals(url, video.getVideoURIString());
		assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
	}
}

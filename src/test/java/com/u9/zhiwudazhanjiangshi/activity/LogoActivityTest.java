/*
 * Checks the logo screen's timing without any API. After two seconds of main-looper time, it has
 * started the home screen and is finishing itself.
 */
package com.u9.zhiwudazhanjiangshi.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.u9.zhiwudazhanjiangshi.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LogoActivityTest {

	@Test
	public void logoGivesWayToHomeAfterTwoSeconds() {
		LogoActivity logo = Robolectric.buildActivity(LogoActivity.class).setup().get();
		assertNotNull(logo.findViewById(R.id.llLogo));
		// Advancing the looper clock runs the delayed start; without it no activity would have
		// been started yet.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
		assertEquals(HomeActivity.class.getName(),
				shadowOf(logo).getNextStartedActivity().getComponent().getClassName());
		assertTrue(logo.isFinishing());
	}
}

/*
 * Checks that the home menu shows the stub server's two lists and that tapping the second opens
 * WalkthroughActivity with that list's id as the ids extra.
 */
package com.u9.zhiwudazhanjiangshi.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.u9.zhiwudazhanjiangshi.R;
import com.u9.zhiwudazhanjiangshi.WithApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest extends WithApi {

	@Test
	public void menuListsTheListsAndATapOpensThatList() {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		ListView lvHome = (ListView) home.findViewById(R.id.lvHome);
		assertEquals(2, lvHome.getAdapter().getCount());
		assertEquals("图文攻略", lvHome.getAdapter().getItem(1));
		// Position 1 is the second row; the menu list has no header to offset.
		shadowOf(lvHome).performItemClick(1);
		Intent opened = shadowOf(home).getNextStartedActivity();
		assertEquals(WalkthroughActivity.class.getName(), opened.getComponent().getClassName());
		assertEquals("1297", opened.getStringExtra("ids"));
	}
}

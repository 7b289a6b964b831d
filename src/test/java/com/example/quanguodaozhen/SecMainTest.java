/*
 * Tests the main screen after login: its five bottom tabs and the back-key exit. Each tab press
 * must leave just its own fragment visible and its own label green, while the other labels turn
 * grey and the other fragments are hidden. Back must be pressed twice to leave. The second press
 * calls System.exit, which a temporary SecurityManager turns into an exception so the test process
 * survives.
 */
package com.example.quanguodaozhen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.widget.TextView;

import com.example.quanguodaozhen.Com.PublicMenu;

import java.security.Permission;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import support.ServerCase;

public class SecMainTest extends ServerCase {
	/**
	 * The selected tab's label colour; unselected labels are plain grey.
	 */
	private static final int GREEN = Color.argb(255, 25, 200, 133);
	/**
	 * TABS, TEXTS and tabs() share one order, so index t names the same tab in all three.
	 */
	private static final int[] TABS = { R.id.sec_home, R.id.sec_chakan, R.id.sec_yuyue, R.id.sec_me, R.id.sec_guahao };
	private static final int[] TEXTS = { R.id.sec_home_text, R.id.sec_chakan_text, R.id.sec_yuyue_text,
			R.id.sec_me_text, R.id.sec_guahao_text };

	private SecMain mainAfterLogin() {
		return Robolectric.buildActivity(SecMain.class, signIn("13800000001", "123456")).setup().get();
	}

	/**
	 * The fragments are held in static fields that SecMain fills; a tab not yet opened is still
	 * null.
	 */
	private static Fragment[] tabs() {
		return new Fragment[] { PublicMenu.newhome, PublicMenu.mTab2, PublicMenu.mTab3, PublicMenu.mTab4,
				PublicMenu.mTab5 };
	}

	/** Only tab i is shown in seccontent and highlighted. */
	private static void assertOnly(SecMain main, int i) {
		Fragment[] fragments = tabs();
		for (int t = 0; t < TABS.length; t++) {
			int colour = ((TextView) main.findViewById(TEXTS[t])).getCurrentTextColor();
			assertEquals(t == i ? GREEN : Color.GRAY, colour);
			// Null tabs have never been created, so they have no hidden state to check.
			if (fragments[t] != null) {
				assertEquals(t == i, !fragments[t].isHidden());
			}
		}
		// The selected fragment must sit in seccontent, not merely be visible.
		assertEquals(R.id.seccontent, ((android.view.View) fragments[i].getView().getParent()).getId());
	}

	@Test
	public void opensOnTheGuideTabAfterLogin() {
		SecMain main = mainAfterLogin();
		assertTrue(PublicMenu.newhome instanceof DaoZhen);
		assertOnly(main, 0);
	}

	@Test
	public void eachTabShowsItsFragmentAndHidesTheOthers() {
		SecMain main = mainAfterLogin();
		Class<?>[] kinds = { DaoZhen.class, Sec_LookJF.class, SecYuyue.class, SecMe.class, Sec_GuaHaoNew.class };
		// Tabs 0 and 3 are revisited, so fragments that already exist are shown again rather than
		// created anew.
		for (int i : new int[] { 1, 2, 3, 4, 0, 3 }) {
			main.findViewById(TABS[i]).performClick();
			host.Screen.idleUntil(() -> true);
			assertTrue(kinds[i].isInstance(tabs()[i]));
			assertOnly(main, i);
		}
	}

	@Test
	public void backTwiceWithinTwoSecondsCloses() throws Exception {
		SecMain main = mainAfterLogin();
		// the first press is consumed, so the system does not close the screen on it
		assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());

		// The current manager is kept so the finally block can restore it for other tests.
		SecurityManager before = System.getSecurityManager();
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}

			@Override
			public void checkPermission(Permission perm) {
			}
		});
		try {
			main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			fail("the second back press ends the process");
		} catch (SecurityException e) {
			// The second press exits with status 0.
			assertEquals("exit 0", e.getMessage());
		} finally {
			System.setSecurityManager(before);
		}
		// The screen is finished before the process exits.
		assertTrue(main.isFinishing());
	}
}

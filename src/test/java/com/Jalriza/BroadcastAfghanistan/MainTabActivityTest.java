/*
 * Drives the main tab screen through AppDriver and checks the tab bar and the exit dialog. The tab
 * bar's labels are read in order, and that order is also the index used by the clicks and
 * SwitchActivity calls below. The first test checks that Player refuses to open while nothing
 * plays. The second starts a stream and answers the exit dialog twice: cancelling keeps the player
 * state, and confirming stops it, clears its notification and finishes the activity.
 */
package com.Jalriza.BroadcastAfghanistan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.widget.GridView;
import android.widget.TextView;

import com.Jalriza.BroadcastAfghanistan.activity.MainTabActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainTabActivityTest {
	@Test
	public void tabBarShowsTheFourTabsAndNoPlayerUntilSomethingPlays() {
		MainTabActivity main = AppDriver.launch();
		GridView bar = main.findViewById(R.id.tab_gridview);
		String[] labels = { "Contents", "Favorites", "Recent", "Player" };
		for (int i = 0; i < labels.length; i++) {
			assertEquals(labels[i], ((TextView) bar.getChildAt(i)).getText().toString());
		}
		assertEquals("tab_contents", main.getTabHost().getCurrentTabTag());

		// Index 3 is Player; with no station chosen the click only shows a toast, and the current
		// tab stays Contents.
		shadowOf(bar).performItemClick(3);
		assertEquals("Nothing is playing", ShadowToast.getTextOfLatestToast());
		assertEquals("tab_contents", main.getTabHost().getCurrentTabTag());
		shadowOf(bar).performItemClick(1);
		assertEquals("tab_favorite", main.getTabHost().getCurrentTabTag());
	}

	@Test
	public void exitDialogStopsPlaybackAndCloses() {
		MainTabActivity main = AppDriver.launch();
		PlayerApplication player = AppDriver.play(main, "Kabul News");
		AppDriver.buffer();
		assertEquals(2, player.playerShowState);

		// Back is pressed from the Favorites tab (index 1) and the dialog is cancelled, so the
		// state must still be the 2 read after buffering.
		main.SwitchActivity(1);
		AppDriver.idle();
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AppDriver.answer(DialogInterface.BUTTON_NEGATIVE);
		assertEquals(2, player.playerShowState);

		// Menu on the Player tab (index 3) opens the same dialog; confirming it moves the state to
		// 4 and must leave no notification behind.
		main.SwitchActivity(3);
		AppDriver.idle();
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		AppDriver.answer(DialogInterface.BUTTON_POSITIVE);
		assertEquals(4, player.playerShowState);
		NotificationManager notifications = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
		assertEquals(0, shadowOf(notifications).getAllNotifications().size());
		assertTrue(main.isFinishing());
	}
}

package com.Jalriza.BroadcastAfghanistan;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.widget.ListView;

import com.Jalriza.BroadcastAfghanistan.activity.MainTabActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class FavoritesTest {
	/** Plays the station, then adds it with the player's favorite button and OK. */
	private static void addFromPlayer(MainTabActivity main, String title) {
		AppDriver.play(main, title);
		main.SwitchActivity(3);
		AppDriver.idle();
		main.getCurrentActivity().findViewById(R.id.ImageButtonFav).performClick();
		assertEquals(title + ": add to favorites?",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		AppDriver.answer(DialogInterface.BUTTON_POSITIVE);
	}

	@Test
	public void addingFromThePlayerKeepsOneRowEachAndTwentyAtMost() {
		MainTabActivity main = AppDriver.launch();
		ListView list = AppDriver.tab(main, 1);
		assertEquals(0, list.getAdapter().getCount());

		addFromPlayer(main, "Kabul News");
		addFromPlayer(main, "Herat Talk");
		addFromPlayer(main, "Kabul News");
		list = AppDriver.tab(main, 1);
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("Kabul News", AppDriver.row(list, 0));
		assertEquals("Herat Talk", AppDriver.row(list, 1));

		for (int i = 1; i <= 19; i++) {
			addFromPlayer(main, "Station " + i);
		}
		list = AppDriver.tab(main, 1);
		assertEquals(20, list.getAdapter().getCount());
		assertEquals("Station 19", AppDriver.row(list, 0));
		assertEquals("Kabul News", AppDriver.row(list, 19));
	}

	@Test
	public void rowsPlayOnTapAndDeleteOnLongPress() {
		MainTabActivity main = AppDriver.launch();
		addFromPlayer(main, "Kabul News");
		addFromPlayer(main, "Herat Talk");
		addFromPlayer(main, "Mazar Hits");
		PlayerApplication player = (PlayerApplication) main.getApplication();
		player.stop();

		ListView list = AppDriver.tab(main, 1);
		shadowOf(list).performItemClick(1);
		AppDriver.idle();
		assertEquals("tab_player", main.getTabHost().getCurrentTabTag());
		assertEquals("Herat Talk", player.getPlayingRadioItem().mTitle);
		assertEquals("http://127.0.0.1:8765/streams/silence.wav?s=Herat Talk", player.getPlayingRadioItem().mAccessurl);
		assertEquals(1, player.playerShowState);

		list = AppDriver.tab(main, 1);
		list.getOnItemLongClickListener().onItemLongClick(list, null, 1, 0);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		AppDriver.idle();
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("Kabul News", AppDriver.row(list, 1));

		list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		AppDriver.idle();
		assertEquals(0, list.getAdapter().getCount());
	}
}

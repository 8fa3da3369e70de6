/*
 * Checks the Recent tab, tab index 2, which lists played stations through NearestActivity. Playing
 * Kabul, Herat, then Kabul again yields two rows with the replayed Kabul on top, so a replay moves
 * a station up rather than adding a row. Clicking a row replays that station, opens the Player tab
 * and moves the station to the top.
 */
package com.Jalriza.BroadcastAfghanistan;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;

import com.Jalriza.BroadcastAfghanistan.activity.MainTabActivity;
import com.Jalriza.BroadcastAfghanistan.activity.NearestActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NearestTest {
	@Test
	public void recentTabListsPlayedStationsNewestFirstOnceEach() {
		MainTabActivity main = AppDriver.launch();
		ListView list = AppDriver.tab(main, 2);
		for (String title : new String[] { "Kabul News", "Herat Talk", "Kabul News" }) {
			AppDriver.play(main, title);
			AppDriver.buffer();
		}
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("Kabul News", AppDriver.row(list, 0));
		assertEquals("Herat Talk", AppDriver.row(list, 1));

		shadowOf(list).performItemClick(1);
		AppDriver.idle();
		assertEquals("tab_player", main.getTabHost().getCurrentTabTag());
		assertEquals("Herat Talk", ((PlayerApplication) main.getApplication()).getPlayingRadioItem().mTitle);
		assertEquals("Herat Talk", AppDriver.row(AppDriver.tab(main, 2), 0));
	}

	@Test
	public void recentListKeepsTheTwentyNewest() {
		MainTabActivity main = AppDriver.launch();
		for (int i = 1; i <= 21; i++) {
			// Recording 21 stations directly through NearestActivity.record must leave 20 rows,
			// with Station 21 first, Station 2 last and the oldest, Station 1, dropped.
			NearestActivity.record(main, AppDriver.station("Station " + i));
		}
		ListView list = AppDriver.tab(main, 2);
		assertEquals(20, list.getAdapter().getCount());
		assertEquals("Station 21", AppDriver.row(list, 0));
		assertEquals("Station 2", AppDriver.row(list, 19));
	}
}

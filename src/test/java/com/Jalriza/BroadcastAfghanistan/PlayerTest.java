/*
 * Checks the player screen against playback held in the shared PlayerApplication. Each test starts
 * a station with AppDriver, and most move to the Player tab (index 3). The controls helper reports
 * either the spinner or the drawable resource the play/pause button was built from. The tests
 * follow the screen from buffering through pause, resume and stop, then volume and back. They also
 * check the ongoing notification that reopens the Player tab, and a stream whose media info is
 * missing.
 */
package com.Jalriza.BroadcastAfghanistan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.AudioManager;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.Jalriza.BroadcastAfghanistan.activity.MainTabActivity;
import com.Jalriza.BroadcastAfghanistan.activity.PlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PlayerTest {
	/** Which of the play/pause button (with its picture) and the buffering spinner shows. */
	private static String controls(PlayerActivity screen) {
		View button = screen.findViewById(R.id.ImageButtonPlayPause);
		// While the spinner shows, the button's picture is not compared; "both" flags the button
		// showing alongside the spinner.
		if (screen.findViewById(R.id.progressBuffering).getVisibility() == View.VISIBLE) {
			return button.getVisibility() == View.VISIBLE ? "both" : "buffering";
		}
		// getCreatedFromResId reads which drawable resource the background came from, so any other
		// picture gives "?" and fails the assertion.
		int picture = shadowOf(button.getBackground()).getCreatedFromResId();
		return picture == R.drawable.pause ? "pause" : picture == R.drawable.play ? "play" : "?";
	}

	private static List<Notification> notifications(Context context) {
		return shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
	}

	@Test
	public void playerScreenFollowsPlayPauseResumeAndStop() {
		MainTabActivity main = AppDriver.launch();
		PlayerApplication player = AppDriver.play(main, "Kabul News");
		main.SwitchActivity(3);
		AppDriver.idle();
		PlayerActivity screen = (PlayerActivity) main.getCurrentActivity();
		assertEquals("buffering", controls(screen));
		TextView title = screen.findViewById(R.id.textTitleView1);
		assertEquals("Kabul News", title.getText().toString());
		// The title's first character must carry a ForegroundColorSpan of yellow, rgb(255, 255,
		// 0), so the title is styled text, not plain.
		ForegroundColorSpan[] colours = ((Spanned) title.getText()).getSpans(0, 1, ForegroundColorSpan.class);
		assertEquals(Color.rgb(255, 255, 0), colours[0].getForegroundColor());
		assertEquals("Kabul", ((TextView) screen.findViewById(R.id.textViewLocation)).getText().toString());
		assertEquals("Kabul News all day", ((TextView) screen.findViewById(R.id.textViewDes)).getText().toString());

		AppDriver.buffer();
		assertEquals("pause", controls(screen));
		// Once the stream has buffered exactly one notification is posted, and the stop below must
		// remove it.
		assertEquals(1, notifications(main).size());
		screen.findViewById(R.id.ImageButtonPlayPause).performClick();
		AppDriver.idle();
		assertEquals("play", controls(screen));
		// Pausing sets the state to 3; the second click resumes and must show the pause picture
		// again.
		assertEquals(3, player.playerShowState);
		screen.findViewById(R.id.ImageButtonPlayPause).performClick();
		AppDriver.idle();
		assertEquals("pause", controls(screen));
		screen.findViewById(R.id.ImageButtonStop).performClick();
		AppDriver.idle();
		assertEquals("play", controls(screen));
		assertEquals(4, player.playerShowState);
		assertEquals(0, notifications(main).size());

		((SeekBar) screen.findViewById(R.id.seekBarAudio)).setProgress(3);
		AudioManager audio = (AudioManager) screen.getSystemService(Context.AUDIO_SERVICE);
		assertEquals(3, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		screen.findViewById(R.id.ImageButtonBack).performClick();
		assertEquals("tab_contents", main.getTabHost().getCurrentTabTag());
	}

	@Test
	public void notificationOpensThePlayerTab() {
		MainTabActivity main = AppDriver.launch();
		AppDriver.play(main, "Herat Talk");
		AppDriver.buffer();
		Notification shown = notifications(main).get(0);
		assertEquals("Herat Talk", shown.extras.getString(Notification.EXTRA_TITLE));
		// The notification must be ongoing, so it cannot be swiped away while the station plays.
		assertTrue((shown.flags & Notification.FLAG_ONGOING_EVENT) != 0);

		// The intent saved in the content PendingIntent starts a fresh MainTabActivity, which must
		// open straight onto the Player tab.
		Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
		MainTabActivity opened = Robolectric.buildActivity(MainTabActivity.class, tap).setup().get();
		assertEquals("tab_player", opened.getTabHost().getCurrentTabTag());
	}

	@Test
	public void streamThatFailsEndsStopped() {
		MainTabActivity main = AppDriver.launch();
		// The provider is set after launch but before play, so the station's source gets no media
		// info and playback cannot start; the state ends at 4, the same value Stop gave in the
		// first test.
		ShadowMediaPlayer.setMediaInfoProvider(source -> null);
		PlayerApplication player = AppDriver.play(main, "Gone FM");
		AppDriver.buffer();
		assertEquals(4, player.playerShowState);
	}
}

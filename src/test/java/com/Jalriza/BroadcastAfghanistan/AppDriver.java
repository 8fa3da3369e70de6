package com.Jalriza.BroadcastAfghanistan;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.Jalriza.BroadcastAfghanistan.activity.MainTabActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;

/** Drives the app in the tests: the host's part (MediaPlayer plays any stream) and a few looks. */
final class AppDriver {
	private AppDriver() {
	}

	/** Starts the app on its tab screen; a stream takes a second to buffer. */
	static MainTabActivity launch() {
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3600000, 1000));
		// A phone's touch screen: only views focusable in touch mode take focus.
		ShadowInstrumentation.getInstrumentation().setInTouchMode(true);
		MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
		idle();
		return main;
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Lets a started stream finish buffering. */
	static void buffer() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
	}

	static RadioItem station(String title) {
		return new RadioItem("7", title, "http://127.0.0.1:8765/streams/silence.wav?s=" + title,
				"logos/news.png", "News", "Kabul", "Kabul", title + " all day", "Dari", "64k");
	}

	/** Starts the station as the lists do; it buffers until buffer(). */
	static PlayerApplication play(MainTabActivity main, String title) {
		PlayerApplication player = (PlayerApplication) main.getApplication();
		player.setPlayingRadioItem(station(title));
		player.play();
		return player;
	}

	/** Opens tab 1 or 2 and gives the list it shows. */
	static ListView tab(MainTabActivity main, int index) {
		main.SwitchActivity(index);
		idle();
		return list(main);
	}

	/** The list that the current tab's screen shows. */
	static ListView list(MainTabActivity main) {
		return find(main.getCurrentActivity().getWindow().getDecorView());
	}

	/** The title (or group name) that row i of the list shows. */
	static String row(ListView list, int i) {
		View row = list.getAdapter().getView(i, null, list);
		return ((TextView) row.findViewById(R.id.text)).getText().toString();
	}

	private static ListView find(View view) {
		if (view instanceof ListView) {
			return (ListView) view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				ListView found = find(((ViewGroup) view).getChildAt(i));
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** Taps the button (DialogInterface.BUTTON_*) of the dialog shown last. */
	static void answer(int button) {
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
		idle();
	}
}

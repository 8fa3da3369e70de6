package com.Jalriza.BroadcastAfghanistan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityGroup;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.view.KeyEvent;
import android.widget.ListView;
import android.widget.TextView;

import com.Jalriza.BroadcastAfghanistan.activity.ExpandListActivity;
import com.Jalriza.BroadcastAfghanistan.activity.MainTabActivity;
import com.Jalriza.BroadcastAfghanistan.activity.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.Socket;

@RunWith(RobolectricTestRunner.class)
public class DirectoryTest {
	/** Taps the welcome screen and waits (10 s at most) for the fetch to end. */
	private static ActivityGroup tapWelcome(MainTabActivity main) throws InterruptedException {
		ActivityGroup group = (ActivityGroup) main.getCurrentActivity();
		group.getCurrentActivity().findViewById(R.id.LinearLayoutHello).performClick();
		for (int i = 0; i < 200 && group.getCurrentActivity() instanceof WelcomeActivity
				&& ShadowToast.getLatestToast() == null; i++) {
			Thread.sleep(50);
			AppDriver.idle();
		}
		return group;
	}

	@Test
	public void tappingTheWelcomeScreenListsTheServedDirectory() throws Exception {
		// The directory stand-in, on the port that the directory_url setting names.
		int port = Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.directory_url)).getPort();
		Process server = new ProcessBuilder("python3", "-m", "http.server", Integer.toString(port),
				"--bind", "127.0.0.1", "--directory", "stubs/directory").redirectErrorStream(true)
				.redirectOutput(new File("target/directory-server.log")).start();
		try {
			for (int i = 0; i < 100; i++) {
				try (Socket probe = new Socket("127.0.0.1", port)) {
					break;
				} catch (java.io.IOException notYet) {
					Thread.sleep(100);
				}
			}
			MainTabActivity main = AppDriver.launch();
			ActivityGroup group = tapWelcome(main);
			assertTrue(group.getCurrentActivity() instanceof ExpandListActivity);
			ListView list = AppDriver.list(main);
			String[] rows = { "News", "Kabul News", "Herat Talk", "Music", "Kandahar Music", "Mazar Hits", "Jalalabad Culture" };
			assertEquals(rows.length, list.getAdapter().getCount());
			for (int i = 0; i < rows.length; i++) {
				assertEquals(rows[i], AppDriver.row(list, i));
			}
			assertEquals("128k", ((TextView) list.getAdapter().getView(4, null, list).findViewById(R.id.labCount)).getText().toString());
			assertTrue(!list.getAdapter().isEnabled(3) && list.getAdapter().isEnabled(4));

			shadowOf(list).performItemClick(4);
			AppDriver.idle();
			assertEquals("tab_player", main.getTabHost().getCurrentTabTag());
			PlayerApplication player = (PlayerApplication) main.getApplication();
			assertEquals("Kandahar Music", player.getPlayingRadioItem().mTitle);
			assertEquals("Pashto", player.getPlayingRadioItem().mStreamingLang);
			assertEquals(1, player.playerShowState);

			main.SwitchActivity(0);
			AppDriver.idle();
			main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			assertEquals("Exit", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
		} finally {
			server.destroy();
			server.waitFor();
		}
	}

	@Test
	public void failedFetchToastsAndKeepsTheWelcomeScreen() throws Exception {
		MainTabActivity main = AppDriver.launch();
		ActivityGroup group = tapWelcome(main);
		assertEquals("No network connection", ShadowToast.getTextOfLatestToast());
		assertTrue(group.getCurrentActivity() instanceof WelcomeActivity);
		assertNotNull(group.getCurrentActivity().findViewById(R.id.LinearLayoutHello));
	}

	@Test
	public void welcomeScreenWarnsWithoutNetwork() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
		MainTabActivity main = AppDriver.launch();
		TextView network = ((ActivityGroup) main.getCurrentActivity()).getCurrentActivity().findViewById(R.id.network);
		assertEquals("No network connection", network.getText().toString());
	}
}

package com.Jalriza.BroadcastAfghanistan;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;

import com.Jalriza.BroadcastAfghanistan.activity.NearestActivity;
import com.Jalriza.BroadcastAfghanistan.notification.NotificationExtend;

/**
 * The app's player: it streams the playing station and tells the screens of each change by the
 * broadcast "player_control_action", whose extra "player_extra_name" is
 * "update_radio_message", "buffering", "playing", "paused" or "stopped".
 */
public class PlayerApplication extends Application {
	/** The now-playing notification; MainTabActivity sets it. */
	public static NotificationExtend notification;
	/** The music stream's volume, as the player's volume bar shows it. */
	public int voi;
	/** 1 buffering, 2 playing, 3 paused, 4 stopped. */
	public int playerShowState = 4;

	private RadioItem playingRadioItem;
	private MediaPlayer mediaPlayer;

	public RadioItem getPlayingRadioItem() {
		return playingRadioItem;
	}

	/** Makes radioItem the playing station; the next play() streams it. */
	public void setPlayingRadioItem(RadioItem radioItem) {
		if (radioItem != playingRadioItem) {
			release();
		}
		playingRadioItem = radioItem;
		send("update_radio_message");
	}

	/** Resumes a paused stream, else streams the playing station from its access URL. */
	public void play() {
		if (mediaPlayer != null && playerShowState == 3) {
			mediaPlayer.start();
			setState(2, "playing");
			return;
		}
		if (playingRadioItem == null) {
			return;
		}
		release();
		mediaPlayer = new MediaPlayer();
		mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
		mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				mp.start();
				setState(2, "playing");
				notification.showNotification(playingRadioItem);
			}
		});
		mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				stop();
				return true;
			}
		});
		mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				stop();
			}
		});
		setState(1, "buffering");
		NearestActivity.record(this, playingRadioItem);
		try {
			mediaPlayer.setDataSource(playingRadioItem.mAccessurl);
			mediaPlayer.prepareAsync();
		} catch (Exception e) {
			stop();
		}
	}

	public void pause() {
		if (mediaPlayer != null && playerShowState == 2) {
			mediaPlayer.pause();
			setState(3, "paused");
		}
	}

	public void stop() {
		release();
		setState(4, "stopped");
		notification.cancelNotification();
	}

	/** Stops playing before the app closes; stop() also removes the notification. */
	public void exit() {
		stop();
	}

	/** Sets the music stream's volume. */
	public void SetVoiceVolume(int volume) {
		AudioManager am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		am.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
		voi = volume;
	}

	private void release() {
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}

	private void setState(int state, String name) {
		playerShowState = state;
		send(name);
	}

	private void send(String name) {
		Intent intent = new Intent("player_control_action");
		intent.putExtra("player_extra_name", name);
		sendBroadcast(intent);
	}
}

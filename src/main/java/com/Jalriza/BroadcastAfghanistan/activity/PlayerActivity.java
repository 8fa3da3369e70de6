/*
 * Shows the station the application object reports as playing, mirrors its playback state in a
 * buffering spinner and a play/pause button, and keeps a seek bar in step with the music stream
 * volume. Playback changes come in as "player_control_action" broadcasts, which the receiver turns
 * into message codes 7 to 11 for the handler, and the handler redraws the views. onCreate must run
 * first: it looks up the views, registers the receiver and creates the ad manager that every click
 * handler uses. The favorite button saves the station to a local table through a dialog that
 * opens, and on every exit closes, its own DB and cursor.
 */
package com.Jalriza.BroadcastAfghanistan.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.Jalriza.BroadcastAfghanistan.PlayerApplication;
import com.Jalriza.BroadcastAfghanistan.R;
import com.Jalriza.BroadcastAfghanistan.RadioItem;
import com.Jalriza.BroadcastAfghanistan.ad.LYAdManager;
import com.Jalriza.BroadcastAfghanistan.database.ToDoDBSave;

import java.io.InputStream;

public class PlayerActivity extends Activity {

	/**
	 * Set in onCreate so other screens can reach the live instance without holding a reference.
	 */
	public static PlayerActivity instance = null;

	private PlayerApplication mPlayer;
	private ImageView mLogo;
	private TextView mTextTitle;
	private TextView mLocation;
	private TextView mGenre;
	private TextView mDes;
	private ImageButton mBackButton;
	private ImageButton mFavButton;
	private Button mPlayPauseBtn;
	private Button mStopBtn;
	private ProgressBar mBuffering;
	private SpannableStringBuilder sb;
	private SeekBar mAudioSeekBar;
	private AudioManager am;
	private TextView networkState;

	/**
	 * Cap on saved favorites: with 20 rows already stored, one row is deleted before the insert,
	 * so the count stays at 20.
	 */
	protected static final int maximum = 20;
	private ToDoDBSave myToDoDB;
	private Cursor myCursor;
	/**
	 * Row id queued for deleteTodo; 0 means nothing is queued, and deleteTodo resets it to 0 after
	 * each delete.
	 */
	private int _id;

	/**
	 * Built without a looper argument while the activity is created on the main thread, so every
	 * code is handled there, after onReceive returns.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			updateRadioControl(msg.what);
		}
	};
	/**
	 * Maps the extra to a code: update_radio_message 7, buffering 8, playing 9, paused 10, stopped
	 * 11; any other action or extra is ignored.
	 */
	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("player_control_action")) {
				String str = intent
						.getStringExtra("player_extra_name");
				if (str.equals("update_radio_message")) {
					Message message = handler.obtainMessage();
					message.what = 7;
					handler.sendMessage(message);
				} else if (str.equals("buffering")) {
					Message message = handler.obtainMessage();
					message.what = 8;
					handler.sendMessage(message);
				} else if (str.equals("playing")) {
					Message message = handler.obtainMessage();
					message.what = 9;
					handler.sendMessage(message);
				} else if (str.equals("paused")) {
					Message message = handler.obtainMessage();
					message.what = 10;
					handler.sendMessage(message);
				} else if (str.equals("stopped")) {
					Message message = handler.obtainMessage();
					message.what = 11;
					handler.sendMessage(message);
				}
			}
		}
	};
	private LYAdManager qzAdManager;

	/**
	 * Called last in onCreate; the click handlers call qzAdManager and can't run before onCreate
	 * returns, so it is set by then.
	 */
	private void addPoster() {
		qzAdManager = new LYAdManager();
		qzAdManager.initAd_am(this);
	}

	private void destoryPoster() {
		qzAdManager.destoryAd_am();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		setContentView(R.layout.radioplay);

		networkState = (TextView) findViewById(R.id.network);
		networkState.setTextColor(Color.WHITE);
		instance = this;

		// Registered before the views are looked up; this is harmless because queued handler
		// messages run only after onCreate has returned on the main thread.
		registerBoradcastReceiver();
		myToDoDB = new ToDoDBSave(this);
		mPlayer = (PlayerApplication) getApplicationContext();
		mAudioSeekBar = (SeekBar) findViewById(R.id.seekBarAudio);

		am = (AudioManager) PlayerActivity.this
				.getSystemService(Context.AUDIO_SERVICE);
		// 最大音量
		mAudioSeekBar.setMax(am.getStreamMaxVolume(AudioManager.STREAM_MUSIC));

		// The bar's range is the stream's own maximum, so a progress value can be passed straight
		// to setStreamVolume.
		mAudioSeekBar.setOnSeekBarChangeListener(new SetSeekBar());

		// 得到该应用的当前声音
		refreshVolumeBar();

		// When the music stream is muted, the player is given volume 5 and the bar is reset from
		// mPlayer.voi, not from the AudioManager.
		if (getVoiceVolume() == 0) {
			mPlayer.SetVoiceVolume(5);
			mAudioSeekBar.setProgress(mPlayer.voi);
		}

		mLogo = (ImageView) findViewById(R.id.imageViewLogo);
		mTextTitle = (TextView) findViewById(R.id.textTitleView1);
		// A TextView only scrolls a marquee while it is selected.
		mTextTitle.setSelected(true);
		mLocation = (TextView) findViewById(R.id.textViewLocation);
		mGenre = (TextView) findViewById(R.id.textViewGenre);
		mDes = (TextView) findViewById(R.id.textViewDes);
		mBackButton = (ImageButton) findViewById(R.id.ImageButtonBack);
		mFavButton = (ImageButton) findViewById(R.id.ImageButtonFav);

		mBackButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				qzAdManager.showAd_amF();
				MainTabActivity.instance
						.SwitchActivity(0);
			}
		});
		mFavButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				qzAdManager.showAd_amF();
				showAddFavoriteDialog();
			}
		});

		mBuffering = (ProgressBar) findViewById(R.id.progressBuffering);
		// Buffering is the default look; the playerShowState block below replaces it for states 2
		// to 4.
		mBuffering.setVisibility(View.VISIBLE);
		mPlayPauseBtn = (Button) findViewById(R.id.ImageButtonPlayPause);
		mStopBtn = (Button) findViewById(R.id.ImageButtonStop);

		mPlayPauseBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				qzAdManager.showAd_amF();

				// State 2 gets pause; states 3 and 4 get play; state 1 and any other value leave
				// the tap with no effect on playback.
				switch (mPlayer.playerShowState) {
				case 2:
					mPlayer.pause();
					break;
				case 3:
					mPlayer.play();
					break;
				case 4:
					mPlayer.play();
					break;
				default:
					break;
				}
			}
		});
		mStopBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				qzAdManager.showAd_amF();
				mPlayer.stop();
			}
		});

		// Broadcasts sent before this activity existed were never received, so the current state
		// is copied from the application once, with the same looks that codes 8 to 11 give later.
		if (mPlayer.playerShowState == 1) {
			mBuffering.setVisibility(View.VISIBLE);
			mPlayPauseBtn.setVisibility(View.INVISIBLE);
		} else if (mPlayer.playerShowState == 2) {
			mPlayPauseBtn.setBackgroundResource(R.drawable.pause);
			mBuffering.setVisibility(View.INVISIBLE);
			mPlayPauseBtn.setVisibility(View.VISIBLE);
		} else if (mPlayer.playerShowState == 3) {

			mPlayPauseBtn.setBackgroundResource(R.drawable.play);
			mBuffering.setVisibility(View.INVISIBLE);
			mPlayPauseBtn.setVisibility(View.VISIBLE);
		} else if (mPlayer.playerShowState == 4) {

			mPlayPauseBtn.setBackgroundResource(R.drawable.play);
			mBuffering.setVisibility(View.INVISIBLE);
			mPlayPauseBtn.setVisibility(View.VISIBLE);
		}
		updateRadioMessage();
		addPoster();
	}

	/**
	 * With no playing item the views keep whatever they show. For a title such as "ABCDEFG"
	 * (length 7), characters 0 to 4 are yellow and 4 to 7 white; a title of 4 characters or fewer
	 * is all white. The whole title is bold.
	 */
	private void updateRadioMessage() {
		RadioItem radioItem = mPlayer.getPlayingRadioItem();
		if (radioItem != null) {

			sb = new SpannableStringBuilder(radioItem.mTitle);
			ForegroundColorSpan fcs = new ForegroundColorSpan(Color.YELLOW);
			ForegroundColorSpan fcs1 = new ForegroundColorSpan(Color.WHITE);
			StyleSpan bss = new StyleSpan(android.graphics.Typeface.BOLD);

			if (sb.length() > 4) {
				sb.setSpan(fcs, 0, 4,
						Spannable.SPAN_INCLUSIVE_INCLUSIVE);
				sb.setSpan(bss, 0, sb.length(),
						Spannable.SPAN_INCLUSIVE_INCLUSIVE);
				sb.setSpan(fcs1, 4, sb.length(),
						Spannable.SPAN_INCLUSIVE_INCLUSIVE);
			} else {
				sb.setSpan(bss, 0, sb.length(),
						Spannable.SPAN_INCLUSIVE_INCLUSIVE);
				sb.setSpan(fcs1, 0, sb.length(),
						Spannable.SPAN_INCLUSIVE_INCLUSIVE);
			}
			mTextTitle.setText(sb);
			mLocation.setText(radioItem.mLocationName);
			mGenre.setText(radioItem.mGenreName);
			mDes.setText(radioItem.mDescription);
			try {
				AssetManager asm = getAssets();
				// mIcon is read as a path inside the app's assets; any failure to open or decode
				// it falls back to the s0 drawable.
				InputStream is = asm.open(radioItem.mIcon);
				mLogo.setImageBitmap(BitmapFactory.decodeStream(is));
				is.close();

			} catch (Exception e) {
				mLogo.setImageBitmap(null);
				mLogo.setBackgroundResource(R.drawable.s0);
			}
		}
	}

	/**
	 * Code 7 sits in its own if, so a refresh of the text never changes the controls; 8 to 11 then
	 * choose among spinner, pause and play.
	 */
	private void updateRadioControl(int playerState) {
		if (playerState == 7) {
			updateRadioMessage();
		}
		if (playerState == 8) {
			mBuffering.setVisibility(View.VISIBLE);
			mPlayPauseBtn.setVisibility(View.INVISIBLE);
		} else if (playerState == 9) {
			mPlayPauseBtn.setBackgroundResource(R.drawable.pause);
			mBuffering.setVisibility(View.INVISIBLE);
			mPlayPauseBtn.setVisibility(View.VISIBLE);
		} else if (playerState == 10) {

			mPlayPauseBtn.setBackgroundResource(R.drawable.play);
			mBuffering.setVisibility(View.INVISIBLE);
			mPlayPauseBtn.setVisibility(View.VISIBLE);
		} else if (playerState == 11) {

			mPlayPauseBtn.setBackgroundResource(R.drawable.play);
			mBuffering.setVisibility(View.INVISIBLE);
			mPlayPauseBtn.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 取得该应用的当前音量值
	 */
	private int getVoiceVolume() {
		// Fetches the AudioManager again on each call and stores it in am, which onKeyDown also
		// uses.
		am = (AudioManager) PlayerActivity.this
				.getSystemService(Context.AUDIO_SERVICE);
		return am.getStreamVolume(AudioManager.STREAM_MUSIC);
	}

	public void registerBoradcastReceiver() {
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction("player_control_action");
		// Sent by this app alone; from target SDK 34 on, Android wants that declared.
		registerReceiver(mBroadcastReceiver, myIntentFilter, RECEIVER_NOT_EXPORTED);
	}

	/**
	 * 刷新音量条
	 */
	private void refreshVolumeBar() {
		// When setProgress moves the bar, SetSeekBar.onProgressChanged fires and writes that same
		// value back to the stream.
		mPlayer.voi = getVoiceVolume();
		mAudioSeekBar.setProgress(mPlayer.voi);
	}

	// 设置SeekBar
	class SetSeekBar implements SeekBar.OnSeekBarChangeListener {
		// 开始拖动SeekBar时
		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {

		}

		// 手停止拖动的时候调用
		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {

		}

		// 当改变SeekBar的时候调用
		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {
			// fromUser is ignored, so moves made in code also set the stream volume. Flag 0
			// changes it without showing the system volume panel.
			am = (AudioManager) PlayerActivity.this
					.getSystemService(Context.AUDIO_SERVICE);

			mPlayer.voi = progress;
			am.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = true;
		// The volume keys change the music volume here, showing the system's volume panel, and are
		// consumed, so the bar is refreshed after the change.
		if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
			am.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER,
					AudioManager.FLAG_SHOW_UI);
			refreshVolumeBar();
			return true;
		} else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
			am.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE,
					AudioManager.FLAG_SHOW_UI);
			refreshVolumeBar();
			return true;
		} else if (keyCode == KeyEvent.KEYCODE_BACK) {

			// Back doesn't close this screen; the tab host shows its exit dialog instead.
			MainTabActivity.instance.showExitDialog();
			return true;
		}
		// Menu 键同样弹出退出对话框
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			MainTabActivity.instance.showExitDialog();
		} else {
			// Handled stays true only for Menu, which opens the same exit dialog; every other key
			// goes to the default handling.
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}

	@Override
	protected void onDestroy() {
		// Matches the registration in onCreate.
		unregisterReceiver(mBroadcastReceiver);
		myCursor = null;
		myToDoDB = null;
		destoryPoster();
		super.onDestroy();
	}

	/**
	 * Opens the DB and a cursor for each dialog. Both buttons close them, and so does cancelling
	 * the dialog with the back key or a touch outside it.
	 */
	private void showAddFavoriteDialog() {
		RadioItem radioItem = mPlayer.getPlayingRadioItem();

		if (radioItem != null) {
			// A new DB helper and cursor replace the fields each time the dialog opens; the
			// handlers below close whichever ones are current.
			myToDoDB = new ToDoDBSave(this);
			myCursor = myToDoDB.select();

			// Built on getParent(), the activity that hosts this one.
			AlertDialog.Builder builder = new AlertDialog.Builder(getParent());
			builder.setMessage(radioItem.mTitle
					+ getResources()
							.getString(R.string.addtofav_dialog_message));
			builder.setTitle(null);
			builder.setPositiveButton(R.string.addtofav_dialog_positive,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Must run before the closes, since it reads and requeries myCursor
							// and writes through myToDoDB.
							addItemToFavorite(radioItem);
							myCursor.close();
							myToDoDB.close();
							dialog.dismiss();
							qzAdManager.showAd_amF();
						}
					});

			builder.setNegativeButton(R.string.addtofav_dialog_negative,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							myCursor.close();
							myToDoDB.close();
							dialog.dismiss();
							qzAdManager.showAd_amF();
						}
					});
			builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					myCursor.close();
					myToDoDB.close();
				}
			});
			AlertDialog dialog = builder.create();
			dialog.show();
		}
	}

	/**
	 * Runs only inside the confirm button, after the dialog has opened the DB and cursor, so
	 * myToDoDB and myCursor are already set; that cursor is closed and a fresh one taken. Any row
	 * with the same title and access URL is deleted first, so re-adding a station never leaves a
	 * duplicate.
	 */
	private void addItemToFavorite(RadioItem radioItem) {
		// Title is column 1 and access URL column 4; the id in column 0 is what gets deleted.
		if (radioItem != null) {
			myCursor.close();
			myCursor = myToDoDB.select();
			String title;// 此变量用来存储选中列的内容即title中的内容
			String accessUrl;// 此变量用来存储选中列的内容即accessurl中的内容
			myCursor.moveToFirst();// 将游标移到第一条数据
			while (myCursor.isAfterLast() == false) {
				title = myCursor.getString(1);// 第零列为_id
				accessUrl = myCursor.getString(4);
				if ((radioItem.mTitle.equals(title) & radioItem.mAccessurl
						.equals(accessUrl))) {
					_id = myCursor.getInt(0);
					deleteTodo();
				}
				myCursor.moveToNext();
			}
			// Uses the count after the duplicate deletes, so re-adding a station already stored
			// does not also trigger this delete. The removed row is the one at moveToLast in
			// select()'s order.
			if (myCursor.getCount() >= maximum) {// 如果数据库中数量大于某个值
				myCursor.moveToLast();// 移到最后一条数据
				_id = myCursor.getInt(0);// 只取得_id
				deleteTodo();// 删除最后一条数据
			}
			myToDoDB.insert(radioItem.mTitle, radioItem.mIcon,
					radioItem.mBandWidth, radioItem.mAccessurl,
					radioItem.mLocationName, radioItem.mDescription,
					radioItem.mSid, radioItem.mGenreName,
					radioItem.mCityName,radioItem.mStreamingLang);
			myCursor.requery();
			_id = 0;
			// Announces the change so any screen listening for "update_fav_near_list" can refresh
			// its favorites.
			Intent mIntent = new Intent(
					"update_fav_near_list");
			mIntent.putExtra("update_fav_near_extra_name",
					"update_favorite_list");
			sendBroadcast(mIntent);
		}
	}

	private void deleteTodo() {//删除数据
		// Skips when no id is queued, so a call with _id still 0 deletes nothing.
		if (_id != 0) {
			myToDoDB.delete(_id);
			myCursor.requery();
			_id = 0;
		}
	}
}

package com.Jalriza.BroadcastAfghanistan.activity;

import android.app.Activity;
import android.media.AudioManager;
import android.os.Bundle;
import android.util.Log;
import android.util.Xml;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.Jalriza.BroadcastAfghanistan.PlayerApplication;
import com.Jalriza.BroadcastAfghanistan.R;
import com.Jalriza.BroadcastAfghanistan.RadioItem;
import com.Jalriza.BroadcastAfghanistan.net.HttpDataProgress;

import org.xmlpull.v1.XmlPullParser;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

/**
 * The fetched station directory as one list: each group's name as a header row, then its
 * stations. The document is a directory of group elements (attribute name), each holding
 * station elements whose attributes are RadioItem's fields without their "m".
 */
public class ExpandListActivity extends Activity {
	/** A group's name (String) or a station (RadioItem), in document order. */
	private final List<Object> rows = new ArrayList<Object>();
	private PlayerApplication mPlayer;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		mPlayer = (PlayerApplication) getApplicationContext();
		parse(getIntent().getStringExtra(HttpDataProgress.EXTRA_DATA));

		ListView list = new ListView(this);
		list.setCacheColorHint(0);
		list.setDivider(getResources().getDrawable(R.drawable.item_sepa));
		list.setAdapter(new DirectoryAdapter());
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				mPlayer.setPlayingRadioItem((RadioItem) rows.get(position));
				mPlayer.play();
				MainTabActivity.instance.SwitchActivity(3);
			}
		});
		setContentView(list);
	}

	private void parse(String document) {
		try {
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(new StringReader(document));
			for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
				if (event != XmlPullParser.START_TAG) {
					continue;
				}
				if (parser.getName().equals("group")) {
					rows.add(parser.getAttributeValue(null, "name"));
				} else if (parser.getName().equals("station")) {
					rows.add(new RadioItem(parser.getAttributeValue(null, "sid"),
							parser.getAttributeValue(null, "title"),
							parser.getAttributeValue(null, "accessurl"),
							parser.getAttributeValue(null, "icon"),
							parser.getAttributeValue(null, "genreName"),
							parser.getAttributeValue(null, "locationName"),
							parser.getAttributeValue(null, "cityName"),
							parser.getAttributeValue(null, "description"),
							parser.getAttributeValue(null, "streamingLang"),
							parser.getAttributeValue(null, "bandWidth")));
				}
			}
		} catch (Exception e) {
			Log.w("ExpandListActivity", "directory not read in full", e);
		}
	}

	class DirectoryAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return rows.size();
		}

		@Override
		public Object getItem(int position) {
			return rows.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public int getViewTypeCount() {
			return 2;
		}

		@Override
		public int getItemViewType(int position) {
			return rows.get(position) instanceof RadioItem ? 1 : 0;
		}

		@Override
		public boolean isEnabled(int position) {
			return getItemViewType(position) == 1;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Object row = rows.get(position);
			if (!(row instanceof RadioItem)) {
				if (convertView == null) {
					convertView = getLayoutInflater().inflate(R.layout.item_dir, parent, false);
				}
				((TextView) convertView).setText((String) row);
				return convertView;
			}
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.item_lev, parent, false);
			}
			RadioItem item = (RadioItem) row;
			FavoriteActivity.bindItem(ExpandListActivity.this, convertView, item.mTitle,
					item.mBandWidth, item.mDescription, item.mIcon);
			return convertView;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back and Menu open the host's exit dialog, as on the other tabs.
		if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_MENU) {
			MainTabActivity.instance.showExitDialog();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}

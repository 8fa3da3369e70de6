/*
 * Opening screen: it warns with a toast and a status line when no network is connected. A tap
 * anywhere on the main layout starts HttpDataProgress, passing the next screen to open, this
 * activity's parent and the root key from getRootUrl.
 */
package com.Jalriza.BroadcastAfghanistan.activity;

import android.app.Activity;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.Jalriza.BroadcastAfghanistan.R;
import com.Jalriza.BroadcastAfghanistan.net.CheckNet;
import com.Jalriza.BroadcastAfghanistan.net.HttpDataProgress;

public class WelcomeActivity extends Activity
{
	private TextView networkState;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setVolumeControlStream(AudioManager.STREAM_MUSIC);

		setContentView(R.layout.hello);
		networkState = (TextView) findViewById(R.id.network);
		// The warning is shown, but nothing stops the tap from starting the request while offline.
		if (!CheckNet.checkNetIsConnected(this)) {
			Toast.makeText(this,
					getResources().getString(R.string.toast_network_str2),
					Toast.LENGTH_LONG).show();
			networkState.setText(R.string.toast_network_str2);
		}
		networkState.setTextColor(Color.rgb(202, 196, 237));
		LinearLayout ll = (LinearLayout)findViewById(R.id.LinearLayoutHello);
		ll.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				// Called with flag 1, so the request gets the root key "top" and the extra
				// argument "0".
				new HttpDataProgress(WelcomeActivity.this,ExpandListActivity.class,
						WelcomeActivity.this.getParent(), getRootUrl(1), "0");
			}
		});
	}
	/**
	 * Flag 1 gives the plain key "top", 2 and 3 give fixed query paths, and any other value gives
	 * the default path.
	 */
	private String getRootUrl(int flag) {
		String retUrl;
		switch (flag) {
		case 1:
			retUrl = "top";
			break;
		case 2:
			retUrl = "/nkiphonegetspecxml1.php?flag=1&lev=1&fn=g_0&spec=17&lang=Eng";
			break;
			
		case 3:
			retUrl = "/nkiphonegetspecxmlonelayer.php?flag=0&lev=1&fn=a_g_r_0&spec=16&specxmlflag=0&specxmlflagcond=0&lang=Eng";
			break;
		default:
			retUrl = "/nkiphonegetspecxml1.php?flag=0&lev=1&fn=r_0&spec=17&lang=Eng";
			break;
		}
		return retUrl;
	}
}

package com.Jalriza.BroadcastAfghanistan.net;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Toast;

import com.Jalriza.BroadcastAfghanistan.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches a document of the station directory off the main thread behind a progress dialog,
 * then starts the activity that shows it inside the parent activity group.
 */
public class HttpDataProgress {
	/** The extra that carries the fetched document to the started activity. */
	public static final String EXTRA_DATA = "data";

	private final Context context;
	private final Class<?> cls;
	private final Activity parent;
	private final String id;
	private final ProgressDialog dialog;

	/**
	 * @param url a key or path, resolved against the directory_url string
	 * @param id the parent group's id for the started activity
	 */
	public HttpDataProgress(Context context, Class<?> cls, Activity parent, String url, String id) {
		this.context = context;
		this.cls = cls;
		this.parent = parent;
		this.id = id;
		// On the group, since a dialog cannot be shown on a nested child's window.
		dialog = ProgressDialog.show(parent, null, null, true);
		final String base = context.getString(R.string.directory_url);
		final Handler handler = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			@Override
			public void run() {
				String data;
				try {
					data = fetch(new URL(new URL(base), url));
				} catch (IOException e) {
					data = null;
				}
				final String result = data;
				handler.post(new Runnable() {
					@Override
					public void run() {
						onFetched(result);
					}
				});
			}
		}).start();
	}

	private static String fetch(URL url) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		conn.setConnectTimeout(10000);
		conn.setReadTimeout(20000);
		try {
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + conn.getResponseCode() + " for " + url);
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			for (int n; (n = in.read(buffer)) > 0;) {
				out.write(buffer, 0, n);
			}
			return out.toString("UTF-8");
		} finally {
			conn.disconnect();
		}
	}

	private void onFetched(String data) {
		dialog.dismiss();
		if (data == null) {
			Toast.makeText(context, R.string.toast_network_str2, Toast.LENGTH_LONG).show();
			return;
		}
		Intent intent = new Intent(context, cls).putExtra(EXTRA_DATA, data)
				.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		View view = ((ActivityGroup) parent).getLocalActivityManager()
				.startActivity(id, intent).getDecorView();
		parent.setContentView(view);
	}
}

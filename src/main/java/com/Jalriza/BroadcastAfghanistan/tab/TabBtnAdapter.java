package com.Jalriza.BroadcastAfghanistan.tab;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * The tab bar's cells: one per tab, width x height, showing the tab's slice of the bar (the
 * pressed slice for the focused tab) under its label.
 */
public class TabBtnAdapter extends BaseAdapter {
	private final Context context;
	private final Bitmap[] images;
	private final Bitmap[] pressedImages;
	private final int width;
	private final int height;
	private final int[] labelIds;
	private int focus;

	public TabBtnAdapter(Context context, Bitmap[] images, Bitmap[] pressedImages,
			int width, int height, int[] labelIds) {
		this.context = context;
		this.images = images;
		this.pressedImages = pressedImages;
		this.width = width;
		this.height = height;
		this.labelIds = labelIds;
	}

	/** Marks the tab at index as focused and redraws the bar. */
	public void SetFocus(int index) {
		focus = index;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return images.length;
	}

	@Override
	public Object getItem(int position) {
		return images[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView cell = convertView == null ? new TextView(context) : (TextView) convertView;
		cell.setLayoutParams(new AbsListView.LayoutParams(width, height));
		cell.setGravity(Gravity.CENTER);
		cell.setTextColor(Color.WHITE);
		cell.setText(labelIds[position]);
		Bitmap image = position == focus ? pressedImages[position] : images[position];
		cell.setBackground(new BitmapDrawable(context.getResources(), image));
		return cell;
	}
}

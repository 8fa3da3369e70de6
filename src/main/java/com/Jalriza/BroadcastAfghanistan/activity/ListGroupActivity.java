package com.Jalriza.BroadcastAfghanistan.activity;

import android.app.ActivityGroup;
import android.content.Intent;
import android.os.Bundle;

/**
 * The contents tab: a group whose content is the activity it runs, first WelcomeActivity, then
 * the lists that HttpDataProgress starts in it.
 */
public class ListGroupActivity extends ActivityGroup {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getLocalActivityManager().startActivity("welcome",
				new Intent(this, WelcomeActivity.class)).getDecorView());
	}
}

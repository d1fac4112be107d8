package com.IxriVia.greenbaypackers.GreenBayPackersWallpaper;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.MenuItem;

/**
 * The base of every screen: it sets the screen's content view and its action bar.
 */
public abstract class AndromoActivity extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setActivityContentView();
	}

	protected abstract boolean isHomeActivity();

	protected abstract String getActivityTitle();

	protected abstract void setActivityContentView();

	protected String getActivityType() {
		return null;
	}

	public String[] getActivityClassNames() {
		return new String[0];
	}

	protected boolean isOptionSet() {
		return false;
	}

	public void refreshAds() {
	}

	/**
	 * Shows the screen's title, with Up on every screen but the home one.
	 */
	protected void setupActionBar() {
		ActionBar actionBar = getActionBar();
		if (actionBar != null) {
			actionBar.setTitle(getActivityTitle());
			actionBar.setDisplayHomeAsUpEnabled(!isHomeActivity());
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	public static class OptionCheck {
		/**
		 * Answers whether the app's default preferences hold the option as true.
		 */
		public boolean isSet(Context context, String name) {
			return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(name, false);
		}
	}
}

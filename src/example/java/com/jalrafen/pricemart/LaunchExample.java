/*
 * Drives the app's launch inside Robolectric and prints what a user would see. The splash runs
 * until it finishes or raises an alert. The MainActivity it starts is then built from its intent,
 * and its header and category rows are printed. The main looper must be idled by hand, because
 * background work posts its results there and nothing else runs it.
 */
package com.jalrafen.pricemart;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.jalrafen.pricemart.slidingmenu.model.CategoryItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The Android launcher's part, with Robolectric as the host: launches SplashActivity against the
 * shop's server stand-in, runs the main looper until the sync ends, then prints the screen showing
 * and the categories it lists. start.sh runs it; it is no test.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchExample {

	@Test
	public void launch() throws Exception {
		ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
		long end = System.currentTimeMillis() + 60000;
		// Stops at the first of three events: the splash finishing, any dialog appearing, or 60
		// seconds passing. The 50 ms sleep gives background threads time between idles.
		while (!splash.get().isFinishing() && ShadowAlertDialog.getLatestDialog() == null
				&& System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		Intent next = shadowOf(splash.get()).getNextStartedActivity();
		// No started activity means the splash never handed over, so the latest alert's message,
		// if there is one, is all there is to print.
		if (next == null) {
			AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
			System.out.println("Screen: SplashActivity" + (alert == null ? ""
					: ", alert: " + ((TextView) alert.findViewById(android.R.id.message)).getText()));
			return;
		}
		MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		TextView header = (TextView) main.getActionBar().getCustomView().findViewById(R.id.headerText);
		System.out.println("Screen: " + main.getClass().getSimpleName() + " - " + header.getText());
		ListAdapter categories = ((ListView) main.findViewById(android.R.id.list)).getAdapter();
		for (int i = 0; i < categories.getCount(); i++) {
			CategoryItem item = (CategoryItem) categories.getItem(i);
			System.out.println("  " + item.getCategoryName_EN() + " (" + item.getCategoryName_HN() + "): "
					+ item.getCategoryQuantity() + " Products");
		}
	}
}

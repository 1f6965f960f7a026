/*
 * Drives the app's push handling under Robolectric by sending the broadcasts Google's services
 * would send: REGISTRATION hands over a token and RECEIVE an offer. The registration tests follow
 * the token from the splash screen into the preferences and on to the test server run by
 * AppTestSupport. Through serverLog they check that the token is posted once, and posted again
 * after a failed attempt. FIRST_TIME_LOGIN reads "True" after a successful post and stays unset
 * after a failed one. The offer tests check the notification, the offer list it opens, its
 * newest-first order, and deletion down to the empty placeholder.
 */
package com.jalrafen.pricemart;

import static com.jalrafen.pricemart.AppTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.jalrafen.pricemart.gcm.PriceMartOfferActivity;
import com.jalrafen.pricemart.utils.Constant;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class PushTest {
	/**
	 * Robolectric's application: broadcasts go out through it, and preferences and shadows are
	 * read from it.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * Plays an incoming offer push: the RECEIVE broadcast carries the id, message and time extras,
	 * and the message comes back as the notification's ticker text.
	 */
	private void pushOffer(String id, String message, String time) throws Exception {
		app.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE")
				.putExtra("id", id).putExtra("message", message).putExtra("time", time));
		waitFor(() -> true);
	}

	/**
	 * populateItems lays the adapter's rows out as children of the list, which getChildAt needs.
	 * Calling it on every lookup also picks up the rows a delete has changed.
	 */
	private String offerAt(ListView list, int position) {
		shadowOf(list).populateItems();
		return ((TextView) list.getChildAt(position).findViewById(R.id.offer_name)).getText().toString();
	}

	@Test
	public void registrationIdIsStoredAndSentToServerOnce() throws Exception {
		startServer();
		ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
		// SplashActivity starts a service with the REGISTER action, and the next line answers it
		// by broadcasting the token itself.
		assertEquals("com.google.android.c2dm.intent.REGISTER", shadowOf(app).getNextStartedService().getAction());
		app.sendBroadcast(new Intent("com.google.android.c2dm.intent.REGISTRATION").putExtra("registration_id", "token-j2"));
		// Waits for the splash to finish, then checks that the token was kept under the key
		// REGISTRAION_ID.
		waitFor(() -> splash.get().isFinishing());
		assertEquals("token-j2", Constant.getApplicationPreferences(app, "REGISTRAION_ID"));
		// MainActivity is built from the intent the splash started, and the token must then appear
		// in the server's log.
		MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(splash.get()).getNextStartedActivity()).setup().get();
		waitForServer("stored token token-j2");
		waitFor(() -> "True".equals(Constant.getApplicationPreferences(app, "FIRST_TIME_LOGIN")));
		// A later tap on home and a short sleep give any second post time to reach the log, so a
		// count of exactly 1 shows the token went out once.
		bar(main, R.id.homebtn).performClick();
		waitFor(() -> true);
		Thread.sleep(300);
		assertEquals(1, serverLog.stream().filter(l -> l.equals("stored token token-j2")).count());
	}

	@Test
	public void registrationIdIsSentAgainAfterAFailedSend() throws Exception {
		// With the token already stored, MainActivity has one to post without going through the
		// splash.
		Constant.setApplicationPreferences(app, "REGISTRAION_ID", "token-retry");
		stopServer();
		Robolectric.buildActivity(MainActivity.class).setup();
		Thread.sleep(300);
		// With the server down the post fails, so the flag still reads "null" and nothing marks
		// the token as sent.
		assertEquals("null", Constant.getApplicationPreferences(app, "FIRST_TIME_LOGIN"));
		startServer();
		// A second MainActivity, started with the server up, posts the same token and sets the
		// flag.
		Robolectric.buildActivity(MainActivity.class).setup();
		waitForServer("stored token token-retry");
		waitFor(() -> "True".equals(Constant.getApplicationPreferences(app, "FIRST_TIME_LOGIN")));
	}

	@Test
	public void offerPushIsStoredAndNotifiedOpeningOfferList() throws Exception {
		pushOffer("7", "Rice 10% off", "2026-12-01 10:00");
		List<Notification> notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
		assertEquals(1, notifications.size());
		assertEquals("Rice 10% off", notifications.get(0).tickerText.toString());
		// getSavedIntent returns the intent wrapped in the notification's PendingIntent, so the
		// test can build the activity a tap would open.
		Intent open = shadowOf(notifications.get(0).contentIntent).getSavedIntent();
		assertEquals(PriceMartOfferActivity.class.getName(), open.getComponent().getClassName());
		PriceMartOfferActivity offers = Robolectric.buildActivity(PriceMartOfferActivity.class, open).setup().get();
		assertEquals("Rice 10% off", offerAt((ListView) offers.findViewById(R.id.offer_list), 0));
	}

	@Test
	public void offerListShowsNewestFirstAndDeletes() throws Exception {
		// The second push has the later time and the higher id, so a newest-first list shows it
		// above the first.
		pushOffer("1", "Old offer", "2026-12-01 10:00");
		pushOffer("2", "New offer", "2026-12-02 10:00");
		MainActivity main = launchApp();
		bar(main, R.id.notificationIcon).performClick();
		Intent open = shadowOf(main).getNextStartedActivity();
		PriceMartOfferActivity offers = Robolectric.buildActivity(PriceMartOfferActivity.class, open).setup().get();
		ListView list = (ListView) offers.findViewById(R.id.offer_list);
		assertEquals("New offer", offerAt(list, 0));
		assertEquals("Old offer", offerAt(list, 1));
		// A delete takes the row out of the adapter at once, which leaves Old offer at row 0.
		list.getChildAt(0).findViewById(R.id.offerDelete).performClick();
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("Old offer", offerAt(list, 0));
		// Deleting the last offer starts MainActivity and finishes the offer list.
		list.getChildAt(0).findViewById(R.id.offerDelete).performClick();
		assertEquals(MainActivity.class.getName(), shadowOf(offers).getNextStartedActivity().getComponent().getClassName());
		assertTrue(offers.isFinishing());
		// none left: the placeholder, and back leads to MainActivity
		offers = Robolectric.buildActivity(PriceMartOfferActivity.class).setup().get();
		assertEquals(View.VISIBLE, offers.findViewById(R.id.no_offer_layout).getVisibility());
		offers.findViewById(R.id.btnBack).performClick();
		assertEquals(MainActivity.class.getName(), shadowOf(offers).getNextStartedActivity().getComponent().getClassName());
	}
}

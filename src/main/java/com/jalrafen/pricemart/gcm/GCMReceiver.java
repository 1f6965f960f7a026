/*
 * Handles two C2DM broadcasts. A registration broadcast saves the registration id in app
 * preferences, where CategoryListFragment later reads it and sends it to the server. A receive
 * broadcast first stores the offer's id, text and time in the database. It then posts a
 * notification whose tap opens PriceMartOfferActivity, which lists those stored offers.
 * createNotification builds a richer NotificationCompat notification and reaches its context
 * through the mContex field, which onReceive sets.
 */
package com.jalrafen.pricemart.gcm;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;

import com.jalrafen.pricemart.R;
import com.jalrafen.pricemart.database.DatabaseHelper;
import com.jalrafen.pricemart.utils.Constant;

public class GCMReceiver extends BroadcastReceiver {

	/**
	 * Key of the extra in which createNotification passes its text to the offer screen.
	 */
	public static final String NOTIFICATION_DATA = "NOTIFICATION_DATA";
	private String synDateTime = "";
	private DatabaseHelper db;
	private Context mContex;

	@Override
	public void onReceive(Context context, Intent intent) {
		// Stored first, so createNotification can reach a context, since it takes none as a
		// parameter.
		mContex = context;
		if (intent.getAction().equals("com.google.android.c2dm.intent.REGISTRATION")) {
			String registration = intent.getStringExtra("registration_id");
			// The key is spelled "REGISTRAION_ID". CategoryListFragment reads it with the same
			// spelling, so both places must change together.
			Constant.setApplicationPreferences(context, "REGISTRAION_ID", registration);
		} else if (intent.getAction().equals("com.google.android.c2dm.intent.RECEIVE")) {
			// The payload extras "message", "time" and "id" are read by name, and the message
			// serves as both the ticker and the body text.
			String message = intent.getStringExtra("message");
			String regTime = intent.getStringExtra("time");

			String tickerText = message;
			String contentTitle = "Price Mart Offer";

			int smalIcon = R.drawable.ic_launcher;
			final long when = System.currentTimeMillis();

			// The offer is written and the database closed before the notification is built, so
			// the row is already there when the tap opens the offer list.
			db = new DatabaseHelper(mContex);
			db.open();
			String offerId = intent.getStringExtra("id");
			// Adding Offer Details to database
			db.insertOfferDetail(offerId, message, regTime);
			db.close();

			NotificationManager notificationManager = (NotificationManager) context.getSystemService(context.NOTIFICATION_SERVICE);

			Notification notification = new Notification(smalIcon, tickerText, when);

			/*
			 * create an intent that opens the offer list
			 */
			Intent notificationIntent = new Intent(context, PriceMartOfferActivity.class);
			// FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from a receiver's
			// context rather than from an activity.
			notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

			// define a pending intent that'll send the intent when it fires
			PendingIntent peddingIntent = PendingIntent.getActivity(context, 0, notificationIntent, 0);

			// Notification details are set
			notification.setLatestEventInfo(context, contentTitle, tickerText, peddingIntent);
			// Dismiss the notification once the user taps it
			notification.flags |= Notification.FLAG_AUTO_CANCEL;

			// DEFAULT_SOUND and DEFAULT_VIBRATE add the default
			// behaviour (i.e just to inform something new)
			notification.defaults |= Notification.DEFAULT_SOUND;
			notification.defaults |= Notification.DEFAULT_VIBRATE;
			// The id is fixed at 1, so each new offer replaces the previous notification instead
			// of adding another.
			notificationManager.notify(1, notification);

		}
	}

	/**
	 * Gives each call its own Intent data and its own notification id, so earlier notifications
	 * and their PendingIntents are not reused or replaced.
	 */
	@SuppressWarnings("deprecation")
	private void createNotification(long when, String content) {
		String contentText = "Notification Content Click Here to go more details";
		String contentTitle = "This is Notification";

		Bitmap largeIcon = BitmapFactory.decodeResource(mContex.getResources(), R.drawable.ic_launcher);

		int smalIcon = R.drawable.ic_launcher;
		String data = "This is data : " + content;

		Intent intent = new Intent(mContex, PriceMartOfferActivity.class);
		intent.putExtra(NOTIFICATION_DATA, data);

		// Intents with different data are not equal for PendingIntent matching, so each timestamp
		// yields a separate PendingIntent.
		intent.setData(Uri.parse("content://" + when));

		PendingIntent pendingIntent = PendingIntent.getActivity(mContex, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);

		NotificationManager notificationManager = (NotificationManager) mContex.getSystemService(mContex.NOTIFICATION_SERVICE);

		NotificationCompat.Builder builder = new NotificationCompat.Builder(mContex).setWhen(when).setContentText(contentText)
				.setContentTitle(contentTitle).setSmallIcon(smalIcon).setAutoCancel(true).setTicker(contentTitle)
				.setLargeIcon(largeIcon).setDefaults(Notification.DEFAULT_LIGHTS | Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE)
				.setContentIntent(pendingIntent);

		Notification notification = builder.build();

		// The cast keeps only the low 32 bits of the millisecond time, so the id can be negative
		// but differs between calls made at different milliseconds.
		notificationManager.notify((int) when, notification);
	}

}

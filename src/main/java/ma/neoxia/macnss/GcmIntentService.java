/*
 * Turns incoming Google Cloud Messaging data messages into a system notification. That
 * notification opens AccueilActivity with the message's obj_id and obj_type extras. The title and
 * message extras become the notification's title and text. Every intent, handled or not, is
 * finally passed to GcmBroadcastReceiver.completeWakefulIntent.
 */
package ma.neoxia.macnss;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.android.gms.gcm.GoogleCloudMessaging;

public class GcmIntentService extends IntentService {

	public GcmIntentService() {
		super("GcmIntentService");
	}

	private NotificationManager notificationManager;

	@Override
	protected void onHandleIntent(Intent intent) {

		Bundle extras = intent.getExtras();

		GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);

		String messageType = gcm.getMessageType(intent);

		// Intents with empty extras, and message types other than MESSAGE_TYPE_MESSAGE, produce no
		// notification.
		if (!extras.isEmpty()) {
			if (GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE.equals(messageType)) {

				String message = extras.getString("message");
				String titre = extras.getString("title");
				String objId = extras.getString("obj_id");
				String objType = extras.getString("obj_type");

				notificationManager = (NotificationManager) this
						.getSystemService(Context.NOTIFICATION_SERVICE);

				Intent accueilIntent = new Intent(this, AccueilActivity.class);
				accueilIntent.putExtra("obj_id", objId);
				accueilIntent.putExtra("obj_type", objType);
				// CLEAR_TOP with SINGLE_TOP reuses a running AccueilActivity and delivers these
				// extras through its onNewIntent.
				accueilIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

				// Fixed request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent,
				// replacing its extras with the latest message's.
				PendingIntent contentIntent = PendingIntent.getActivity(this,
						0, accueilIntent, PendingIntent.FLAG_UPDATE_CURRENT);

				NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(
						this);
				notificationBuilder.setSmallIcon(R.drawable.icone);
				notificationBuilder.setContentTitle(titre);
				notificationBuilder.setContentText(message);
				notificationBuilder.setDefaults(Notification.DEFAULT_SOUND
						| Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS);
				notificationBuilder.setAutoCancel(true);
				notificationBuilder.setContentIntent(contentIntent);
				// Fixed id 1 means each new message replaces the previous notification instead of
				// adding another.
				notificationManager.notify(1, notificationBuilder.build());
				Log.i("NXM", "Received: " + extras.toString());
			}
		}
		// Reached on every path, including skipped messages, so the wakeful start from the
		// receiver is always completed.
		GcmBroadcastReceiver.completeWakefulIntent(intent);
	}
}

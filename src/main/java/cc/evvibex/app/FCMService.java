/*
 * Receives push messages and turns each one into a high-priority notification that opens
 * MainActivity with a url extra. onCreate registers the channel first, because on Android 8 and
 * later a notification posted to a channel that does not exist is not shown. onMessageReceived
 * takes the title and body from the notification payload, falls back to data keys, and resolves a
 * relative URL against a fixed origin before posting.
 */
package cc.evvibex.app;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

/**
 * FCM Service — Firebase Cloud Messaging 수신
 */
public final class FCMService extends FirebaseMessagingService {
   public static final Companion Companion = new Companion();

   /**
    * Shared by createChannel and the builder; both must use the same id for the notification to
    * appear.
    */
   public static final String CHANNEL_ID = "evvibex_default";

   private final void createChannel() {
      NotificationChannel channel = new NotificationChannel(
         CHANNEL_ID,
         "콜렉토리 알림",
         NotificationManager.IMPORTANCE_HIGH
      );
      channel.setDescription("포켓몬카드 시세 알림");
      // Registering an existing id again does not reset its importance, so repeating this on every
      // service creation is allowed.
      this.getSystemService(NotificationManager.class).createNotificationChannel(channel);
   }

   @Override
   public void onCreate() {
      super.onCreate();
      createChannel();
   }

   @Override
   public void onMessageReceived(RemoteMessage message) {
      // notification 페이로드가 있으면 한 번 파싱해 메시지에 캐시한다
      RemoteMessage.Notification notificationData = message.getNotification();
      String title;
      // Title falls back from the notification title to the data key "title" and then to a fixed
      // app label, so it is never null.
      if (notificationData == null || (title = notificationData.getTitle()) == null) {
         title = message.getData().get("title");
         if (title == null) {
            title = "콜렉토리";
         }
      }

      RemoteMessage.Notification bodyData = message.getNotification();
      String body;
      // With no body from either source the message is dropped and no notification is posted,
      // unlike the title, which has a default.
      if (bodyData == null || (body = bodyData.getBody()) == null) {
         body = message.getData().get("body");
         if (body == null) {
            return;
         }
      }

      String url = message.getData().get("url");
      if (url == null) {
         url = "https://app.example";
      }

      // A value starting with "/" is joined to the origin, e.g. "/cards" becomes the origin
      // followed by "/cards"; any other value passes through unchanged.
      if (url.startsWith("/")) {
         url = "https://app.example" + url;
      }

      Intent intent = new Intent(this, MainActivity.class);
      // CLEAR_TOP with SINGLE_TOP reuses a running MainActivity rather than stacking a new one; a
      // top instance receives the intent through onNewIntent.
      intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
      intent.putExtra("url", url);
      // The URL hash as request code gives different URLs separate PendingIntents, so
      // FLAG_UPDATE_CURRENT does not overwrite another notification's url extra. Equal hashes
      // share one. FLAG_IMMUTABLE is required on Android 12 and later.
      PendingIntent pendingIntent = PendingIntent.getActivity(
         this,
         url.hashCode(),
         intent,
         PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT
      );
      NotificationCompat.Builder notification = new NotificationCompat.Builder(
         this,
         CHANNEL_ID
      );
      notification.setSmallIcon(R.drawable.ic_notification);
      notification.setContentTitle(title);
      notification.setContentText(body);
      notification.setAutoCancel(true);
      notification.setContentIntent(pendingIntent);
      notification.setPriority(NotificationCompat.PRIORITY_HIGH);
      // Millisecond time truncated to int gives each message its own id, so new notifications add
      // to earlier ones instead of replacing them.
      int id = (int)System.currentTimeMillis();
      this.getSystemService(NotificationManager.class).notify(id, notification.build());
   }

   @Override
   public void onNewToken(String token) {
   }

   public static final class Companion {
      private Companion() {}
   }
}

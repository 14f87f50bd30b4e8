package cc.evvibex.app;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import notifications.NotificationBuilder;
import push.PushParams;

/**
 * FCM Service — Firebase Cloud Messaging 수신
 */
public final class FCMService extends FirebaseMessagingService {
   public static final Companion Companion = new Companion();

   public static final String CHANNEL_ID = "evvibex_default";

   /**
    * The channel id must equal CHANNEL_ID and the id given to NotificationBuilder, or the
    * notifications go to a channel that does not exist.
    */
   private final void createChannel() {
      NotificationChannel channel = new NotificationChannel(
         "evvibex_default",
         "콜렉토리 알림",
         NotificationManager.IMPORTANCE_HIGH
      );
      channel.setDescription("포켓몬카드 시세 알림");
      Object systemService = this.getSystemService(NotificationManager.class);
      ((NotificationManager)systemService).createNotificationChannel(channel);
   }

   @Override
   public void onCreate() {
      super.onCreate();
      // Runs on every service start; creating a channel that already exists keeps the user's
      // settings for it.
      createChannel();
   }

   @Override
   public void onMessageReceived(RemoteMessage message) {
      // notification 페이로드가 있으면 한 번 파싱해 메시지에 캐시한다
      if (message.d == null) {
         Bundle bundle = message.b;
         if (PushParams.isNotification(bundle)) {
            message.d = new com.google.firebase.messaging.j_2(new PushParams(bundle));
         }
      }
      com.google.firebase.messaging.j_2 notificationData = message.d;
      String title;
      if (notificationData == null || (title = (String) notificationData.a) == null) {
         title = message.getData().get("title");
         if (title == null) {
            title = "콜렉토리";
         }
      }

      // Same lazy parse as above, skipped when message.d is already set.
      if (message.d == null) {
         Bundle bundle = message.b;
         if (PushParams.isNotification(bundle)) {
            message.d = new com.google.firebase.messaging.j_2(new PushParams(bundle));
         }
      }
      com.google.firebase.messaging.j_2 bodyData = message.d;
      String body;
      if (bodyData == null || (body = (String) bodyData.b) == null) {
         body = message.getData().get("body");
         if (body == null) {
            // With no body from the payload or from the data map, nothing is shown.
            return;
         }
      }

      String url = message.getData().get("url");
      if (url == null) {
         url = "https://app.example";
      }

      if (url.startsWith("/")) {
         url = "https://app.example" + url;
      }

      Intent intent = new Intent(this, MainActivity.class);
      intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
      intent.putExtra("url", url);
      // Each distinct URL gets its own request code, so taps open the right page;
      // FLAG_UPDATE_CURRENT refreshes the extras when a URL repeats.
      PendingIntent pendingIntent = PendingIntent.getActivity(
         this,
         url.hashCode(),
         intent,
         PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT
      );
      NotificationBuilder notification = new NotificationBuilder(
         this,
         "evvibex_default"
      );
      notification.notification.icon = R.drawable.ic_notification;
      notification.contentTitle = NotificationBuilder.limitLength(title);
      notification.contentText = NotificationBuilder.limitLength(body);
      notification.setAutoCancel(true);
      notification.contentIntent = pendingIntent;
      notification.priority = 1;
      Notification build = notification.build();
      Object systemService = this.getSystemService(NotificationManager.class);
      // The truncated millisecond time gives each notification a new id, so later ones do not
      // replace earlier ones. Two in the same millisecond share an id.
      int id = (int)System.currentTimeMillis();
      ((NotificationManager)systemService).notify(id, build);
   }

   @Override
   public void onNewToken(String token) {
   }

   public static final class Companion {
      private Companion() {}
   }
}

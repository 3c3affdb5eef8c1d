/*
 * Turns Firebase data messages into a PushPayload once both title and body are present, then
 * either hands it to the running app or posts a system notification. In the foreground it sets the
 * load times of cached lists to zero, may post a notification at most once per five seconds,
 * forwards VIP drop values on a local broadcast, and then sends the payload as an app broadcast.
 * In the background it posts a notification with no further checks. buildNotification assembles
 * the notification and fetches its large icon through downloadBitmap, which decodes a downsampled
 * image and crops it square with cropSquare. onNewToken subscribes to the "global" topic and
 * announces the refresh locally.
 */
package co.renletia.c2live.util.push

import appdata.AppConfig
import session.ProfileStore
import logging.LoggerHolder
import app.secure.CipherStore

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle

import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import co.renletia.c2live.R
import co.renletia.c2live.features.standalone.PushNotificationActivity
import co.renletia.c2live.utility.BaseApp
import co.renletia.c2live.utility.CommonUtils

import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

import java.io.IOException
import java.io.InputStream
import java.net.URL

class PushService : FirebaseMessagingService() {
    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        // Messages with no data map produce nothing here, so a message carrying only a
        // notification block never reaches any branch below.
        if (!remoteMessage.data.isNullOrEmpty()) {
            val bundle: Bundle = Bundle()
            // Copying the map into a Bundle allows getString with a default; later reads of a key
            // can only see the single value the map held.
            val itr = remoteMessage.data.iterator()
            while (itr.hasNext()) {
                val en=itr.next()
                bundle.putString(en.key, en.value)
            }
            // A message missing either title or body is dropped silently, even if it carries gift
            // or list fields.
            if (bundle.containsKey("title") && bundle.containsKey("body")) {
                val payload=PushPayload()
                payload.title = bundle.getString("title", "")
                payload.body = bundle.getString("body", "")
                if (bundle.containsKey("id")) {
                    payload.id = bundle.getString("id", "")
                }
                if (bundle.containsKey("lslcn")) {
                    payload.lslcn = bundle.getString("lslcn", "")
                }
                if (bundle.containsKey("lsfcn")) {
                    payload.lsfcn = bundle.getString("lsfcn", "")
                }
                if (bundle.containsKey("lsbcn")) {
                    payload.lsbcn = bundle.getString("lsbcn", "")
                }
                if (bundle.containsKey("vipdrops")) {
                    payload.vipdrops = bundle.getString("vipdrops", "")
                }
                if (bundle.containsKey("sn")) {
                    payload.sn = bundle.getString("sn", "")
                }
                if (bundle.containsKey("image")) {
                    payload.image = bundle.getString("image", "")
                }
                if (bundle.containsKey("vip")) {
                    payload.vip = CommonUtils.toInt(0, bundle.getString("vip"))
                }
                // The fixed gift sentence is used whenever "t" is present; it is replaced only
                // when sn is non-empty and the template contains the placeholder. For example t =
                // "Hi :username_vip" with sn = "Ann" gives "Hi Ann", while the same t with an
                // empty sn keeps the fixed sentence.
                if (bundle.containsKey("t")) {
                    payload.text="User sent you a gift"
                    val t:String = bundle.getString("t", "")
                    if(payload.sn.length>0) {
                        if(t.contains(":username_vip")) {
                            val tmp = t.replace(":username_vip",payload.sn)
                            if(tmp.length>0)
                                payload.text=tmp
                        }

                    }
                }
                if(bundle.containsKey("gid")){
                    payload.gid=CommonUtils.toInt(0, bundle.getString("gid"))
                }
                // Read after "image", so when both keys arrive the sender image wins.
                if(bundle.containsKey("sender_image")){
                    payload.image=bundle.getString("sender_image", "")
                }
                if(bundle.containsKey("ans")) {
                    payload.ans = bundle.getString("ans", "")
                }
                if(bundle.containsKey("anam")){
                    payload.anam = bundle.getString("anam", "")
                }
                if(BaseApp.instance.isInForeground) {
                    val broadcastIntent = Intent().setAction("push_notification_action_in_foreground")
                    broadcastIntent.putExtra("data", payload) // to MainActivity's giftNoticeReceiver
                    // The three branches are exclusive: a message with lslcn/sn or lsbcn never
                    // reaches the following-list or VIP drop branches, even if those fields are
                    // also set.
                    if (payload.isLslcnSnSet || payload.lsbcn.length>0) {
                        AppConfig.liveList.lastLoaded=0
                        AppConfig.popularList.lastLoaded=0
                        AppConfig.newList.lastLoaded=0
                        AppConfig.nearbyList.lastLoaded=0
                        AppConfig.vipList.lastLoaded=0
                        AppConfig.trendingList.lastLoaded=0
                        // Muting only stops the system notification; the app broadcast below is
                        // still sent.
                        val muted:Boolean = LoggerHolder.isMuted(payload.lslcn) || LoggerHolder.isMuted(payload.lsbcn)
                        if (payload.isLslcnSnSet && !muted) {
                            // Show at most one such notification every 5 seconds
                            val lastTime: Long = BaseApp.instance.activityTracker.lastNotificationTime
                            var elapsed: Long = System.currentTimeMillis()
                            elapsed -= lastTime
                            val shouldNotify: Boolean
                            // Example: with the last notification at 10,000 ms, a message at
                            // 13,000 ms gives an elapsed time of 3,000 and is skipped, and one at
                            // 16,000 ms gives 6,000 and is shown. A negative difference, such as
                            // after the clock moves back, counts as outside the window and
                            // notifies.
                            if (elapsed <= 5000L && elapsed >= 0L) {
                                shouldNotify = false
                            } else {
                                shouldNotify = true
                            }
                            if (shouldNotify) {
                                val app: BaseApp = BaseApp.instance
                                // The timestamp is stored before the encrypted-files and user-id
                                // checks, so a message that then fails them still uses up the
                                // five-second window.
                                app.activityTracker.lastNotificationTime=System.currentTimeMillis()
                                if (CipherStore.hasEncryptedFiles()) {
                                    val profile = ProfileStore.currentProfile
                                    if (profile.user.userId.length > 0) {
                                        // "notification" is the value of
                                        // Context.NOTIFICATION_SERVICE; the nullable cast lets a
                                        // missing service skip posting instead of throwing.
                                        val notificationManager = getSystemService("notification") as NotificationManager?
                                        if (notificationManager != null) {
                                            // Creating a channel whose id already exists does not
                                            // fail; Android updates its name and description and
                                            // keeps the importance the user last set.
                                            val channel = NotificationChannel(
                                                "push_channel_default",
                                                "Default",
                                                NotificationManager.IMPORTANCE_HIGH
                                            )
                                            channel.setDescription(getString(R.string.push_notification_channel_description))
                                            notificationManager.createNotificationChannel(channel)
                                            val notificationIntent = Intent(this, PushNotificationActivity::class.java)
                                                .setAction("push_notification_intent_in_background")
                                                .putExtra("data", payload)
                                            // The request code comes from the current time, so two
                                            // messages built in different milliseconds get
                                            // separate PendingIntents even though the intents
                                            // match.
                                            val requestCode =
                                                Math.abs(System.currentTimeMillis()).toInt()
                                            val builder = buildNotification(
                                                payload,
                                                PendingIntent.getActivity(
                                                    this,
                                                    requestCode,
                                                    notificationIntent,
                                                    PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_IMMUTABLE
                                                )
                                            ).setDefaults(3).setPriority(5)
                                            // Messages without an id all share id 0, so each one
                                            // replaces the last one posted under that id; equal
                                            // ids likewise replace each other.
                                            var notificationId = 0
                                            if (payload.id.length > 0) {
                                                notificationId =
                                                    CommonUtils.toInt(0, payload.id)
                                            }
                                            notificationManager.notify(notificationId, builder.build())
                                        }
                                    }
                                }
                            }
                        }

                    } else if(payload.lsfcn.length>0){
                        // Only the following list is reset here, and no notification or local
                        // broadcast is sent.
                        AppConfig.followingList.lastLoaded=0
                    } else if(payload.vipdrops.length>0){
                        // The drop value is only broadcast when encrypted files exist and the
                        // current profile has a non-empty user id, the same gate the notification
                        // path uses.
                        if(CipherStore.hasEncryptedFiles()){
                            val profile = ProfileStore.currentProfile
                            if (profile.user.userId.length > 0) {
                                val dropIntent:Intent = Intent("vip_item_drop")
                                dropIntent.putExtra("vip_item_drop_value",payload.vipdrops)
                                LocalBroadcastManager.getInstance(this).sendBroadcast(dropIntent)
                            }
                        }
                    }
                    // Every foreground message with title and body reaches this line, whatever
                    // branch ran above.
                    sendBroadcast(broadcastIntent)


                } else {
                    // The background path applies no throttle, mute, encrypted-files or user-id
                    // check, so every qualifying message is posted.
                    val notificationManager = getSystemService("notification") as NotificationManager?
                    if (notificationManager != null) {
                        val channel = NotificationChannel(
                            "push_channel_default",
                            "Default",
                            NotificationManager.IMPORTANCE_HIGH
                        )
                        channel.setDescription(getString(R.string.push_notification_channel_description))
                        notificationManager.createNotificationChannel(channel)
                        val notificationIntent = Intent(this, PushNotificationActivity::class.java)
                            .setAction("push_notification_intent_in_background")
                            .setFlags(268468224).putExtra("data", payload)
                        val requestCode = Math.abs(System.currentTimeMillis()).toInt()
                        val builder = buildNotification(
                            payload,
                            PendingIntent.getActivity(
                                this,
                                requestCode,
                                notificationIntent,
                                PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_IMMUTABLE
                            )
                        )
                        var notificationId = 0
                        if (payload.id.length > 0) {
                            notificationId = CommonUtils.toInt(0, payload.id)
                        }
                        notificationManager.notify(notificationId, builder.build())
                    }
                }
            }
        }
    }


    /**
     * Builds, but does not post, a notification on the "push_channel_default" channel that opens
     * the given PendingIntent and is dismissed when tapped. The caller must have created that
     * channel first. Title and body are only set when non-empty, and the body also fills an
     * expanded text style.
     */
    fun buildNotification(payload: PushPayload, intent: PendingIntent): NotificationCompat.Builder {
        var largeIcon: Bitmap?=null
        val builder = NotificationCompat.Builder(this, "push_channel_default")
            .setContentIntent(intent)
            .setSmallIcon(R.drawable.ic_launcher_white)
            .setShowWhen(true)
            .setAutoCancel(true)
            .setColor(ContextCompat.getColor(this, R.color.colorAccent))
        if (payload.title.length > 0) {
            builder.setContentTitle(payload.title)
        }

        if (payload.body.length > 0) {
            builder.setContentText(payload.body)
            builder.setStyle(NotificationCompat.BigTextStyle().bigText(payload.body))
        }
        var hasGiftIcon=false
        var giftIconUrl="";
        // Gift messages, with text set and gid above zero, take precedence over any image. Without
        // a gift icon URL the bundled gift drawable is used, but only if it loads as a
        // BitmapDrawable; otherwise no large icon is set.
        if(payload.text.length>0 && payload.gid>0){
            giftIconUrl=payload.giftIcon
            hasGiftIcon=false
            if(payload.text.length > 0 && payload.gid > 0 && giftIconUrl.length > 0) {
                hasGiftIcon = true
            }
            if(!hasGiftIcon){
                giftIconUrl=""
            }
            if(giftIconUrl.length>0){
                // The download runs synchronously on the thread that called onMessageReceived,
                // which FirebaseMessagingService runs off the main thread.
                largeIcon=downloadBitmap(giftIconUrl)
            }else{
                val d=ContextCompat.getDrawable(this,R.drawable.gift_128)
                if(d is BitmapDrawable){
                    largeIcon=d.bitmap
                }
            }

        }else if (payload.image.length > 0) {
            // A failed download returns null, and the notification is then posted without a large
            // icon.
            largeIcon = downloadBitmap(payload.image)
        }

        if (largeIcon != null) {
            builder.setLargeIcon(largeIcon)
        }

        return builder

    }



    /**
     * The local broadcast carries no extras, only the action name taken from the activity tracker.
     */
    override fun onNewToken(token: String) {
        FirebaseMessaging.getInstance().subscribeToTopic("global")
        val intent: Intent = Intent(BaseApp.instance.activityTracker.tokenRefreshAction)
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent)
    }

    companion object {

        /**
         * Returns the centred square with side min(width, height): a 300×200 bitmap gives a
         * 200×200 crop starting at x = 50, y = 0. It returns null for a zero-sized side or if
         * createBitmap throws.
         */
        @JvmStatic
        fun cropSquare(bitmap: Bitmap): Bitmap? {
            val width = bitmap.width
            val height = bitmap.height
            val size = Math.min(width, height)
            var cropped: Bitmap?
            if (size < 1) {
                cropped = null
            } else {
                cropped = null
                try {
                    cropped = Bitmap.createBitmap(
                        bitmap,
                        (bitmap.width - size) / 2,
                        (bitmap.height - size) / 2,
                        size,
                        size
                    )

                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                    cropped = null
                }

            }
            return cropped
        }

        @JvmStatic
        fun downloadBitmap(url: String): Bitmap? {
            var stream: InputStream? = null
            try {
                val imageUrl = URL(url)
                val options = BitmapFactory.Options()
                options.inJustDecodeBounds = true
                stream = imageUrl.openConnection().getInputStream()
                BitmapFactory.decodeStream(stream, null, options)
                stream.close()

                // The target side in pixels, which depends on the screen density through
                // CommonUtils.dpToPx.
                val size = CommonUtils.dpToPx(44)
                val outWidth = options.outWidth
                val outHeight = options.outHeight
                var sampleSize = 1
                // Example with a target of 132 px and a 400×300 image: the halves are 200 and 150;
                // at a sample size of 1 both are at least 132, so it doubles to 2; at 2 they
                // become 100 and 75, so it stops. The decoded image is then 200×150. If the bounds
                // pass failed, outWidth is -1 and the sample size stays 1.
                if (outWidth > size || outHeight > size) {
                    val halfWidth = outWidth / 2
                    val halfHeight = outHeight / 2

                    // Largest power of two that keeps both sides at least the target size
                    while (halfWidth / sampleSize >= size && halfHeight / sampleSize >= size) {
                        sampleSize *= 2
                    }
                }

                options.inSampleSize = sampleSize
                // Decoding must be switched back on, or the second pass would again return only
                // the bounds and no bitmap.
                options.inJustDecodeBounds = false

                stream = imageUrl.openConnection().getInputStream()
                val decoded = BitmapFactory.decodeStream(stream, null, options)
                stream.close()
                if (decoded == null) {
                    return null
                }

                val cropped = cropSquare(decoded)
                if (cropped == null) {
                    return null
                }
                // The final scale fixes the exact output size, since sampling only shrinks by
                // powers of two and the square crop can still be larger than the target.
                return Bitmap.createScaledBitmap(cropped, size, size, true)
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
                return null
            } finally {
                // Closes the stream if an exception skipped the explicit close calls; an error
                // from this close is only printed.
                if (stream != null) {
                    try {
                        stream.close()
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }
                }
            }
        }
    }


}

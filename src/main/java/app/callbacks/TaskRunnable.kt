/*
 * Runs one of eighteen small jobs chosen by an integer operation code, with the job's object
 * carried in a single untyped payload that each branch casts to the type it expects. Instances are
 * handed to threads, handlers, views or animations as plain Runnables. Codes 9, 15 and 17 re-post
 * the same instance to form a loop, and code 6 chains into code 5 by passing itself as the next
 * payload. The payload's runtime type must match the code, or the cast throws ClassCastException.
 */
package app.callbacks

import android.graphics.Color
import android.location.Geocoder
import android.net.Uri
import android.os.Handler
import android.util.Base64
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import app.api.ApiRequest
import co.renletia.c2live.features.entry.LoginEmailActivity
import co.renletia.c2live.features.entry.SignUpEmailActivity
import co.renletia.c2live.features.main.MainActivity
import co.renletia.c2live.features.more.detail.AccountSettingLocationMapActivity
import co.renletia.c2live.features.profile.edit.photo.MyProfilePhotoPreviewActivity
import co.renletia.c2live.features.standalone.DebouncedClickListener
import co.renletia.c2live.msb.FileManager.PhotoStorage
import co.renletia.c2live.purchases.BillingManager
import co.renletia.c2live.purchases.BillingResultTask
import co.renletia.c2live.purchases.PurchaseCallback
import co.renletia.c2live.utility.AppStateCallback
import co.renletia.c2live.utility.BaseApp
import co.renletia.c2live.utility.CommonUtils
import co.renletia.c2live.utility.GlideRequestManager as GlideRequests
import co.renletia.c2live.utility.UsageTimer
import co.renletia.c2live.views.BaseProgressBar
import co.renletia.c2live.views.BasePullRefreshLayout
import co.renletia.c2live.views.CircularWaveformView
import co.renletia.c2live.views.heart_like.HeartLayout
import com.android.billingclient.api.Purchase
import com.bumptech.glide.Glide
import common.Resettable
import app.callbacks.ResponseHandler
import handlers.ProfileFetchHolder
import app.account.MoreFragment
import R.PipFragment as PipPlayerFragment
import app.listeners.ResultListener
import app.secure.CipherStore
import co.renletia.c2live.purchases.ConsumeContext
import tasks.EndActionTask
import timers.EglCore
import ui.PendingViewRemoval
import java.io.FileOutputStream
import java.io.InputStream
import java.security.KeyPairGenerator
import java.util.Locale
import org.apache.commons.io.FileUtils
import org.json.JSONObject

/**
 * payload is mutable and read only when run() executes, so changing it after posting changes what
 * the job acts on. operation is fixed at construction, and any code outside 0..17 makes run() do
 * nothing.
 */
class TaskRunnable(@JvmField var payload: Any?, @JvmField val operation: Int) : Runnable {

    /**
     * The no-argument form builds the key-generation job (code 16) with no listener, so nothing is
     * notified when it finishes.
     */
    constructor() : this(null, 16)

    override fun run() {
        when (this.operation) {
            // Email login copies the caller's host, email and password buffer into a fresh
            // ApiCallback with code 0 and marks the activity busy. It then picks one of three
            // paths depending on what CipherStore already holds.
            0 -> {
                val loginCallback = this.payload as ApiCallback
                val loginMail = loginCallback.host as LoginEmailActivity
                val email = loginCallback.payload as String
                val pwd = loginCallback.extra as StringBuilder
                loginMail.loginInProgress = true
                loginMail.setLoading(true)
                val authHandler = ApiCallback(loginMail, email, pwd, 0)
                // If the stored file and key are both present, the device-info request is skipped
                // and authHandler continues at once. A file without a key sends device info, and
                // no file sends device info with details; in every path authHandler receives the
                // continuation.
                if (CipherStore.hasEncryptedFile("dvk")) {
                    if (CipherStore.hasSecretKey()) {
                        authHandler.onSuccess(null)
                    } else {
                        CommonUtils.sendDeviceInfo(loginMail, authHandler)
                    }
                } else {
                    CommonUtils.sendDeviceInfoWithDetails(loginMail, authHandler)
                }
            }
            // Sign-up follows the same three paths as code 0, but uses code 1 and sets finishing
            // instead of loginInProgress.
            1 -> {
                val registerCallback = this.payload as ApiCallback
                val registerMail = registerCallback.host as SignUpEmailActivity
                val uid = registerCallback.payload as String
                val keyBuffer = registerCallback.extra as StringBuilder
                registerMail.finishing = true
                registerMail.setLoading(true)
                val verifyCallback = ApiCallback(registerMail, uid, keyBuffer, 1)
                if (CipherStore.hasEncryptedFile("dvk")) {
                    if (CipherStore.hasSecretKey()) {
                        verifyCallback.onSuccess(null)
                    } else {
                        CommonUtils.sendDeviceInfo(registerMail, verifyCallback)
                    }
                } else {
                    CommonUtils.sendDeviceInfoWithDetails(registerMail, verifyCallback)
                }
            }
            // The checks run in order. Blocked picture-in-picture or a missing player ends the
            // job, a player with no stream service is hidden, and an active stream only hides the
            // background image.
            2 -> {
                val main = this.payload as MainActivity
                if (main.isPipBlocked()) {
                    return
                }
                val pipPlayer = MainActivity.getPipPlayer(main) ?: return
                val player = pipPlayer as PipPlayerFragment
                if (player.getStreamService() == null) {
                    player.hidePip()
                    return
                }
                val service = player.getStreamService()!!
                if (service.streamInfo.isActive()) {
                    (player.binding!!.background as AppCompatImageView).visibility = View.GONE
                    return
                }
                val svc = player.getStreamService()!!
                // A trending-type player is hidden, and the owning MainActivity is reset to
                // channel 0 and refreshed. The as? casts turn those three calls into no-ops when
                // the fragment's activity is not a MainActivity.
                if (svc.pipType == "pip_trending") {
                    player.hidePip()
                    (player.activity as? MainActivity)?.resetPip()
                    (player.activity as? MainActivity)?.selectedChannel = 0
                    (player.activity as? MainActivity)?.refreshChannel()
                } else {
                    val fadingService = player.getStreamService()!!
                    (player.binding!!.watermarkLy as BaseProgressBar).visibility = View.GONE
                    (player.binding!!.content as ConstraintLayout).setBackgroundColor(Color.BLACK)
                    // Otherwise the content is blacked out and its first child fades to alpha 0
                    // over animDuration. EndActionTask code 8 then runs with the player and the
                    // service read before the fade started. If the content has no child, nothing
                    // fades and no end action is scheduled.
                    val pipView = (player.binding!!.content as ConstraintLayout).getChildAt(0)
                    if (pipView == null) {
                        return
                    }
                    val anim = pipView.animate()
                    anim.alpha(0.0f).setDuration(player.animDuration).withEndAction(EndActionTask(8, player, fadingService)).start()
                }
            }
            // Restores purchases from the fetched JSON only while the MoreFragment is still added
            // to its host.
            3 -> {
                val helper = this.payload as ResponseHandler
                val wrapper = (helper.target as ProfileFetchHolder).target
                if (!(wrapper as MoreFragment).isAdded) {
                    return
                }
                val obj = helper.target as ProfileFetchHolder
                MoreFragment.restorePurchase(obj.target as MoreFragment, obj.value as JSONObject)
            }
            // Deletes the whole cache directory of the fragment's host activity. Any failure,
            // including the NullPointerException from a null payload, is printed and then ignored.
            4 -> try {
                FileUtils.deleteDirectory((this.payload as MoreFragment?)!!.hostActivity.cacheDir)
            } catch (e: Throwable) {
                e.printStackTrace()
            }

            // Reached from code 6, whose own TaskRunnable is this payload; its payload in turn is
            // the preview activity. The temporary upload file is loaded as a center-cropped bitmap
            // with both Glide caches bypassed, so a rewritten file with the same name is decoded
            // afresh.
            5 -> {
                val ctx = (this.payload as TaskRunnable?)!!.payload as MyProfilePhotoPreviewActivity?
                if (ctx!!.isFinishing) {
                    return
                }
                (Glide.with(ctx.host) as GlideRequests).asBitmap().diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.NONE).skipMemoryCache(true).centerCrop().load(PhotoStorage.getPhotoFile("tmp_upload.jpg")).listener(DepositCallback(this, 2)).into(ctx.photoView)
            }
            // Copies the picture behind the "data" extra's URI into the temporary upload file and
            // builds the scaled bitmap from it. The display step is then posted separately through
            // runOnUiThread.
            6 -> {
                val previewCtx = this.payload as MyProfilePhotoPreviewActivity?
                if (previewCtx!!.isFinishing) {
                    return
                }
                val uriString = previewCtx.intent.getStringExtra("data") ?: ""
                // The trim predicate it <= ' ' drops spaces and control characters. A missing or
                // blank extra therefore skips the copy and reuses whatever temporary file already
                // exists.
                if (uriString.trim { it <= ' ' }.isNotEmpty()) {
                    val target = previewCtx.host
                    val uri = Uri.parse(uriString)
                    var photoIn: InputStream? = null
                    var photoOut: FileOutputStream? = null
                    try {
                        photoIn = BaseApp.instance.contentResolver.openInputStream(uri)
                        // If the resolver returns no stream, nothing is copied or scaled, but code
                        // 5 is still posted below.
                        if (photoIn != null) {
                            photoOut = FileOutputStream(PhotoStorage.getPhotoFile("tmp_upload.jpg"))
                            // available() is only an estimate, so copy until the end of the stream
                            val buffer = ByteArray(8192)
                            var count = photoIn.read(buffer)
                            while (count != -1) {
                                photoOut.write(buffer, 0, count)
                                count = photoIn.read(buffer)
                            }
                            photoOut.flush()
                            MyProfilePhotoPreviewActivity.loadScaledBitmap(target, PhotoStorage.getPhotoFile("tmp_upload.jpg"))
                        }
                    } catch (ex: Exception) {
                        ex.printStackTrace()
                    } finally {
                        // Each stream is closed in its own try, so a failure closing the input
                        // still lets the output be closed.
                        try {
                            photoIn?.close()
                        } catch (ex: Exception) {
                            ex.printStackTrace()
                        }

                        try {
                            photoOut?.close()
                        } catch (ex: Exception) {
                            ex.printStackTrace()
                        }

                    }
                } else {
                    MyProfilePhotoPreviewActivity.loadScaledBitmap(previewCtx.host, PhotoStorage.getPhotoFile("tmp_upload.jpg"))
                }
                // Passing this as the payload is what lets code 5 reach the activity through two
                // levels of payload.
                previewCtx.runOnUiThread(TaskRunnable(this, 5))
            }
            7 -> (this.payload as Resettable).reset()
            8 -> {
                val layout = this.payload as BasePullRefreshLayout?
                layout!!.stopSpinnerAnimator()
                layout.animateTo(0.0f)
            }
            // One frame of the waveform loop: amplitude moves the fraction smoothing toward
            // targetAmplitude, and phase advances faster at higher amplitude. For example,
            // amplitude 0, target 1 and smoothing 0.2 give amplitude 0.2 and a phase step of 0.05
            // (0.02 + 0.03). At fps 30 the next frame is posted after 1000/30 = 33 ms. The branch
            // re-posts on every run and has no stop condition of its own.
            9 -> {
                val vw = this.payload as CircularWaveformView?
                vw!!.amplitude += (vw.targetAmplitude - vw.amplitude) * vw.smoothing
                vw.phase += vw.amplitude * 0.1f + 0.03f
                vw.invalidate()
                vw.postDelayed(this, (1000 / vw.fps).toLong())
            }
            // Adds 120 to elapsed on each run and advances the animation for styles 1 to 5; any
            // other style only advances elapsed. This branch does not re-post itself.
            10 -> {
                val layout = this.payload as HeartLayout?
                layout!!.elapsed += 120
                when (layout.style) {
                    5 -> layout.stepFifthStyle()
                    4 -> layout.stepFourthStyle()
                    3 -> layout.stepThirdStyle()
                    2 -> layout.stepSecondStyle()
                    1 -> layout.stepFirstStyle()
                }
            }
            11 -> {
                val removal = this.payload as PendingViewRemoval?
                removal!!.parent.removeView(removal.child)
            }
            // Reverse-geocodes the selected point on the calling thread, because
            // Geocoder.getFromLocation blocks. Its failures, like any other exception here, are
            // only printed.
            12 -> {
                val mapCtx = this.payload as AccountSettingLocationMapActivity?
                try {
                    if (mapCtx!!.isFinishing) {
                        return
                    }
                    // The pending flag is cleared before the lookup, so it is false even when the
                    // lookup fails or finds nothing.
                    mapCtx.geocodePending = false
                    val loc = mapCtx.selectedLocation
                    val lat = loc.latitude
                    val lng = loc.longitude
                    val coder = Geocoder(mapCtx.host, Locale.getDefault())
                    // At most one result is requested, and with none no report is sent.
                    val places = coder.getFromLocation(lat, lng, 1)
                    if (places.isNotEmpty()) {
                        // The server map takes the selected location's own fields, and the device
                        // map takes the first Address's fields. Both maps are sent with the raw
                        // coordinates, and ResponseHandler2 code 26 receives the reply.
                        val server = HashMap<String, String?>()
                        server["server_place_id"] = mapCtx.selectedLocation.id
                        server["server_city"] = mapCtx.selectedLocation.name
                        server["server_state"] = mapCtx.selectedLocation.placeId
                        server["server_country"] = mapCtx.selectedLocation.region
                        val address = places[0]
                        val device = HashMap<String, String?>()
                        device["gl_country"] = address.countryName
                        device["gl_administrativeArea"] = address.adminArea
                        device["gl_locality"] = address.locality
                        device["gl_subLocality"] = address.subLocality
                        ApiRequest(mapCtx.host).reportLocation(lat, lng, server, device, ResponseHandler2(mapCtx, 26))
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }
            // Re-enables clicks on the debounced listener when this delayed job finally runs.
            13 -> (this.payload as DebouncedClickListener?)!!.clickEnabled = true
            // Unpacks the manager, purchase and callback from the ConsumeContext and asks that
            // manager to consume the purchase.
            14 -> {
                val billingTask = this.payload as BillingResultTask?
                val consumer = billingTask!!.target as ConsumeContext
                (consumer.manager as BillingManager).consumePurchase(consumer.purchase as Purchase, consumer.callback as PurchaseCallback)
            }
            // One tick of the usage timer. Clearing running stops it, because the next post sees
            // false and does not re-post.
            15 -> {
                val controller = this.payload as UsageTimer?
                if (!controller!!.running) {
                    return
                }
                // The counter moves by accumulatedSign each tick, so sign 1 counts up and -1
                // counts down; for example, 10 with sign -1 becomes 9 before the callback sees it.
                controller.accumulatedSeconds += controller.accumulatedSign.toLong()
                if (controller.callback != null) {
                    controller.callback!!.onResult(controller.accumulatedSeconds)
                }
                // Re-posted every interval milliseconds on the timer's own handler.
                controller.handler.postDelayed(this, controller.interval)
            }
            // Generates a fresh 4096-bit RSA key pair. Each half is kept both in a CipherStore
            // field and in its own encrypted file, public key first.
            16 -> {
                try {
                    val generator = KeyPairGenerator.getInstance("RSA")
                    generator.initialize(4096)
                    val pair = generator.generateKeyPair()
                    val pub = pair.public
                    val priv = pair.private
                    // Flag 0 is Base64.DEFAULT, which inserts line breaks into the text; the same
                    // text goes to the field and to the file.
                    val pubB64 = String(Base64.encode(pub.encoded, 0))
                    CipherStore.rsaPublicKey = pubB64
                    CipherStore.writeEncryptedFile(BaseApp.instance.appContext, "rspbk", pubB64)
                    val privB64 = String(Base64.encode(priv.encoded, 0))
                    CipherStore.rsaPrivateKey = privB64
                    CipherStore.writeEncryptedFile(BaseApp.instance.appContext, "rspvk", privB64)
                } catch (e: Exception) {
                    e.printStackTrace()
                } finally {
                    // Runs whether generation succeeds or fails: it clears the in-progress flag,
                    // then notifies the listener, which receives null either way.
                    CommonUtils.keyGenInProgress = false
                    val cb = this.payload as ResultListener?
                    cb?.onResult(null)
                }
            }
            // Repeats every 30000 ms (30 s) while running is true, invoking the state callback on
            // each pass. Clearing running ends the loop at its next run.
            17 -> {
                val service = this.payload as EglCore?
                if (!service!!.running) {
                    return
                }
                val callback = service.callback as AppStateCallback?
                callback?.invoke()
                (service.handler as Handler).postDelayed(this, 30000)
            }
        }
    }
}

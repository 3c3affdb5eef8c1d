/*
 * Routes two kinds of asynchronous results, raw API response strings and Play services Task
 * completions, to the object that started the request, choosing the behaviour by an integer type
 * code. Each instance holds a code, a target and an extra payload. Each branch casts these to the
 * types that code expects, so a code paired with the wrong objects throws ClassCastException. Most
 * response branches check that the hosting fragment still exists, clear a loading flag, then pass
 * the raw text to FileManager.handleResponse along with a second-stage SwitchingResponseCallback
 * that carries its own renumbered code (for example 15 becomes 3).
 */
package app.callback

import android.content.Context
import android.location.Location
import android.view.View

import co.renletia.c2live.ModelClasses.GemsCashoutLevels
import co.renletia.c2live.features.more.detail.FollowingListFragment
import co.renletia.c2live.features.more.detail.FollowerListFragment
import callback.ActionCallback as LocationReadyCallback
import co.renletia.c2live.features.profile.ProfileActionHandler
import co.renletia.c2live.features.profile.ProfileFragment
import co.renletia.c2live.features.search.SearchFragment
import co.renletia.c2live.features.search.SearchResultCallback
import co.renletia.c2live.features.standalone.BaseFragment
import co.renletia.c2live.livestream1.LiveStreamService
import co.renletia.c2live.livestream1.gift.LiveStreamGiftFragment
import co.renletia.c2live.livestream1.gift.LiveStreamGiftFragment2
import co.renletia.c2live.livestream1.host.LiveStreamHostFragment
import co.renletia.c2live.livestream1.host.LiveStreamTopGiftersFragment
import co.renletia.c2live.livestream1.host.ProgressCallbackRunner
import co.renletia.c2live.livestream1.host.HostFragment
import co.renletia.c2live.livestream1.host.HostUpdateCallback as StreamSession
import co.renletia.c2live.livestream1.model.BonusBot
import co.renletia.c2live.livestream1.model.LiveStreamGift
import co.renletia.c2live.msb.FileManager.FileManager
import co.renletia.c2live.purchases.PurchaseResponseHandler
import co.renletia.c2live.purchases.PurchaseState
import co.renletia.c2live.util.LocationTracker
import app.callbacks.SessionManager
import co.renletia.c2live.util.AppPrefs
import app.callbacks.MiscUtils

import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task

import java.util.TreeMap

import kotlinx.coroutines.Job as m0_2

import app.api.ApiClient
import app.api.ApiRequest
import app.api.ResultCallback2
import callbacks.PushTokenCallback
import app.banner.ResponseHandler as ListenerAdapter
import app.databinding.LoadingLayoutBinding as LoadingLayout
import callback.ActionCallback as LocationReadyListener
import app.gift.model.GiftProduct as GiftPayload
import prefs.SecurePreferences
import push.PushState as PushTokenManager
import androidx.lifecycle.Observer as LoadingObserver
import app.listeners.ResponseCallback as CompletionListener

/**
 * The two interfaces read the type code separately: onResponse knows 0, 1 and 15 through 26, and
 * onComplete knows 10 and 28, with a fallback branch in each.
 */
class SwitchCallback: ResultCallback2, OnCompleteListener<Any?> {
    val type: Int
    val target: Any?
    val extra: Any?
    constructor(type: Int, target: Any?, extra: Any?){
        this.type = type
        this.target = target
        this.extra = extra
    }

    /**
     * Any code not listed here, including 10 and 28, is handled as a purchase response: target
     * must be a Context and extra the product id string.
     */
    override fun onResponse(response: String) {
        when(type){
            0-> {
                val self = target as DetailFragment
                val model = extra as GemsCashoutLevels
                // Once the fragment is detached, requireContext would throw, so the whole response
                // is dropped.
                if(self.isAdded) {
                    val binding = self.binding!!
                    (binding.loadingLayout as LoadingLayout).progressView.visibility = View.GONE
                    FileManager.handleResponse(self.requireContext(), response, SwitchingResponseCallback(0, self, model))
                }
            }
            1->{
                val self = target as SearchFragment
                val query = extra as String

                // The when has only an else branch, so the response text never selects a path;
                // only the host-destroyed check decides whether it is parsed.
                when(response){
                    else -> if(!self.isHostDestroyed())  FileManager.handleResponse(self.hostContext, response, SearchResultCallback(self, query))
                }
            }
            15->{
                // Upcasting to BaseFragment gives access to isHostDestroyed and hostContext, which
                // the guard and the parse call use.
                val self: BaseFragment = target as FollowerListFragment
                val query = extra as String

                when(response){
                    else -> if(!self.isHostDestroyed()) FileManager.handleResponse(self.hostContext, response, SwitchingResponseCallback(3, self, query))
                }
            }
            16->{
                val self: BaseFragment = target as FollowingListFragment
                val query = extra as String

                when(response){
                    else -> if(!self.isHostDestroyed())  FileManager.handleResponse(self.hostContext, response, SwitchingResponseCallback(4, self, query))
                }
            }
            17->{
                val self = target as LoadingObserver<Boolean>
                val model = extra as CompletionListener

                // Clears the shared refresh flag and reports false to the loading observer before
                // parsing; this branch has no lifecycle guard and parses without a Context through
                // ListenerAdapter with code 1.
                SessionManager.jwtRefreshing = false
                self.onChanged(false)
                FileManager.handleResponse(response, ListenerAdapter(model, 1))
            }
            18->{
                val self: BaseFragment = target as ProfileActionHandler
                val query = extra as String

                when(response){
                    else -> if(!self.isHostDestroyed()) FileManager.handleResponse(self.hostContext, response, SwitchingResponseCallback(8, self, query))
                }
            }

            19->{

                val self = target as ProfileFragment

                val model = extra as m0_2

                when(response){
                    else ->  if(!self.isHostDestroyed()) {
                        // isLoading is reset only while the host is alive; if the host is gone,
                        // the flag is left as it was.
                        self.isLoading = false
                        FileManager.handleResponse(self.hostContext, response, SwitchingResponseCallback(9, self, model))
                    }
                }
            }
            20-> {
                val self = target as LiveStreamService
                val model = extra as BonusBot
                val serviceRunning = LiveStreamService.isRunning
                when(response){
                    else -> FileManager.handleResponse(response, SwitchingResponseCallback(13, self, model))
                }
            }
            21-> {
                val self = target as LiveStreamGiftFragment2
                val model = extra as GiftPayload
                // The purchase spinner is switched off before parsing, with no host check, unlike
                // the fragment branches above.
                self.setPurchaseLoading(false)
                FileManager.handleResponse(self.hostContext, response, SwitchingResponseCallback(14, self, model))
            }
            22-> {
                val self = target as LiveStreamGiftFragment2
                val model = extra as LiveStreamGift
                when(response){
                    else -> FileManager.handleResponse(response, SwitchingResponseCallback(15, self, model))
                }
            }
            23-> {
                val self = target as LiveStreamGiftFragment
                val model = extra as GiftPayload
                self.showLoading(false)
                FileManager.handleResponse(self.hostContext, response, SwitchingResponseCallback(16, self, model))
            }
            24-> {
                val self: BaseFragment = target as LiveStreamHostFragment
                val model = extra as StreamSession

                when(response){
                    else ->  if(!self.isHostDestroyed()) FileManager.handleResponse(self.hostContext, response, SwitchingResponseCallback(17, self, model))
                }
            }
            25-> {
                val self: BaseFragment = target as HostFragment
                val model = extra as ProgressCallbackRunner

                when(response){
                    else ->  if(!self.isHostDestroyed()) FileManager.handleResponse(self.hostContext, response, SwitchingResponseCallback(19, self, model))
                }
            }
            26->{
                val self: BaseFragment = target as LiveStreamTopGiftersFragment
                val model = extra as m0_2

                when(response){
                    else ->  if(!self.isHostDestroyed()) FileManager.handleResponse(self.hostContext, response, SwitchingResponseCallback(20, self, model))
                }

            }
            else -> {
                val context = target as Context
                val productId = extra as String
                // Clearing isPending lets a new purchase request start once this response has
                // arrived.
                PurchaseState.isPending = false
                FileManager.handleResponse(response, PurchaseResponseHandler(context, productId))
            }
        }
    }

    /**
     * Type 10 handles a push-token fetch, 28 stores the current location, and every other code
     * stores the last known location.
     */
    override fun onComplete(task: Task<Any?>) {
        when(type){
            10->{
                val self = target as PushTokenManager
                val context = extra as Context
                // inProgress is cleared first, so a new token request can start whatever the
                // outcome.
                self.inProgress = false
                val successful = task.isSuccessful
                val storage = AppPrefs.holder

                // Only a successful task with a non-empty token returns early; a failed task or an
                // empty string falls through to disabling push and flagging a retry.
                if (successful) {
                    val result = task.result as String?
                    if (result!!.length > 0) {
                        // The token is sent at most once per manager, and only when the stored
                        // boolean is false (it defaults to true when missing). Example: with
                        // tokenSent false and the flag false, the request is sent and tokenSent
                        // becomes true; a later completion skips the send but still returns.
                        if (!self.tokenSent && !(MiscUtils.getUtilHelper(storage).prefs as SecurePreferences).getBoolean("U5Qj7pfMBZcssNur", true)) {
                            self.tokenSent = true
                            val client: ApiClient = ApiRequest(context)
                            val callback = PushTokenCallback(self, 25)
                            // TreeMap keeps the request parameters ordered by key: gcm_token, then
                            // is_active.
                            val params = TreeMap<String, Any>(mapOf("gcm_token" to result))
                            params["is_active"] = 1
                            client.sendRequest(
                                "user/update_push_token",
                                "POST",
                                "User",
                                params, callback)
                        }
                        return
                    }
                }

                // Reached on failure or an empty token: push is marked disabled and a later retry
                // is requested.
                PushTokenManager.setPushEnabled(false)

                storage.getInstance()

                AppPrefs.setPushRetryNeeded(true)
            }
            28->{
                val manager = target as LocationTracker

                val callback = extra as LocationReadyCallback

                // On failure, neither the location nor the callback is touched, so the caller is
                // never told.
                if (task.isSuccessful) {
                    manager.currentLocation = task.result as Location?
                    callback.invoke()
                }
            }

            else->{
                val manager = target as LocationTracker

                val callback = extra as LocationReadyListener

                // Same as type 28, but writes lastLocation instead of currentLocation.
                if (task.isSuccessful) {
                    manager.lastLocation = task.result as Location?
                    callback.invoke()
                }
            }
        }
    }

}

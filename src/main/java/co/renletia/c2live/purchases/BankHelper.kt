package co.renletia.c2live.purchases

import android.content.Context
import app.callbacks.MiscUtils
import co.renletia.c2live.features.more.detail.FacebookCallbackHandler
import co.renletia.c2live.features.standalone.BaseActivity
import co.renletia.c2live.utility.CoroutineHelper
import app.api.ApiClient
import app.api.ApiRequest
import callback.ActionCallback
import app.api.ResultCallback2
import app.response.ApiResponse
import org.json.JSONObject
import app.listeners.ResponseCallback
import kotlinx.coroutines.delay
import java.util.TreeMap

object BankHelper {
  @JvmField var loading: Boolean = false;
  @JvmField var helper: PurchaseStore = PurchaseStore()

  /** Same store as [helper]. */
  @get:JvmName("instanceStore")
  val instance: PurchaseStore get() = helper

  @JvmStatic fun getInstance(): PurchaseStore = helper

  @JvmStatic fun getHELPER(): PurchaseStore = helper

  /** Same store as [helper] (the banked-gift inventory). */
  val inventory: PurchaseStore get() = helper

  /** Forgets the progress callback registered under [tag]. */
  public fun unregisterProgressCallback(tag: String) {
    progressListeners.remove(tag)
    progressCallbacks.remove(tag)
  }

  /** Forgets the response callback registered under [tag]. */
  public fun unregisterResponseCallback(tag: String) {
    responseListeners.remove(tag)
    responseCallbacks.remove(tag)
  }
  @JvmField var rewardsLoading: Boolean = false;
  @JvmField var rewardsWalletLoading: Boolean = false

  @JvmField val progressCallbacks: MutableMap<String, ActionCallback> = mutableMapOf()
  @JvmField val responseCallbacks: MutableMap<String, ResponseCallback> = mutableMapOf();
  @JvmField val progressListeners: MutableMap<String, ActionCallback> = mutableMapOf();
  @JvmField val responseListeners: MutableMap<String, ResponseCallback> = mutableMapOf();

  /**
   * Registers a progress callback under the given tag; blank tags are ignored.
   * @param tag tag to associate with the callback
   * @param callback [ActionCallback] to register
   */
  public fun registerProgressCallback(tag: String, callback: ActionCallback) {
    if (tag.isBlank()) return;
    progressListeners[tag] = callback;
  }

  /**
   * Registers a response callback under the given tag; blank tags are ignored.
   * @param tag tag to associate with the callback
   * @param callback [ResponseCallback] to register
   */
  public fun registerResponseCallback(tag: String, callback: ResponseCallback) {
    if (tag.isBlank()) return;
    responseListeners[tag] = callback;
  }

  @JvmStatic
  public fun loadConsumableItems(context: BaseActivity) {
    val cb = progressCallbacks["Main_"];
    if (loading) {
      cb?.invoke();
      return;
    };
    loading = true;
    cb?.invoke();

    val client: ApiClient = ApiRequest(context);
    client.sendRequest("bank/items", "GET", "User",  MiscUtils.singleEntryTreeMap(
      "product_type",
      "Consumable"
    ),  FacebookCallbackHandler(6));
  }

  @JvmStatic
  public fun loadItemsForTag(context: Context, tag: String) {
    val cb = progressCallbacks[tag];
    cb?.invoke();
    val client: ApiClient = ApiRequest(context);
    client.sendRequest("bank/items", "GET", "User", MiscUtils.singleEntryTreeMap(
      "product_type",
      "Consumable"
    ),  itemsHandler(tag));
  }

  @JvmStatic
  public fun rewardsWallet(context: Context, tag: String) {
    // A request is already in flight: retry after a short delay
    if (rewardsLoading) {
      for (k in progressListeners.values) {
        k.invoke();
      }
      CoroutineHelper.launchOnMain {
        delay(500);
        rewardsWallet(context, tag);
      };
      return;
    }
    rewardsLoading = true;
    for (k in progressListeners.values) {
      k.invoke();
    }
    val api = ApiRequest(context);
    api.sendRequest("rewards/wallet", "GET", "User", TreeMap<String, Any>(), walletHandler(context, tag));
  }

  @JvmStatic
  public fun rewardsWallet2(context: Context, progress: ActionCallback?, response: ResponseCallback?) {
    // A request is already in flight: retry after a short delay
    if (rewardsWalletLoading) {
      progress?.invoke();
      CoroutineHelper.launchOnMain {
        delay(500);
        rewardsWallet2(context, progress, response);
      };
      return;
    }
    rewardsWalletLoading = true;
    progress?.invoke();
    val api = ApiRequest(context);
    api.sendRequest("rewards/wallet", "GET", "User", TreeMap<String, Any>(), walletHandler2(response));
  }

  /** bank/items reply for [tag]: stores the items and tells that tag's callbacks. */
  private fun itemsHandler(tag: String) = ResultCallback2 { body ->
    ApiResponse.dispatch(body, object : ResponseCallback {
      override fun onSuccess(data: Any?) {
        helper.load(data as JSONObject?, false)
        progressCallbacks[tag]?.invoke()
        responseCallbacks[tag]?.onSuccess(data)
      }

      override fun onError(data: Any?, errorCode: Int, errorMsg: String?) {
        progressCallbacks[tag]?.invoke()
        responseCallbacks[tag]?.onError(data, errorCode, errorMsg)
      }
    })
  }

  /** rewards/wallet reply: stores the wallet state and tells every registered listener. */
  private fun walletHandler(context: Context, tag: String) = ResultCallback2 { body ->
    rewardsLoading = false
    for (k in progressListeners.values) {
      k.invoke()
    }
    ApiResponse.dispatch(body, ListenerBroadcaster(context, tag))
  }

  /** rewards/wallet reply for one caller: stores the wallet state and tells [response]. */
  private fun walletHandler2(response: ResponseCallback?) = ResultCallback2 { body ->
    rewardsWalletLoading = false
    ApiResponse.dispatch(body, object : ResponseCallback {
      override fun onSuccess(data: Any?) {
        helper.loadState(data as JSONObject?)
        response?.onSuccess(data)
      }

      override fun onError(data: Any?, errorCode: Int, errorMsg: String?) {
        response?.onError(data, errorCode, errorMsg)
      }
    })
  }
}

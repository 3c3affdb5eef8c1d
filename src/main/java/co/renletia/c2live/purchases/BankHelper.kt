package co.renletia.c2live.purchases

import android.content.Context
import A.MiscUtils
import B.ResponseCallbackHandler
import F.ContextTagHandler
import androidx.constraintlayout.core.state.a_2
import co.renletia.c2live.features.more.detail.FacebookCallbackHandler
import co.renletia.c2live.features.standalone.BaseActivity
import co.renletia.c2live.utility.CoroutineHelper
import T.ApiClient
import T.ApiRequest
import X.ActionCallback
import X.ResponseCallback
import kotlinx.coroutines.delay
import java.util.TreeMap

object BankHelper {
  @JvmField var loading: Boolean = false;
  @JvmField var helper: PurchaseStore = PurchaseStore()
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
      cb?.cancel();
      return;
    };
    loading = true;
    cb?.cancel();

    val client: ApiClient = ApiRequest(context);
    client.request("bank/items", "GET", "User",  MiscUtils.singleEntryTreeMap(
      "product_type",
      "Consumable"
    ),  FacebookCallbackHandler(6));
  }

  @JvmStatic
  public fun loadItemsForTag(context: Context, tag: String) {
    val cb = progressCallbacks[tag];
    cb?.cancel();
    val client: ApiClient = ApiRequest(context);
    client.request("bank/items", "GET", "User", MiscUtils.singleEntryTreeMap(
      "product_type",
      "Consumable"
    ),  a_2(tag));
  }

  @JvmStatic
  public fun rewardsWallet(context: Context, tag: String) {
    // A request is already in flight: retry after a short delay
    if (rewardsLoading) {
      for (k in progressListeners.values) {
        k.cancel();
      }
      CoroutineHelper.launchOnMain {
        delay(500);
        rewardsWallet(context, tag);
      };
      return;
    }
    rewardsLoading = true;
    for (k in progressListeners.values) {
      k.cancel();
    }
    val api = ApiRequest(context);
    api.request("rewards/wallet", "GET", "User", TreeMap(), ContextTagHandler(27, context, tag));
  }

  @JvmStatic
  public fun rewardsWallet2(context: Context, progress: ActionCallback?, response: ResponseCallback?) {
    // A request is already in flight: retry after a short delay
    if (rewardsWalletLoading) {
      progress?.cancel();
      CoroutineHelper.launchOnMain {
        delay(500);
        rewardsWallet2(context, progress, response);
      };
      return;
    }
    rewardsWalletLoading = true;
    progress?.cancel();
    val api = ApiRequest(context);
    api.request("rewards/wallet", "GET", "User", TreeMap(), ResponseCallbackHandler(response, 2));
  }
}

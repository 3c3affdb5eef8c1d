/*
 * Takes a response string and passes it, with the fragment's host context, to
 * FileManager.handleResponse. It wraps the same extras, fragment, product and billing Purchase in
 * a GiftResultCallback. Id 0 builds that callback with 0, and every other id builds it with 1.
 */
package co.renletia.c2live.livestream1.gift

import app.api.ResultCallback2
import app.gift.model.GiftProduct
import co.renletia.c2live.msb.FileManager.FileManager
import com.android.billingclient.api.Purchase
import java.util.TreeMap

class GiftPurchaseCallback(private val fragment: LiveStreamGiftFragment2, private val extras : TreeMap<*,*>, private val callback : GiftProduct, private val purchase: Purchase, private val id : Int) :
    ResultCallback2 {
    override fun onResponse(file: String) {
        when (id) {
            0 -> FileManager.handleResponse(fragment.hostContext, file, GiftResultCallback(0, extras, fragment, callback, purchase))
            else -> FileManager.handleResponse(fragment.hostContext, file, GiftResultCallback(1, extras, fragment, callback, purchase))
        }
    }
}

package co.renletia.c2live.msb.FileManager

import android.content.Context
import android.view.View
import android.widget.TextView
import app.listeners.ResponseCallback
import app.response.ApiResponse
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import java.util.LinkedList

/**
 * Hands raw API reply bodies to their parsed-reply callbacks, keeps the temporary upload photo,
 * and writes the app's error log (read back for bug reports).
 */
open class FileManager {

    /** The logged lines, oldest first, to attach to a bug report. */
    fun createBugReport(): LinkedList<LogEntry> {
        @Suppress("UNCHECKED_CAST")
        return LogDatabase.getErrorLogHelper().readErrors() as LinkedList<LogEntry>
    }

    companion object {
        const val TEMP_UPLOAD = "tmp_upload.jpg"

        @JvmStatic
        val instance: FileManager by lazy { FileManager() }

        /**
         * Parses an API reply [response] and calls [callback]: onSuccess(json) when its status code
         * is the success code, onError(json, code, message) otherwise ("" = no connection).
         * [context] is the screen the reply belongs to; error UI is shown by the callback.
         */
        @JvmStatic
        fun handleResponse(context: Context?, response: String?, callback: ResponseCallback?) {
            ApiResponse.dispatch(response, callback)
        }

        /** Same as [handleResponse] for replies that belong to no screen. */
        @JvmStatic
        fun handleResponse(response: String?, callback: ResponseCallback?) {
            ApiResponse.dispatch(response, callback)
        }

        /** The reply body an upload hands on when it could not reach the server. */
        @JvmStatic
        fun getErrorMessage(): String {
            val status = JSONObject()
            val root = JSONObject()
            try {
                status.put("code", ApiResponse.NO_CONNECTION)
                status.put("message", ApiResponse.NO_CONNECTION_MESSAGE)
                root.put("status", status)
            } catch (ignored: JSONException) {
            }
            return root.toString()
        }

        /** The raw reply a request gets when there is no network connection. */
        @JvmStatic
        fun noConnectionResponse(): String = ""

        /** Writes one line to the error log (kept to the last 500 lines). */
        @JvmStatic
        fun log(message: String) {
            try {
                val helper = LogDatabase.getErrorLogHelper()
                helper.trimErrorLog()
                helper.insertError(LogEntry(0, "C2Live", message, "log", "DEBUG"))
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        /** Deletes the temporary photo kept while a profile photo is picked/uploaded. */
        @JvmStatic
        fun clearTempUpload() {
            try {
                val file = PhotoStorage.getPhotoFile(TEMP_UPLOAD)
                if (file != null && file.exists()) {
                    file.delete()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        /** Shows the BriroMex (gifter level) badge for [level]; hidden at level 0. */
        @JvmStatic
        fun bindBriroMexBadge(background: View?, badge: View?, level: Int) {
            val visibility = if (level > 0) View.VISIBLE else View.GONE
            background?.visibility = visibility
            val label = if (level > 0) "Lv.$level" else ""
            when (badge) {
                is TextView -> badge.text = label
                is android.view.ViewGroup -> {
                    // a chip: the level goes into its first text
                    for (i in 0 until badge.childCount) {
                        val child = badge.getChildAt(i)
                        if (child is TextView) {
                            child.text = label
                            break
                        }
                    }
                }
            }
        }

        /** The objects of the reply's "items" list (empty when it has none). */
        @JvmStatic
        fun items(json: JSONObject?): List<JSONObject> {
            val result = ArrayList<JSONObject>()
            val array: JSONArray = json?.optJSONArray("items") ?: return result
            for (i in 0 until array.length()) {
                array.optJSONObject(i)?.let { result.add(it) }
            }
            return result
        }

        /** The cash-out history of `bank/cash_out_transactions` ({"items": [...]}), in the order sent. */
        @JvmStatic
        fun parseTransactions(json: JSONObject?): ArrayList<co.renletia.c2live.ModelClasses.CashOutTransaction> {
            val list = ArrayList<co.renletia.c2live.ModelClasses.CashOutTransaction>()
            for (item in items(json)) {
                list.add(components.GemHistoryFragment.parseTransaction(item))
            }
            return list
        }
    }
}

package components

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.api.ApiRequest
import app.api.ResultCallback2
import app.callback.GiftCloseAction
import app.listeners.ResponseCallback
import app.ui.DialogManager
import co.renletia.c2live.ModelClasses.CashOutTransaction
import co.renletia.c2live.R
import co.renletia.c2live.features.standalone.BaseFragment
import co.renletia.c2live.msb.FileManager.FileManager
import co.renletia.c2live.utility.CommonUtils
import org.json.JSONObject

/**
 * The gems cash-out history, opened over the gems screen (GemActivityCallback): loads
 * bank/cash_out_transactions ({"items": [{cashout_transaction_id, ts, amount, status_name,
 * status_description, status_color}]}) and lists them with [GiftCloseAction].
 */
class GemHistoryFragment : BaseFragment() {
    val transactions = ArrayList<CashOutTransaction>()
    var adapter: GiftCloseAction? = null

    /** The list's adapter as ResponseHandler kind 16 (the same cash-out history reply) names it. */
    val transactionListAdapter: GiftCloseAction
        get() = adapter ?: GiftCloseAction(hostContext, transactions).also { adapter = it }
    var listView: RecyclerView? = null
    var emptyView: TextView? = null
    var progressView: View? = null

    init {
        tabKey = "LiveStream/GemHistory_"
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_gem_history, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        listView = view.findViewById(R.id.gem_history_list)
        emptyView = view.findViewById(R.id.gem_history_empty)
        progressView = view.findViewById(R.id.gem_history_progress)
        view.findViewById<ImageButton>(R.id.gem_history_back).setOnClickListener {
            activity?.onBackPressedDispatcher?.onBackPressed()
        }
        val adapter = GiftCloseAction(hostContext, transactions)
        this.adapter = adapter
        listView!!.layoutManager = LinearLayoutManager(hostContext)
        listView!!.adapter = adapter
        loadTransactions()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        listView = null
        emptyView = null
        progressView = null
    }

    fun loadTransactions() {
        progressView?.visibility = View.VISIBLE
        ApiRequest(hostContext).sendRequest(
            "bank/cash_out_transactions", "POST", "User", null,
            ResultCallback2 { response ->
                if (!isAdded || view == null) {
                    return@ResultCallback2
                }
                FileManager.handleResponse(hostContext, response, object : ResponseCallback {
                    override fun onSuccess(data: Any?) {
                        progressView?.visibility = View.GONE
                        transactions.clear()
                        for (item in FileManager.items(data as JSONObject?)) {
                            transactions.add(parseTransaction(item))
                        }
                        adapter?.notifyDataSetChanged()
                        emptyView?.visibility = if (transactions.isEmpty()) View.VISIBLE else View.GONE
                    }

                    override fun onError(data: Any?, errorCode: Int, errorMsg: String?) {
                        progressView?.visibility = View.GONE
                        emptyView?.visibility = if (transactions.isEmpty()) View.VISIBLE else View.GONE
                        DialogManager.getInstance().showErrorCode(hostContext, errorCode, errorMsg)
                    }
                })
            }
        )
    }

    companion object {
        @JvmStatic
        fun parseTransaction(json: JSONObject): CashOutTransaction = CashOutTransaction(
            json.optString("cashout_transaction_id"),
            CommonUtils.toLong(0L, json.opt("ts")),
            CommonUtils.toInt(0, json.opt("amount")),
            json.optString("status_name"),
            json.optString("status_description"),
            json.optString("status_color"),
            false
        )
    }
}

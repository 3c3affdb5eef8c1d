/*
 * Feeds a list of question strings to a RecyclerView. Each row is a TextView built in code, styled
 * in onCreateViewHolder and wrapped in a QuestionViewHolder, and onBindViewHolder only sets that
 * row's text from its position.
 */
package app.callback

import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import co.renletia.c2live.utility.CommonUtils

/**
 * Adapter showing each security question as a plain text row.
 */
class QuestionAdapter(fragment: QuestionListFragment, questionList: ArrayList<String>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val questionList: List<String>
    /**
     * Public so each QuestionViewHolder can hand the fragment to its click listener.
     */
    val fragment: QuestionListFragment = fragment

    init {
        // The cast only narrows the static type; the caller's ArrayList itself is what gets
        // stored.
        this.questionList = questionList as List<String>
    }

    override fun getItemCount(): Int {
        return questionList.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val questionHolder = holder as QuestionViewHolder
        val textView = questionHolder.questionText
        textView.text = questionList[position]
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val from = LayoutInflater.from(parent.context)
        // createView builds a bare android.widget.TextView without an XML layout, so all styling
        // below has to be applied in code.
        val inflater = from.createView("TextView", "android.widget.", null)

        val view = inflater as TextView
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: full width, with height fitting the text.
        val layoutParams = LinearLayout.LayoutParams(-1, -2)
        view.layoutParams = layoutParams
        val paddingH = CommonUtils.dpToPxInt(16)
        val paddingTop = CommonUtils.dpToPxInt(14)
        val paddingBottom = CommonUtils.dpToPxInt(14)
        view.setPadding(paddingH, paddingTop, paddingH, paddingBottom)
        // Style 0 is Typeface.NORMAL.
        val font = Typeface.create("sans-serif", 0)
        view.typeface = font
        view.textSize = 18f
        return QuestionViewHolder(this, view)
    }
}

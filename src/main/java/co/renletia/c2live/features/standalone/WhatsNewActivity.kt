/*
 * Shows the what's-new pager. onCreate inflates the binding and applies the shared window setup
 * from BaseActivity. It then creates pageCount page fragments, each tagged with its position, and
 * finally attaches the adapter, a back-press callback, a page-change listener and a button click
 * handler.
 */
package co.renletia.c2live.features.standalone

import android.os.Bundle
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import app.databinding.WhatsNewBinding as InvitationHolder
import app.callback.ClickDispatcher
import app.callbacks.BackPressCallback
import co.renletia.c2live.views.BaseButton
import co.renletia.c2live.views.TouchViewPager

class WhatsNewActivity : BaseActivity() {

    lateinit var binding: InvitationHolder
    lateinit var adapter: WhatsNewPagerAdapter
    val pages: ArrayList<Fragment?> = arrayListOf()
    /**
     * With a count of 1, the loop below creates a single page whose "data_pos" is 0.
     */
    val pageCount: Int = 1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val viewBinding = InvitationHolder.inflate(layoutInflater)
        binding = viewBinding
        val view = viewBinding.root
        setContentView(view)

        applyWindowInsets(binding.owner as ConstraintLayout)

        for (i in 0 until pageCount) {
            val data = Bundle()
            data.putInt("data_pos", i)
            val fragment = WhatsNewPageFragment()
            fragment.arguments = data
            pages.add(fragment)
        }

        (binding.cache as AppCompatTextView).text = "New in 1.6.1"

        // The pages list is filled before the adapter is built and attached, so it already holds
        // every fragment when the pager first asks for pages.
        adapter = WhatsNewPagerAdapter(this, supportFragmentManager)
        (binding.lookup as TouchViewPager).setTouchEnabled(true)
        (binding.lookup as ViewPager).adapter = adapter
        // Registered with this activity as lifecycle owner, so the callback is removed when the
        // activity is destroyed.
        onBackPressedDispatcher.addCallback(
            this,
            BackPressCallback(false, 6)
        )
        (binding.lookup as TouchViewPager).addOnPageChangeListener(
            WhatsNewPageChangeListener(this)
        )
        (binding.items as BaseButton).setOnClickListener(ClickDispatcher(this, 11))
    }

}

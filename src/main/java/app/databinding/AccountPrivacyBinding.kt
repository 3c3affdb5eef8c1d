package app.databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.viewbinding.ViewBinding
import co.renletia.c2live.R

/**
 * Views of activity_account_privacy (AccountPrivacyActivity), under the names the screen uses:
 * rows subtitleText (age), footerTwo (location), dividerTwo (gender), footerFour (VIP ladder toggle),
 * dividerOne (battle requests toggle), footerOne (gifter badge toggle), titleText (analytics opt-out);
 * summaries captionText (age), footerThree (location), statusText (gender); toggle icons endIconBottom,
 * trailingIcon, endIconTop, leadingIcon; listPanel the loading overlay.
 */
class AccountPrivacyBinding(
    private val rootView: FrameLayout,
    @JvmField val actionButton: ImageButton,
    @JvmField val subtitleText: TextView,
    @JvmField val footerTwo: TextView,
    @JvmField val dividerTwo: TextView,
    @JvmField val footerFour: TextView,
    @JvmField val dividerOne: TextView,
    @JvmField val footerOne: TextView,
    @JvmField val titleText: TextView,
    @JvmField val captionText: TextView,
    @JvmField val footerThree: TextView,
    @JvmField val statusText: TextView,
    @JvmField val endIconBottom: AppCompatImageView,
    @JvmField val trailingIcon: AppCompatImageView,
    @JvmField val endIconTop: AppCompatImageView,
    @JvmField val leadingIcon: AppCompatImageView,
    @JvmField val listPanel: LoadingBinding
) : ViewBinding {

    @JvmField val rootLayout: FrameLayout = rootView

    override fun getRoot(): FrameLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): AccountPrivacyBinding {
            val root = inflater.inflate(R.layout.activity_account_privacy, null, false) as FrameLayout
            val loading = root.findViewById<View>(R.id.account_privacy_loading)
            return AccountPrivacyBinding(
                root,
                root.findViewById(R.id.account_privacy_back),
                root.findViewById(R.id.account_privacy_age_row),
                root.findViewById(R.id.account_privacy_location_row),
                root.findViewById(R.id.account_privacy_gender_row),
                root.findViewById(R.id.account_privacy_vip_ladder_row),
                root.findViewById(R.id.account_privacy_battle_row),
                root.findViewById(R.id.account_privacy_gifter_badge_row),
                root.findViewById(R.id.account_privacy_analytics_row),
                root.findViewById(R.id.account_privacy_age_summary),
                root.findViewById(R.id.account_privacy_location_summary),
                root.findViewById(R.id.account_privacy_gender_summary),
                root.findViewById(R.id.account_privacy_vip_ladder_icon),
                root.findViewById(R.id.account_privacy_battle_icon),
                root.findViewById(R.id.account_privacy_gifter_badge_icon),
                root.findViewById(R.id.account_privacy_analytics_icon),
                LoadingBinding(loading, loading)
            )
        }
    }
}

package callback

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import co.renletia.c2live.features.standalone.BaseActivity
import co.renletia.c2live.utility.CommonUtils

/** "Privacy Policy" link inside a consent text: opens the policy page in the app's web screen. */
class PolicyLinkSpan(val activity: BaseActivity, val linkKind: Int) : ClickableSpan() {

    override fun onClick(widget: View) {
        CommonUtils.openWebPage(activity.host, "Privacy Policy", "https://legal.example/privacy.html")
    }

    override fun updateDrawState(ds: TextPaint) {
        super.updateDrawState(ds)
        ds.isUnderlineText = false
    }
}

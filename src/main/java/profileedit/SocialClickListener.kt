package profileedit

import android.view.View
import app.api.ApiRequest
import app.callbacks.ResponseHandler2
import co.renletia.c2live.features.profile.edit.MyProfileEditSocialMediaActivity
import java.util.TreeMap

/** Clicks on the social links screen: [mode] 0 back, 1 save the links (profile/update). */
class SocialClickListener(private val activity: MyProfileEditSocialMediaActivity, private val mode: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (mode) {
            0 -> activity.onBackPressedDispatcher.onBackPressed()
            else -> {
                if (activity.isSaving || !MyProfileEditSocialMediaActivity.hasChanges(activity)) return
                activity.isSaving = true
                activity.updateSaveButton(false)
                activity.rootLayout.visibility = View.VISIBLE
                val params = TreeMap<String, Any>()
                params["twitter"] = activity.twitterField.text?.toString() ?: ""
                params["instagram"] = activity.instagramField.text?.toString() ?: ""
                params["link"] = activity.linkField.text?.toString() ?: ""
                ApiRequest(activity).updateProfile(params, ResponseHandler2(activity, 19))
            }
        }
    }
}

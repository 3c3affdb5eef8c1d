package profileedit

import android.view.View
import app.api.ApiRequest
import app.callbacks.ResponseHandler2
import co.renletia.c2live.features.profile.edit.MyProfileEditBioActivity
import java.util.TreeMap

/** Clicks on the edit-bio screen: [mode] 0 back, 1 save the bio ("bio" of profile/update). */
class BioClickListener(private val activity: MyProfileEditBioActivity, private val mode: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (mode) {
            0 -> activity.onBackPressedDispatcher.onBackPressed()
            else -> {
                if (!activity.hasValidChanges() || activity.isEdited) return
                activity.isEdited = true
                activity.contentLayout.visibility = View.VISIBLE
                val params = TreeMap<String, Any>()
                params["bio"] = activity.bioField.text.toString()
                ApiRequest(activity).updateProfile(params, ResponseHandler2(activity, 18))
            }
        }
    }
}

package profileedit

import android.text.Editable
import android.text.TextWatcher
import co.renletia.c2live.features.profile.edit.MyProfileEditSocialMediaActivity

/** Edits of one social link field ([field] 0 Twitter, 1 Instagram, 2 web link): icon and save button follow. */
class SocialTextWatcher(private val activity: MyProfileEditSocialMediaActivity, private val field: Int) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable?) {
        when (field) {
            0 -> activity.updateTwitterIcon()
            1 -> activity.updateInstagramIcon()
            else -> activity.updateLinkIcon()
        }
        activity.updateSaveButton(MyProfileEditSocialMediaActivity.hasChanges(activity))
    }
}

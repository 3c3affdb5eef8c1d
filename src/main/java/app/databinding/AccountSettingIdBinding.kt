package app.databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import co.renletia.c2live.R
import co.renletia.c2live.views.BaseEditText
import co.renletia.c2live.views.BaseProgressBar

/** Views of activity_account_setting_id (the C2Live ID editor). */
class AccountSettingIdBinding(
    private val rootView: FrameLayout,
    @JvmField val backButton: ImageButton,
    @JvmField val saveButton: TextView,
    @JvmField val contentView: BaseEditText,
    @JvmField val progressBar: BaseProgressBar,
    @JvmField val rulesText: TextView,
    @JvmField val loadingLayout: View
) : ViewBinding {

    override fun getRoot(): FrameLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): AccountSettingIdBinding {
            val root = inflater.inflate(R.layout.activity_account_setting_id, null, false) as FrameLayout
            return AccountSettingIdBinding(
                root,
                root.findViewById(R.id.account_setting_id_back),
                root.findViewById(R.id.account_setting_id_save),
                root.findViewById(R.id.account_setting_id_input),
                root.findViewById(R.id.account_setting_id_checking),
                root.findViewById(R.id.account_setting_id_rules),
                root.findViewById(R.id.account_setting_id_loading)
            )
        }
    }
}

/*
 * Builds the profile edit screen from its layout, checks that each required view is present, and
 * routes taps on its rows to the matching editors. onCreateView inflates and validates the views
 * and stores them in binding. onViewCreated then attaches click listeners that read that binding,
 * and onDestroyView clears it. The photo editor starts through a launcher registered at
 * construction, so its result goes to WalletResponseHandler; the bio and interest editors start
 * without a result.
 */
package app.profile.ui

import co.renletia.c2live.features.profile.edit.interest.MyProfileEditInterestActivity

import app.databinding.FrameData2
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ScrollView
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings
import app.callbacks2.WalletResponseHandler
import co.renletia.c2live.R
import co.renletia.c2live.features.standalone.BaseFragment
import co.renletia.c2live.views.RowTextView

class MyProfileEditFragment : BaseFragment() {

    /**
     * Only onCreateView sets this, and onDestroyView clears it, so it is non-null only while the
     * view exists.
     */
    var binding: FrameData2? = null

    // Launcher for the photo edit screen
    val photoPickerLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
        WalletResponseHandler(
            this,
            7
        ) as androidx.activity.result.ActivityResultCallback<androidx.activity.result.ActivityResult>
    )

    /**
     * Assigns the inherited tabKey as soon as the fragment is constructed.
     */
    init {
        tabKey = "MyProfile/Edit_"
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val rootView = inflater.inflate(R.layout.my_profile_edit_fragment, container, false)
        // Id of the view that was checked last, reported when it is missing
        var missingId = R.id.btn_close
        // Each check first moves missingId to the view it is about to test, so a failed check
        // leaves missingId naming that view; if rtv_bio is absent, the exception names rtv_bio.
        val closeBtn = ViewBindings.findChildViewById<ImageButton>(rootView, R.id.btn_close)
        if (closeBtn != null) {
            missingId = R.id.container_layout
            if (ViewBindings.findChildViewById<ScrollView>(rootView, R.id.container_layout) != null) {
                missingId = R.id.rtv_bio
                val rtvBio = ViewBindings.findChildViewById<RowTextView>(rootView, R.id.rtv_bio)
                if (rtvBio != null) {
                    missingId = R.id.rtv_interest
                    // rtv_interest and tv_navigation are only checked for presence and are not
                    // kept in the binding.
                    if (ViewBindings.findChildViewById<RowTextView>(rootView, R.id.rtv_interest) != null) {
                        missingId = R.id.rtv_photos
                        val rtvPhotos = ViewBindings.findChildViewById<RowTextView>(rootView, R.id.rtv_photos)
                        if (rtvPhotos != null) {
                            missingId = R.id.tv_navigation
                            if (ViewBindings.findChildViewById<TextView>(rootView, R.id.tv_navigation) != null) {
                                // The layout root must be a ConstraintLayout, or this cast throws
                                // ClassCastException.
                                val containerLayout = rootView as ConstraintLayout
                                binding = FrameData2(
                                    containerLayout, closeBtn,
                                    rtvBio, rtvPhotos, 15
                                )
                                return containerLayout
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a required view is missing.
        throw NullPointerException(
            "Missing required view with ID: ".plus(
                rootView.getResources().getResourceName(missingId)
            )
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding lets the old view hierarchy be collected while the fragment itself
        // stays alive.
        binding = null
    }

    /**
     * Binding views get actions 0, 1 and 2 of ProfileEditClickListener: go back, open the photo
     * editor, and open the bio editor. binding!! relies on onCreateView having returned normally.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (binding!!.firstView as ImageButton).setOnClickListener(
            ProfileEditClickListener(
                this,
                0
            )
        )
        (binding!!.thirdView as RowTextView).setOnClickListener(
            ProfileEditClickListener(
                this,
                1
            )
        )
        (binding!!.secondView as RowTextView).setOnClickListener(
            ProfileEditClickListener(
                this,
                2
            )
        )
        // The interest row is looked up again by id because the binding does not hold it.
        view.findViewById<RowTextView>(R.id.rtv_interest).setOnClickListener {
            startActivity(Intent(hostContext, MyProfileEditInterestActivity::class.java).setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP))
        }
    }
}

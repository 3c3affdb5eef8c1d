package app.callbacks2

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.fragment.app.FragmentResultListener
import app.account.MoreFragment
import app.api.ResultCallback2
import app.briromex.BriroMexFragment
import app.callbacks.ResponseHandler
import app.livestream.banner.LiveStreamBannerFragment
import app.livestream.banner2.BattleBannerFragment
import app.profile.ui.MyProfileEditFragment
import app.profilephoto.ItemViewHolder
import co.renletia.c2live.features.main.MainActivity
import co.renletia.c2live.features.profile.edit.photo.MyProfilePhotoPreviewActivity
import co.renletia.c2live.features.profile.edit.photo.MyProfileEditPhotoActivity
import co.renletia.c2live.msb.FileManager.FileManager
import promo.ConsumeContext

/**
 * One result handler shared by several owners; [kind] selects what [target] is and what to do:
 *   replies (ResultCallback2): 3 BriroMexFragment's wallet, 15 LiveStreamBannerFragment's and
 *     16 BattleBannerFragment's publisher profile, 20 the promo banner (promo.ConsumeContext);
 *   activity results: 1 (picked file) and 4 (camera photo) of MyProfileEditPhotoActivity go to the
 *     photo preview, 2 / 3 / 5 (camera, camera + storage, storage permission) start the camera once
 *     granted, 7 MyProfileEditFragment's photo screen returned;
 *   fragment result: 2 "agency_closed" shows the More tab's rows again.
 */
class WalletResponseHandler(val target: Any, val kind: Int) :
    ResultCallback2, ActivityResultCallback<Any?>, FragmentResultListener {

    override fun onResponse(response: String) {
        when (kind) {
            3 -> {
                val fragment = target as BriroMexFragment
                fragment.walletRequested = false // the request is answered: the retry strip may ask again
                if (fragment.isHostDestroyed()) return
                FileManager.handleResponse(fragment.context, response, ResponseHandler(fragment, 14))
            }
            15 -> {
                val fragment = target as LiveStreamBannerFragment
                if (!fragment.isAdded) return
                FileManager.handleResponse(response, ItemViewHolder(fragment, 6))
            }
            16 -> {
                val fragment = target as BattleBannerFragment
                if (!fragment.isAdded) return
                FileManager.handleResponse(response, ItemViewHolder(fragment, 7))
            }
            20 -> FileManager.handleResponse(response, ItemViewHolder(target as ConsumeContext, 9))
        }
    }

    override fun onActivityResult(result: Any?) {
        when (kind) {
            1, 4 -> {
                val activity = target as MyProfileEditPhotoActivity
                val activityResult = result as ActivityResult
                if (activityResult.resultCode != Activity.RESULT_OK) return
                // A picked file is previewed from its uri, a camera photo from the upload file
                val uri = if (kind == 1) activityResult.data?.data?.toString() ?: return else ""
                activity.startActivityForResult(
                    Intent(activity, MyProfilePhotoPreviewActivity::class.java)
                        .setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                        .putExtra("data", uri), 504
                )
            }
            2, 5 -> {
                if (result == true) (target as MyProfileEditPhotoActivity).launchCamera()
            }
            3 -> {
                @Suppress("UNCHECKED_CAST")
                val grants = result as Map<String, Boolean>
                if (grants.isNotEmpty() && grants.values.all { it }) (target as MyProfileEditPhotoActivity).launchCamera()
            }
            7 -> {
                val fragment = target as MyProfileEditFragment
                if ((result as ActivityResult).resultCode == Activity.RESULT_OK) {
                    (fragment.activity as? MainActivity)?.onProfileUpdated()
                }
            }
        }
    }

    override fun onFragmentResult(requestKey: String, result: Bundle) {
        if (kind == 2) {
            val fragment = target as MoreFragment
            if (!fragment.isAdded) return
            fragment.agencyLoading = false
            fragment.refreshProfileViews()
        }
    }
}

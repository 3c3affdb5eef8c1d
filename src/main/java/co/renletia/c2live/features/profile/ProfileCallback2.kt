package co.renletia.c2live.features.profile

import android.os.Bundle
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.fragment.app.FragmentResultListener
import co.renletia.c2live.features.main.MainActivity
import co.renletia.c2live.msb.FileManager
import app.image.ImageLoader
import media.ApiRequest
import media.ResultCallback2

class ProfileCallback2(val profile: ProfileFragment2, val mode: Int) : ActivityResultCallback<ActivityResult>, FragmentResultListener, ResultCallback2 {
    override fun onPathPicked(path: String) {
        when(mode) {
            2 -> if (!profile.isHostDestroyed) FileManager.compressImage(
                profile.hostContext,
                path,
                OnImageCompressedCallback2(profile, 1)
            )
            else -> if (!profile.isHostDestroyed) FileManager.compressImage(
                profile.hostContext,
                path,
                OnImageCompressedCallback2(profile, 0)
            )
        }

    }
    override fun onActivityResult(result: ActivityResult) {
        profile.firstResume = true
    }
    override fun onFragmentResult(requestKey: String, result: Bundle) {
        when (mode) {
            1 -> {
                if (result.getBoolean("data_should_update", false)) {
                    profile.buildPhotoList()
                    ImageLoader.loadImage(profile.hostContext, profile.binding!!.ivProfile, profile.profile.user.avatarUrl())
                    profile.photoAdapter.notifyDataSetChanged()
                    (profile.hostContext as? MainActivity)?.onProfileUpdated()
                }
            }
            else -> {
                profile.prepareImagePick()
                profile.listDataCenter.pending = true
                ApiRequest(profile.hostContext).show("", 0, ProfileCallback2(profile, 2))
            }
        }
    }

}

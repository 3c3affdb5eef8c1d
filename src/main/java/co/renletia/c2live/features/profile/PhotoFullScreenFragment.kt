/*
 * Shows a bitmap passed in the arguments full screen and closes itself when the close button or
 * the background is tapped. Glide loads the bitmap into fullScreenImage, and an
 * ImageLayoutChangeListener in mode 0 then places the close button after each layout. That
 * listener reads binding, so binding must be assigned before the listener is added. Both tap
 * handlers close the fragment the same way.
 */
package co.renletia.c2live.features.profile

import android.graphics.Bitmap
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import app.databinding.ChatBinding
import co.renletia.c2live.R
import app.image.ImageLoader

class PhotoFullScreenFragment : Fragment(R.layout.chat) {

    /**
     * Public because ImageLayoutChangeListener reads it, and reading it before onViewCreated
     * throws.
     */
    lateinit var binding: ChatBinding

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding = ChatBinding.bind(view)
        // With no arguments or no bitmap, the image stays empty and no layout listener is added,
        // so the close button keeps its layout visibility.
        arguments?.let { args ->
            val photo: Bitmap? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                arguments?.getParcelable("EXTRA_PHOTO_BITMAP", Bitmap::class.java)
            } else {
                @Suppress("DEPRECATION")
                arguments?.getParcelable("EXTRA_PHOTO_BITMAP")
            }
            photo?.let {
                com.bumptech.glide.Glide.with(requireContext()).load(it).fitCenter().into(binding.fullScreenImage)
                binding.fullScreenImage.addOnLayoutChangeListener(ImageLayoutChangeListener(this, 0))
            }
        }
        binding.closeButton.setOnClickListener {
            // The back stack is popped only when its top entry's name equals this fragment's tag,
            // ignoring case. Otherwise the fragment is removed directly, and the back stack is
            // left unchanged.
            if  (parentFragmentManager.backStackEntryCount > 0 &&
                    parentFragmentManager.getBackStackEntryAt(parentFragmentManager.backStackEntryCount - 1).name.toString().equals(tag, ignoreCase = true)) {
                parentFragmentManager.popBackStack()
            } else {
                parentFragmentManager.beginTransaction().remove(this).commit()
            }
        }
        // Taps anywhere on the root that its children do not take close the fragment exactly like
        // the close button does.
        binding.root.setOnClickListener {
            if  (parentFragmentManager.backStackEntryCount > 0 &&
                parentFragmentManager.getBackStackEntryAt(parentFragmentManager.backStackEntryCount - 1).name.toString().equals(tag, ignoreCase = true)) {
                parentFragmentManager.popBackStack()
            } else {
                parentFragmentManager.beginTransaction().remove(this).commit()
            }
        }
    }
}

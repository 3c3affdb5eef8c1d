/*
 * Shows one photo in a rectangular crop view with a square or 9:16 frame. onCreate reads which
 * photo to show from the "data_pos" extra, wires the cancel, save and two ratio buttons to
 * PhotoCropClickListener, and registers a back callback. It then clicks the first ratio button
 * once, so that button's listener runs at start. loadCropImage chooses the source: the profile
 * photo at that position, otherwise the shared tmp_upload.jpg from the camera flow. When neither
 * exists it hides the bottom bar.
 */
package co.renletia.c2live.features.profile.edit.photo

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import core.AppContainer
import app.callbacks.ActivityBackHandler
import app.image.ImageLoader
import app.profilephoto.PhotoCropClickListener
import app.profilephoto.PhotoLoadTarget
import app.secure.CipherStore
import app.ui.DialogManager
import co.renletia.c2live.R
import co.renletia.c2live.features.standalone.BaseActivity
import co.renletia.c2live.msb.FileManager.PhotoStorage
import co.renletia.c2live.utility.GlideRequestBuilder
import co.renletia.c2live.utility.GlideRequestManager
import com.bumptech.glide.Glide
import com.canhub.cropper.CropImageView

class MyProfilePhotoCropActivity : BaseActivity() {

    val profile = AppContainer.getInstance().profile

    var fromSignIn = false

    var isDataType = false
    var hasStorageAccess = false
    /**
     * This stays -1 when the intent has no data_pos extra, which sends loadCropImage to the
     * temporary camera file.
     */
    var position = -1

    lateinit var cropImageView: CropImageView
    lateinit var imageTarget: PhotoLoadTarget
    var squareRatioButton: AppCompatTextView? = null
    var portraitRatioButton: AppCompatTextView? = null

    var bottomBar: ConstraintLayout? = null
    var backgroundColor = 0
    var accentColor = 0

    var pendingCrop = false
    var pendingSave = false
    lateinit var cancelButton: AppCompatTextView
    lateinit var saveButton: AppCompatTextView

    var pendingResultCode = 0
    var pendingRequestCode = 0

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val store = CipherStore.hasSecretKey()
        // This is the same key and user-id test the edit screen uses before building its views.
        // Here it is only recorded, and the layout is inflated either way.
        hasStorageAccess = (store
                && AppContainer.getInstance().profile!!
            .user.userId.length > 0)

        setContentView(R.layout.activity_my_profile_photo_crop)
        applyWindowInsets(findViewById(R.id.mproe_layout))
        fromSignIn = intent.getBooleanExtra("from_sign_in_detail", false)
        isDataType = intent.getBooleanExtra("data_type", false)
        position = intent.getIntExtra("data_pos", -1)

        backgroundColor = ContextCompat.getColor(this, R.color.colorBackground)
        accentColor = ContextCompat.getColor(this, R.color.colorTextSecondary)

        cancelButton = findViewById(R.id.mproe_done)
        saveButton = findViewById(R.id.mpc_done)
        cropImageView = findViewById(R.id.header_crop_view)
        cropImageView.cropShape = CropImageView.CropShape.RECTANGLE
        // Glide delivers the bitmap that loadCropImage loads into this target.
        imageTarget = PhotoLoadTarget(this, 0)
        squareRatioButton = findViewById(R.id.mpc_ratio1)
        portraitRatioButton = findViewById(R.id.mpc_ratio2)
        bottomBar = findViewById(R.id.profmenu_menu)
        onBackPressedDispatcher
            .addCallback(
                this,
                ActivityBackHandler(this, 9)
            )
        cancelButton.setOnClickListener(PhotoCropClickListener(this, 0))
        saveButton.setOnClickListener(PhotoCropClickListener(this, 1))
        squareRatioButton!!.setOnClickListener(PhotoCropClickListener(this, 2))
        portraitRatioButton!!.setOnClickListener(PhotoCropClickListener(this, 3))
        setBottomBarVisible(true)

        // performClick runs the listener attached just above straight away, before onCreate
        // returns.
        with(squareRatioButton) {
            this!!.performClick()
        }
    }

    fun setBottomBarVisible(visible: Boolean) {
        bottomBar?.let { it.visibility = if (visible) View.VISIBLE else View.GONE }
    }

    /**
     * Clearing both transition animations right after finish closes the screen with no exit
     * animation.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(0, 0)
    }

    companion object {
        const val DEFAULT_VALUE = 0

        /** An upload/save of the cropped photo failed: allow another try and show the server's error. */
        @JvmStatic
        fun showError(activity: MyProfilePhotoCropActivity, code: Int, message: String?) {
            activity.pendingSave = false
            app.ui.DialogManager.getInstance().showErrorCode(activity.host, code, message)
        }

        @JvmStatic
        fun loadCropImage(activity: MyProfilePhotoCropActivity, isSquare: Boolean) {
            val profile = activity.profile
            if (isSquare) {
                activity.cropImageView.setAspectRatio(1, 1)
            } else {
                activity.cropImageView.setAspectRatio(9, 16)
            }
            // The bounds check keeps the default -1, or any index past the end, from reaching
            // photos.
            if (activity.position > -1 &&
                activity.position < profile!!.photos.size
            ) {
                val path = profile!!.photos[activity.position].url
                val holderImage = app.avatar.AvatarDrawableFactory
                    .createColorPlaceholder(activity.host)
                // Both the memory cache and the disk cache are bypassed, so every call decodes the
                // source again. This matters for tmp_upload.jpg, whose name is reused for each
                // capture.
                val request = (Glide.with(activity.host) as GlideRequestManager)
                    .asBitmap()
                    .skipMemoryCache(true).diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.NONE)
                    .dontAnimate().placeholder(holderImage)
                    .error(holderImage)
                    .load("${path}_m")
                val finalRequest = request.apply(
                    com.bumptech.glide.request.RequestOptions().fitCenter()
                )
                finalRequest.into(activity.imageTarget)
            } else if (PhotoStorage
                    .getPhotoFile("tmp_upload.jpg").length() > 0
            ) {
                val loadFile = PhotoStorage.getPhotoFile("tmp_upload.jpg")
                val holderImage = app.avatar.AvatarDrawableFactory
                    .createColorPlaceholder(activity.host)
                val request = (Glide.with(activity.host)
                        as GlideRequestManager).asBitmap()
                    .skipMemoryCache(true).diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.NONE)
                    .dontAnimate().placeholder(holderImage)
                    .error(holderImage)
                    .load(loadFile)
                val finalRequest = request.apply(
                    com.bumptech.glide.request.RequestOptions().fitCenter()
                )
                finalRequest.into(activity.imageTarget)
            } else {
                activity.setBottomBarVisible(false)
            }
        }

        @JvmStatic
        fun showDialog(activity: MyProfilePhotoCropActivity, errorCode: Int, source: String) {
            // The shared DialogManager is created on first use before the error code is shown with
            // source as its text.
            if (DialogManager.instance == null) {
                DialogManager.instance = DialogManager()
            }

            DialogManager.instance!!
                .showErrorCode(activity, errorCode, source)
        }
    }
}

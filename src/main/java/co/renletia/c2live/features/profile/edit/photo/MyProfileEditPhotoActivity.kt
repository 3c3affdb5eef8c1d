/*
 * Lets the user review the signed-in profile's photos in a three-column grid and add new ones from
 * the camera or the system photo picker. onCreate builds the screen only when a secret key exists
 * and the profile has a non-empty user id. Otherwise it sends device info and leaves every view
 * unset, and the guards in onActivityResult and handleBack then skip their work. The grid adapter
 * is handed selectedPhotos, so refreshPhotoLists and the request-504 branch of onActivityResult
 * refill that list in place from profile.photos. Camera, permission and picker results return
 * through the launchers registered as fields, and the preview screen's result returns under
 * request code 504.
 */
package co.renletia.c2live.features.profile.edit.photo

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import core.AppContainer
import app.callback.SwitchingResponseCallback
import app.callbacks.ActivityBackHandler
import app.callbacks.ResponseHandler
import app.media.PickMediaCallback
import app.profilephoto.PhotoEditClickListener
import app.profilephoto.PhotoEditDialogListener
import app.profilephoto.PhotoGridAdapter
import app.profilephoto.PhotoGridSpacing
import app.profilephoto.PhotoMenuFragment
import app.profilephoto.PhotoReorderCallback
import app.callbacks2.WalletResponseHandler
import app.secure.CipherStore
import app.ui.DialogManager
import co.renletia.c2live.ModelClasses.ProfilePhoto
import co.renletia.c2live.R
import co.renletia.c2live.features.standalone.BaseActivity
import co.renletia.c2live.msb.FileManager.PhotoStorage
import co.renletia.c2live.utility.CommonUtils

class MyProfileEditPhotoActivity : BaseActivity() {
    /**
     * Captured once when the activity object is constructed, so the photo paths always read the
     * profile as it was then. refreshPhotoLists, showPhotoMenu and the 504 result path all
     * dereference it with !!.
     */
    val profile = AppContainer.getInstance().profile
    var accentColor = 0

    lateinit var addButton: ImageButton
    lateinit var doneButton: TextView
    lateinit var titleText: TextView
    lateinit var nextButton: TextView
    lateinit var photoList: RecyclerView
    lateinit var adapter: PhotoGridAdapter
    lateinit var addPhotoIcon: AppCompatImageView
    lateinit var menuLayout: ConstraintLayout
    lateinit var bottomLayout: ConstraintLayout

    /**
     * Both rebuild paths fill it in step with selectedPhotos, so after a rebuild the two lists
     * have the same length.
     */
    val photoCopies = ArrayList<ProfilePhoto?>()
    /**
     * This is the list given to the adapter. It is cleared and refilled in place and never
     * replaced, and updateViews reads its size.
     */
    val selectedPhotos = ArrayList<ProfilePhoto>()

    /**
     * Set in onCreate when setup was skipped for lack of a key or user id. While it is true,
     * onActivityResult ignores every result.
     */
    var waitingForSetup = false
    /**
     * While this is true, handleBack does nothing at all.
     */
    var menuDismissed = false

    /**
     * Field initializers run during construction, which meets the Activity Result API rule that
     * launchers are registered before the activity reaches STARTED.
     */
    val fileResultLauncher =
        registerForActivityResult(
            ActivityResultContracts.StartActivityForResult(),
            WalletResponseHandler(this, 1) as androidx.activity.result.ActivityResultCallback<androidx.activity.result.ActivityResult>
        )

    val cameraPermissionLauncher =
        registerForActivityResult<String, Boolean>(
            ActivityResultContracts.RequestPermission(),
            WalletResponseHandler(this, 2) as androidx.activity.result.ActivityResultCallback<Boolean>
        )

    val permissionsLauncher =
        registerForActivityResult<Array<String>, Map<String, Boolean>>(
            ActivityResultContracts.RequestMultiplePermissions(),

            WalletResponseHandler(this, 3) as androidx.activity.result.ActivityResultCallback<Map<String, Boolean>>
        )

    val cameraLauncher =
        registerForActivityResult(
            ActivityResultContracts.StartActivityForResult(),
            WalletResponseHandler(this, 4) as androidx.activity.result.ActivityResultCallback<androidx.activity.result.ActivityResult>
        )

    val storagePermissionLauncher =
        registerForActivityResult<String, Boolean>(
            ActivityResultContracts.RequestPermission(),
            WalletResponseHandler(this, 5) as androidx.activity.result.ActivityResultCallback<Boolean>
        )

    val pickMediaLauncher = registerForActivityResult(
        ActivityResultContracts.PickVisualMedia(),
        PickMediaCallback(this, 9)
    )

    public override fun getDefaultValue(): Int {
        return R.id.mproe_layout
    }

    /**
     * Code 504 comes back from the preview activity that this method starts. Codes 10 and 11 each
     * open that preview under 504: code 10 passes an empty "data" extra, and code 11 passes the
     * returned Intent's data URI as a string. A result code other than RESULT_OK does nothing.
     */
    public override fun onActivityResult(
        requestCode: Int, resultCode: Int,
        data: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, data)
        // adapter is lateinit and is assigned only when onCreate built the screen, so reading it
        // without this check would throw UninitializedPropertyAccessException.
        if (!waitingForSetup && this::adapter.isInitialized) {
            if (requestCode == 504) {
                if (resultCode == RESULT_OK) {
                    setResult(RESULT_OK)

                    photoCopies.clear()
                    selectedPhotos.clear()
                    val photos = profile!!.photos
                    // With three photos, maxPos starts at 30000. Index 0 gets 10000, index 1 gets
                    // 30000, index 2 gets 20000, and maxPos ends at 10000. For n photos the others
                    // take n*10000 down to 20000, so none of them clashes with the first photo's
                    // 10000.
                    var maxPos = photos.size * 10000

                    // The first photo gets 10000, the others count down from the highest position
                    for (i in photos.indices) {
                        val photo = photos[i]

                        if (i == DEFAULT_FLAG) {
                            photo.position = 10000
                        } else {
                            photo.position = maxPos
                            maxPos -= 10000
                        }

                        // Positions are written onto the profile's own photo objects before the
                        // new ProfilePhoto objects are built. Unlike refreshPhotoLists, this path
                        // applies no isValid check and builds a separate object for each list.
                        photoCopies.add(ProfilePhoto(photo))
                        selectedPhotos.add(ProfilePhoto(photo))
                    }

                    adapter.notifyDataSetChanged()
                    updateViews()
                }
            } else if (requestCode == 10) {
                if (resultCode == RESULT_OK) {
                    // FLAG_ACTIVITY_SINGLE_TOP stops a second preview instance from being stacked
                    // when one is already on top.
                    startActivityForResult(
                        Intent(this, MyProfilePhotoPreviewActivity::class.java)
                            .setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                            .putExtra("data", ""), 504
                    )
                }
            } else if (requestCode == 11) {
                if (resultCode == RESULT_OK) {
                    data?.let {
                        // Nothing is launched when the result Intent or its data URI is null.
                        it.data?.let { it1 ->
                            startActivityForResult(
                                Intent(this, MyProfilePhotoPreviewActivity::class.java)
                                    .setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                                    .putExtra("data", it1.toString()), 504
                            )
                        }
                    }
                }
            }
        }
    }


    /**
     * On API 33 and later, super dispatches through onBackPressedDispatcher, where onCreate
     * registers ActivityBackHandler. Below 33, handleBack runs directly.
     */
    override fun onBackPressed() {
        if (Build.VERSION.SDK_INT >= 33) {
            super.onBackPressed()
        } else {
            handleBack()
        }
    }

    /**
     * Setup is all or nothing. Either the layout, views, adapter, listeners and back callback are
     * all created, or none are and only the device-info request is sent.
     */
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val token = SwitchingResponseCallback(
            21, this,
            ResponseHandler(this, 24)
        )
        val store = CipherStore.hasSecretKey()
        // auth is evaluated only when a key exists, because && short-circuits. It still throws if
        // the container's profile is null at that point.
        val auth = store && AppContainer.getInstance().profile!!
            .user.userId.length > 0

        // auth already implies store, so this equals !auth.
        val waitForToken = (!store || !auth)
        if (waitForToken) {
            CommonUtils.sendDeviceInfo(this, token)
        }
        waitingForSetup = waitForToken
        if (store && auth) {
            setContentView(R.layout.activity_my_profile_edit_photo)
            applyWindowInsets(findViewById(R.id.mproe_layout))

            accentColor = ContextCompat.getColor(this, R.color.colorAccent)
            accentColor = ContextCompat.getColor(this, R.color.colorText)
            addButton = findViewById(R.id.mproe_add)
            doneButton = findViewById(R.id.mproe_done)
            titleText = findViewById(R.id.mproe_title)
            nextButton = findViewById(R.id.mproe_next)
            photoList = findViewById(R.id.mproe_list)
            addPhotoIcon = findViewById(R.id.add_photo_icon)
            menuLayout = findViewById(R.id.profmenu_menu)
            bottomLayout = findViewById(R.id.profile_bottom_layout)

            val touchCallback = PhotoReorderCallback(this)
            val touchHelper = ItemTouchHelper(touchCallback)

            // selectionMode starts false, so updateViews first shows the add button and hides the
            // done button.
            adapter = PhotoGridAdapter().also {
                it.activity = this
                it.selectionMode = false
                it.photos = selectedPhotos
                it.itemTouchHelper = (touchHelper)
            }
            val layoutManager = GridLayoutManager(this, 3)
            photoList.layoutManager = (layoutManager)
            photoList.adapter = (adapter)
            // The touch helper is attached to the same RecyclerView that holds the adapter, so
            // PhotoReorderCallback receives gestures on these grid items.
            touchHelper.attachToRecyclerView(photoList)
            // The back callback is registered only on API 33 and later, matching onBackPressed,
            // which calls handleBack itself on older versions.
            if (Build.VERSION.SDK_INT >= 33) {
                onBackPressedDispatcher.addCallback(
                    this,
                    ActivityBackHandler(this, 8)
                )
            }

            addButton.setOnClickListener(PhotoEditClickListener(this, 3))
            doneButton.setOnClickListener(PhotoEditClickListener(this, 4))
            nextButton.setOnClickListener(PhotoEditClickListener(this, 0))

            photoList.addItemDecoration(PhotoGridSpacing())
            addPhotoIcon.setOnClickListener(PhotoEditClickListener(this, 1))
            bottomLayout.setOnClickListener(PhotoEditClickListener(this, 2))
            // The lists are filled after the adapter is attached but before the first layout pass,
            // so no notify call is needed here.
            refreshPhotoLists()

            updateViews()

            // With no valid photos, the PhotoMenuFragment opens at once.
            if (selectedPhotos.isEmpty()) {
                showPhotoMenu()
            }
        }
    }

    /**
     * The checks run in order. Nothing happens before setup or while menuDismissed is set.
     * Otherwise an open photo menu is animated out, then selection mode clicks the done button,
     * and failing both the activity finishes.
     */
    fun handleBack() {
        if (this::addButton.isInitialized) {
            if (!menuDismissed) {
                // This tag must match the one showPhotoMenu uses when it adds the fragment.
                val fragment: Fragment? = supportFragmentManager
                    .findFragmentByTag("MyProfile/Photo/Menu_")
                if (fragment is PhotoMenuFragment) {
                    fragment.animateOutLayout(
                        fragment.optionsContainer,
                        fragment.firstOption
                    )
                } else {
                    photoList?.let {
                        it.stopScroll()
                    }
                    if (adapter.selectionMode) {
                        doneButton.performClick()
                    } else {
                        finish()
                    }
                }
            }
        }
    }

    /**
     * There are three outcomes. A held permission goes to launchCamera. A rationale case shows a
     * settings prompt with PhotoEditDialogListener(this, 1). Otherwise CAMERA and
     * WRITE_EXTERNAL_STORAGE are requested together through permissionsLauncher.
     */
    fun checkCameraPermission() {
        val permission = Manifest.permission.CAMERA
        val result = ContextCompat.checkSelfPermission(host, permission)
        if (result == PackageManager.PERMISSION_GRANTED) {
            launchCamera()
        } else {
            if (ActivityCompat.shouldShowRequestPermissionRationale(
                    this, Manifest.permission.CAMERA
                )
            ) {
                // The shared DialogManager is created on first use here and in the other dialog
                // paths, so whichever path runs first sets it up.
                if (DialogManager.instance == null) {
                    DialogManager.instance = DialogManager()
                }
                DialogManager.instance!!.showSettingsPrompt(
                    host, getString(R.string.camera_permission_rationale),
                    PhotoEditDialogListener(this, 1)
                )
            } else {
                permissionsLauncher.launch(
                    arrayOf(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                )
            }
        }
    }

    /**
     * ImageOnly limits the system picker to still images. The choice goes to PickMediaCallback,
     * not to onActivityResult.
     */
    fun pickImage() {
        val request = PickVisualMediaRequest.Builder()
            .setMediaType(ActivityResultContracts.PickVisualMedia.ImageOnly).build()
        pickMediaLauncher.launch(request)
    }

    fun launchCamera() {
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        // If no app handles ACTION_IMAGE_CAPTURE, a no-camera message is shown instead.
        if (intent.resolveActivity(host.packageManager) != null) {
            // Every capture reuses tmp_upload.jpg, the file MyProfilePhotoCropActivity loads when
            // it has no valid photo position. getUriForFile throws IllegalArgumentException if the
            // authority and path do not match a configured FileProvider.
            val photoFile = PhotoStorage.getPhotoFile("tmp_upload.jpg")
            val photoUri = FileProvider.getUriForFile(
                host,
                "co.renletia.fileprovider",
                photoFile
            )
            // With EXTRA_OUTPUT set, the camera app writes the image to this URI instead of
            // returning it in the result Intent.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri)
            intent.putExtra("android.intent.Values.LENS_FACING_FRONT", DEFAULT_FLAG)
            cameraLauncher.launch(intent)
        } else {
            if (DialogManager.instance == null) {
                DialogManager.instance = DialogManager()
            }
            DialogManager.instance!!.showPlainMessage(host, getString(R.string.no_camera))
        }
    }

    /**
     * This follows the same three-way flow as checkCameraPermission, keyed on
     * WRITE_EXTERNAL_STORAGE. When the permission is held it also calls launchCamera. The
     * rationale prompt uses PhotoEditDialogListener(this, 2), and otherwise the same two
     * permissions are requested.
     */
    fun checkStoragePermission() {
        val permission = Manifest.permission.WRITE_EXTERNAL_STORAGE
        val result = ContextCompat.checkSelfPermission(host, permission)
        if (result == PackageManager.PERMISSION_GRANTED) {
            launchCamera()
        } else {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                if (DialogManager.instance == null) {
                    DialogManager.instance = DialogManager()
                }
                DialogManager.instance!!.showSettingsPrompt(
                    host,
                    getString(R.string.storage_permission_rationale),
                    PhotoEditDialogListener(this, 2)
                )
            } else {
                permissionsLauncher.launch(
                    arrayOf(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                )
            }
        }
    }

    /**
     * The same copy object goes into both lists. The adapter is not notified, so any call made
     * after the first layout needs its own notify.
     */
    fun refreshPhotoLists() {
        photoCopies.clear()
        selectedPhotos.clear()

        for (photo in profile!!.photos) {
            val copy = ProfilePhoto(photo)
            // Invalid photos are dropped. With three photos and one invalid, both lists hold two,
            // and updateViews enables next.
            if (copy.isValid) {
                photoCopies.add(copy)
                selectedPhotos.add(copy)
            }
        }
    }

    fun showPhotoMenu() {
        if (!isFinishing) {
            // The limit is more than 99, so 99 photos still open the menu, while 100 show
            // too_many_photos and return early.
            if (profile?.let { it.photos.size }!! > 99) {
                if (DialogManager.instance == null) {
                    DialogManager.instance = DialogManager()
                }
                DialogManager.instance?.let {
                    it.showPlainMessage(
                        host,
                        host.getString(R.string.too_many_photos)
                    )
                }
                return
            }

            // commit throws IllegalStateException after the activity has saved its state. The
            // catch logs that, or any other failure, instead of crashing.
            try {
                val manager = supportFragmentManager
                val fragment = PhotoMenuFragment()
                if (fragment.isAdded) {
                    manager.beginTransaction().show(fragment).commit()
                } else {
                    // Adding the fragment to the back stack under this tag lets a back press pop
                    // the menu, and handleBack looks it up by the same tag.
                    manager.beginTransaction().add(R.id.mproe_layout, fragment, "MyProfile/Photo/Menu_")
                        .addToBackStack("MyProfile/Photo/Menu_")
                        .commit()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * This switches the header controls between the two adapter modes. It reads lateinit views, so
     * it must run only after onCreate has built the screen.
     */
    fun updateViews() {
        if (adapter.selectionMode) {
            addButton.visibility = View.INVISIBLE
            doneButton.visibility = View.VISIBLE

            titleText.setText(getString(R.string.edit_profile_photos_title_select))
            nextButton.setText(getString(R.string.edit_profile_name))
            addPhotoIcon.visibility = View.GONE
        } else {
            addButton.visibility = View.VISIBLE
            doneButton.visibility = View.GONE

            titleText.setText(getString(R.string.my_profile_edit_select_orders))
            nextButton.setText(getString(R.string.edit_profile_photos_title_select))
            addPhotoIcon.visibility = View.VISIBLE
        }

        // Next is enabled only with more than one photo: one photo leaves it disabled, two enable
        // it.
        val enabled = selectedPhotos.size > 1

        with(nextButton) {
            isEnabled = enabled
            isClickable = enabled
        }
    }

    companion object {
        /**
         * This value is the index of the photo that gets position 10000, and it is also the value
         * put in the lens extra in launchCamera.
         */
        const val DEFAULT_FLAG = 0

        /**
         * This reads lateinit views, so calling it before onCreate has built the screen throws
         * UninitializedPropertyAccessException.
         */
        @JvmStatic
        fun hideBottomLayouts(editPhotoActivity: MyProfileEditPhotoActivity) {
            editPhotoActivity.menuLayout.visibility = View.GONE
            editPhotoActivity.bottomLayout.visibility = View.GONE
        }

    }
}

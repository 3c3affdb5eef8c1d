/*
 * Runs a sign-up detail form where the user enters a name, age and gender, can set a profile
 * photo, and is asked for device location. onCreate either forwards an already signed-in user to
 * EntryActivity without building the screen, or binds the views and prefills them from the current
 * Profile or from values kept in SecurePreferences and AppPrefs. Photo capture and gallery picks
 * go through the registered launchers and onActivityResult into MyProfilePhotoPreviewActivity,
 * whose result is drawn by loadProfilePhoto. updateContinueButton gates the continue button on the
 * form state, and routeAfterLogin picks the next screen from signUpMode and the profile's
 * registrationSource.
 */
package co.renletia.c2live.features.entry

import app.callbacks.ActivityBackHandler
import app.callbacks.ClickHandler
import app.callbacks.DismissDialogListener
import app.callbacks.AlphanumericInputFilter
import app.callbacks.MiscUtils
import app.callbacks.SignUpClickHandler
import app.callbacks.SignUpDetailDialogListener
import app.callbacks.SignUpDetailListener
import app.callbacks.SignUpDetailObserver
import app.callbacks.SignUpImageLoadHandler
import app.callbacks.SignUpResultHandler
import app.callbacks.SwitchEditorActionListener
import app.callbacks.TextInputWatcher
import app.callbacks.ApiCompat
import app.image.ImageLoader
import app.ui.DialogBuilder
import app.ui.DialogManager as GlobalDialogs
import app.secure.CipherStore
import location.LocationHelper
import session.ProfileStore
import prefs.SecurePreferences
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.load.engine.DiskCacheStrategy
import co.renletia.c2live.R
import co.renletia.c2live.features.main.MainActivity
import co.renletia.c2live.features.profile.edit.photo.MyProfilePhotoPreviewActivity
import co.renletia.c2live.features.profile.model.Profile
import co.renletia.c2live.features.standalone.BaseActivity
import co.renletia.c2live.msb.FileManager.PhotoStorage
import co.renletia.c2live.utility.GlideRequestBuilder
import co.renletia.c2live.utility.GlideRequestManager
import co.renletia.c2live.utility.OneShotLocationListener
import co.renletia.c2live.utility.CommonUtils
import co.renletia.c2live.util.AppPrefs
import co.renletia.c2live.views.BaseButton
import co.renletia.c2live.views.BaseProgressBar
import co.renletia.c2live.views.SignInNameEditText
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.BitmapTransitionOptions
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.Color
import android.location.LocationManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.view.View
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.result.contract.ActivityResultContracts.PickVisualMedia
import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.core.graphics.drawable.toBitmap
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import java.io.File
import java.util.Calendar
import java.util.Locale

/**
 * Holds the form views, the birth date parts and the location helper. Views are bound only when
 * onCreate does not forward to EntryActivity.
 */
class SignUpDetailActivity : BaseActivity() {

    lateinit var rootLayout: ConstraintLayout
    /**
     * Nullable, unlike the other views, so onActivityResult and onRequestPermissionsResult can
     * detect that onCreate returned before binding views and exit early.
     */
    @JvmField var profileImageView: AppCompatImageView? = null
    /**
     * Glide target for both the placeholder bitmap and any loaded photo. Its clicks go to
     * SignUpClickHandler with 3.
     */
    lateinit var photoMaskView: SignUpMaskImageView
    lateinit var placeholderView: TextView
    lateinit var photoProgressBar: BaseProgressBar
    lateinit var avatarIconView: AppCompatImageView

    lateinit var nameEditText: SignInNameEditText
    lateinit var ageTextView: TextView
    lateinit var genderTextView: TextView
    lateinit var genderRowView: View
    lateinit var locationTextView: TextView
    lateinit var continueButton: BaseButton
    lateinit var loadingBar: BaseProgressBar
    lateinit var overlayView: View

    /**
     * Created near the end of onCreate, so it stays null when onCreate forwards to EntryActivity.
     * Every later use goes through a safe call.
     */
    var locationHelper: LocationHelper? = null
    /**
     * Its results go to SignUpDetailListener with 0.
     */
    lateinit var photoPreviewLauncher: ActivityResultLauncher<Intent>
    var photoLoadedOnce = false

    /**
     * Starts as the "data" intent extra, defaulting to 0, and may be replaced in onCreate from
     * registrationSource. A value of 4 makes isSignUpFlow true.
     */
    var signUpMode: Int = 0
    @JvmField var accentColor = 0
    @JvmField var hintColor = 0
    /**
     * Center-crops first and then rounds the corners with a 10dp radius. Both the placeholder and
     * loaded photos use it, so they share one shape.
     */
    val glideOptions = RequestOptions()
        .transform(com.bumptech.glide.load.resource.bitmap.CenterCrop(), RoundedCorners(CommonUtils.dpToPx(10)))

    /**
     * Read from ProfileStore.currentProfile once, when the activity object is constructed.
     */
    @JvmField val profile: Profile = ProfileStore.currentProfile
    /**
     * The birth date parts use a 1-based month, which matches the month + 1 that calculateAge
     * compares against. Zero in all three means no date is known.
     */
    @JvmField var birthYear: Int = 0
    @JvmField var birthMonth: Int = 0
    @JvmField var birthDay: Int = 0

    /**
     * True from onPostResume until onPause, the span in which location updates are started.
     */
    var locationRequested = false
    var pendingFlag = false
    /**
     * Set only when onCreate forwards to EntryActivity. onPostResume then skips location updates
     * for a screen that was never built.
     */
    var startedEntry = false
    /**
     * Assigned only when signUpMode is 4. Otherwise it keeps its false default.
     */
    var requiresSignIn = false

    companion object {

        /**
         * Opens this app's details page in system settings with request code 32. If that launch
         * throws, for example because no activity handles the action, it falls back to the general
         * settings screen with the same code. onActivityResult in this class has no case for 32.
         */
        @JvmStatic
        fun openAppSettings(activity: SignUpDetailActivity) {
            try {
                activity.startActivityForResult(
                    Intent(
                        "android.settings.APPLICATION_DETAILS_SETTINGS"
                    ).setFlags(0).setData(
                        Uri.fromParts("package", activity.packageName, null)
                    ), 32
                )
            } catch (e: Exception) {
                e.printStackTrace()
                activity.startActivityForResult(Intent("android.settings.SETTINGS").setFlags(0), 32)
            }
        }

        /**
         * Marks the profile as no longer new, then takes the first matching branch. The first
         * branch goes to SignUpSSOEmailActivity when the email is blank, or to MainActivity
         * otherwise. The second goes to MainActivity. The third goes to MainActivity for
         * registration source one, or otherwise to SignUpEmailActivity with this activity
         * finished. If no branch matches, nothing is started and this screen stays.
         */
        @JvmStatic
        fun routeAfterLogin(activity: SignUpDetailActivity) {
            val profile = activity.profile
            profile.newUser = false

            when {
                activity.signUpMode == 1 ||
                    profile.registrationSource == 4 ||
                    activity.signUpMode == 3 ||
                    profile.registrationSource == 3 -> {
                    if (profile.email.trim().isEmpty()) {
                        // NEW_TASK with CLEAR_TASK discards the existing back stack, which
                        // includes this activity, so no finish call is needed here.
                        activity.startActivity(
                            Intent(activity, SignUpSSOEmailActivity::class.java)
                                .setFlags(
                                    Intent.FLAG_ACTIVITY_NEW_TASK or
                                        Intent.FLAG_ACTIVITY_CLEAR_TASK
                                )
                        )
                    } else {
                        activity.startActivity(
                            Intent(activity, MainActivity::class.java)
                                .setFlags(
                                    Intent.FLAG_ACTIVITY_NEW_TASK or
                                        Intent.FLAG_ACTIVITY_CLEAR_TASK
                                )
                        )
                    }
                }

                activity.signUpMode == 2 ||
                    profile.registrationSource == 2 ||
                    profile.registrationSource == 3 -> {
                    activity.startActivity(
                        Intent(activity, MainActivity::class.java)
                            .setFlags(
                                Intent.FLAG_ACTIVITY_NEW_TASK or
                                    Intent.FLAG_ACTIVITY_CLEAR_TASK
                            )
                    )
                }

                activity.isSignUpFlow() -> {
                    if (profile.isRegistrationSourceOne()) {
                        activity.startActivity(
                            Intent(activity, MainActivity::class.java)
                                .setFlags(
                                    Intent.FLAG_ACTIVITY_NEW_TASK or
                                        Intent.FLAG_ACTIVITY_CLEAR_TASK
                                )
                        )
                    } else {
                        // SINGLE_TOP does not clear the stack, so the explicit finish below is
                        // what removes this screen.
                        activity.startActivity(
                            Intent(activity, SignUpEmailActivity::class.java)
                                .setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                        )
                        activity.finish()
                    }
                }
            }
        }

        /**
         * Returns whole years of age, or 0 for a year below 1 or a birth year that is not before
         * the current year. Calendar months are 0-based, hence the + 1. For example, birth month 8
         * and day 15, checked on month 8 day 10, gives the raw year difference minus one because
         * the birthday has not yet come.
         */
        @JvmStatic
        fun calculateAge(year: Int, month: Int, day: Int): Int {
            if (year < 1) {
                return 0
            }

            val calendar = Calendar.getInstance(Locale.US)
            val currentYear = calendar[Calendar.YEAR]
            val currentMonth = calendar[Calendar.MONTH] + 1
            val currentDay = calendar[Calendar.DAY_OF_MONTH]
            val age = currentYear - year

            if (age < 1) {
                return 0
            }

            return when {
                currentMonth < month -> age - 1
                currentMonth == month && currentDay < day -> age - 1
                else -> age
            }
        }
    }

    /**
     * Returns the id of the root ConstraintLayout, the same view later bound to rootLayout.
     */
    override fun getDefaultValue(): Int {
        return R.id._container
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        signUpMode = intent.getIntExtra("data", 0)

        // This check uses the mode from the intent extra, because the registrationSource mapping
        // below has not run yet. Returning before setContentView leaves every lateinit view
        // unbound, which is why startedEntry and the null profileImageView guard exist.
        if (!isSignUpFlow() && CipherStore.hasSecretKey()) {
            val userId = ProfileStore.currentProfile.user.userId
            if (userId.isNotEmpty()) {
                startedEntry = true
                startActivity(
                    Intent(this, EntryActivity::class.java)
                        .setFlags(
                            Intent.FLAG_ACTIVITY_NEW_TASK or
                                Intent.FLAG_ACTIVITY_CLEAR_TASK
                        )
                        .putExtra("MESSAGE", "")
                )
                return
            }
        }

        setContentView(R.layout.activity_sign_up_detail)

        // Derive the sign-up mode from where the profile was registered
        when {
            // Only the first matching source applies. When none matches, the value from the intent
            // extra stays.
            profile.registrationSource == 4 -> signUpMode = 1
            profile.registrationSource == 2 || profile.registrationSource == 3 -> signUpMode = 2
            profile.registrationSource == 3 -> signUpMode = 3
            profile.isRegistrationSourceOne() -> signUpMode = 4
        }

        accentColor = ContextCompat.getColor(this, R.color.colorAccent)
        hintColor = ContextCompat.getColor(this, R.color.yellowText)

        rootLayout = findViewById(R.id._container)
        profileImageView = findViewById(R.id.imageProfile)
        photoMaskView = findViewById(R.id.imageProfileMask)
        placeholderView = findViewById(R.id.textNoPhoto)
        photoProgressBar = findViewById(R.id.progressImageLoading)
        avatarIconView = findViewById(R.id.icLight)
        genderRowView = findViewById(R.id._optional_button)
        nameEditText = findViewById(R.id.editName)
        ageTextView = findViewById(R.id.textAge)
        genderTextView = findViewById(R.id.textGender)
        continueButton = findViewById(R.id.buttonContinue)
        loadingBar = findViewById(R.id.progressLoading)
        locationTextView = findViewById(R.id.textLocation)
        overlayView = findViewById(R.id._optional_buttonContainer)

        // Called before the views are wired so the edge-to-edge window setup is in place from the
        // first layout.
        applyWindowInsets(rootLayout)
        // Leaves the name field unfocused when the screen first appears.
        nameEditText.clearFocus()

        // Back presses go to ActivityBackHandler with 2 for as long as this activity is alive.
        onBackPressedDispatcher.addCallback(
            this,
            ActivityBackHandler(this, 2)
        )

        photoMaskView.setOnClickListener(
            SignUpClickHandler(this, 3)
        )

        // Assigning a new array replaces any filters set on the view in the layout, so only
        // AlphanumericInputFilter applies.
        nameEditText.filters = arrayOf(AlphanumericInputFilter())
        nameEditText.setKeyPreImeCallback(
            SignUpDetailObserver(this, 0)
        )
        nameEditText.addTextChangedListener(
            TextInputWatcher(this, 0)
        )
        nameEditText.setOnEditorActionListener(
            SwitchEditorActionListener(this, 1)
        )

        ageTextView.setOnClickListener(
            ClickHandler(this, 0)
        )
        genderTextView.setOnClickListener(
            SignUpClickHandler(this, 0)
        )
        continueButton.setOnClickListener(
            SignUpClickHandler(this, 1)
        )
        locationTextView.setOnClickListener(
            SignUpClickHandler(this, 2)
        )

        // A blank display name leaves the field empty, and isFormValid then stays false until the
        // user types one.
        val userDisplayName = profile.user.displayName
        if (!userDisplayName.trim().isEmpty()) {
            nameEditText.setText(userDisplayName)
        }

        val profileAge = profile.user.age
        // Ages of 17 or less are reset to 0 and left blank on screen. For example, 17 clears the
        // age, while 18 shows "18".
        if (profileAge > 17) {
            ageTextView.text = profileAge.toString()
        } else {
            profile.user.age = 0
        }

        if (profile.user.isFemale) {
            genderTextView.text = "Female"
        } else if (profile.user.isMale) {
            genderTextView.text = "Male"
        } else {
            // A profile that is neither female nor male gets its gender cleared, so the gender
            // field is empty and the form is invalid until one is chosen.
            profile.user.gender = ""
            genderTextView.text = ""
        }

        // Draws the upload drawable as a bitmap at the roundedHeader size. It is loaded with no
        // disk or memory cache and with glideOptions, so the mask shows it rounded until a real
        // photo replaces it.
        val headerImageSpec = ImageLoader.roundedHeader
        val placeholderBitmap = AppCompatResources.getDrawable(
            host,
            R.drawable.photo_upload_edit
        )!!.toBitmap(
            headerImageSpec.width,
            headerImageSpec.height
        )

        (
            (Glide.with(this) as GlideRequestManager)
                .asBitmapRequest()
                .load(placeholderBitmap)
                .apply(
                    RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE)
                ) as GlideRequestBuilder<Bitmap>
        )
            .transition(BitmapTransitionOptions.withCrossFade())
            .diskCacheStrategy(DiskCacheStrategy.NONE)
            .skipMemoryCache(true)
            .applyOptions(glideOptions)
            .into(photoMaskView)

        // Prefers the user's photoUrl. Otherwise it loads the first photo marked valid, and only
        // that one because of the break. With neither available, the placeholder stays.
        val storedPhotoUrl = profile.user.photoUrl
        if (storedPhotoUrl != null && !storedPhotoUrl.trim().isEmpty()) {
            loadProfilePhoto(storedPhotoUrl)
        } else {
            val photos = profile.photos
            if (photos != null && !photos.isEmpty()) {
                for (photo in photos) {
                    if (photo.isValid) {
                        loadProfilePhoto(photo.url)
                        break
                    }
                }
            }
        }

        // First check of the continue button after the profile-based prefill of name, age and
        // gender.
        updateContinueButton()

        // Birth date source: a signed-in user (secret key plus a userId) or any non-sign-up flow
        // uses the profile. A sign-up flow uses the saved preference values when the condition
        // below holds, and otherwise the profile.
        if (CipherStore.hasSecretKey() && ProfileStore.currentProfile.user.userId.isNotEmpty()) {
            birthYear = profile.birthYear
            birthMonth = profile.birthMonth
            birthDay = profile.birthDayOfMonth
        } else if (!isSignUpFlow()) {
            birthYear = profile.birthYear
            birthMonth = profile.birthMonth
            birthDay = profile.birthDayOfMonth
        } else {
            // Prefill the form from values saved earlier in the sign-up flow
            val prefs = AppPrefs.holder
            // True when the first key has a value, or all three middle keys have values, or the
            // last key has a value. The name is then filled from the first key and the gender from
            // the last key, either of which may be empty.
            if (
                (MiscUtils.getUtilHelper(prefs).prefs as SecurePreferences)
                    .getString("oBePj9KyNsTnbRO3", "")
                    .length > 0 ||
                (
                    (
                        (prefs.getInstance().prefs as SecurePreferences)
                            .getString("oBmONSWziTgbNvtP", "").length > 0
                        ) &&
                        (prefs.getInstance().prefs as SecurePreferences)
                            .getString("oBUZkzowbbgZyr77", "").length > 0 &&
                        (prefs.getInstance().prefs as SecurePreferences)
                            .getString("oBVV0BVN7vtRpT5E", "").length > 0
                    ) ||
                (prefs.getInstance().prefs as SecurePreferences)
                    .getString("oBY5ltLFA2ZMOvy5", "").length > 0
            ) {
                nameEditText.setText(
                    (MiscUtils.getUtilHelper(prefs).prefs as SecurePreferences)
                        .getString("oBePj9KyNsTnbRO3", "")
                )

                val gender = (prefs.getInstance().prefs as SecurePreferences)
                    .getString("oBY5ltLFA2ZMOvy5", "")
                genderTextView.text = gender

                birthYear = AppPrefs.getBirthYear()
                birthMonth = AppPrefs.getBirthMonth()
                birthDay = AppPrefs.getBirthDay()

                // Accepts months 1 to 12 and days 1 to 31 without checking the day against the
                // month. A failed check zeroes all three parts but leaves the age text as it was.
                if (
                    birthYear > 0 &&
                    birthMonth > 0 &&
                    birthMonth < 13 &&
                    birthDay > 0 &&
                    birthDay < 32
                ) {
                    ageTextView.text = calculateAge(
                        birthYear,
                        birthMonth,
                        birthDay
                    ).toString()
                } else {
                    birthYear = 0
                    birthMonth = 0
                    birthDay = 0
                }

                // Runs again because the name, gender and age text were just replaced from the
                // saved values.
                updateContinueButton()
            } else {
                birthYear = profile.birthYear
                birthMonth = profile.birthMonth
                birthDay = profile.birthDayOfMonth
            }
        }

        if (signUpMode == 4) {
            // True when there is no stored secret key or the current user id is empty.
            requiresSignIn = !CipherStore.hasSecretKey() ||
                ProfileStore.currentProfile.user.userId.isEmpty()
        }

        locationHelper = LocationHelper(this)
        // Location results go to SignUpDetailObserver with 2. onDestroy clears this callback
        // again.
        locationHelper!!.callback = SignUpDetailObserver(this, 2)

        photoPreviewLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult(),
            SignUpDetailListener(this, 0) as ActivityResultCallback<ActivityResult>
        )

        // A result of 0 means granted. The request uses code 32, which onRequestPermissionsResult
        // filters on. When permission is already held but location services are off, a
        // non-cancelable dialog is shown instead.
        if (ContextCompat.checkSelfPermission(
                this,
                "android.permission.ACCESS_COARSE_LOCATION"
            ) != 0
        ) {
            ActivityCompat.requestPermissions(
                this,
                BaseActivity.PERMISSIONS_LOCATION,
                32
            )
        } else if (!LocationHelper.isLocationEnabled()) {
            if (GlobalDialogs.instance == null) {
                GlobalDialogs.instance = GlobalDialogs()
            }

            // Closes any dialog already showing on the shared manager, so the location dialog does
            // not stack on top of it.
            GlobalDialogs.instance!!.dismissCurrentDialog()

            val dialog = DialogBuilder(host).apply {
                titleText = host.getString(R.string.location_off_permission)
                // The SETTINGS choice goes to SignUpDetailDialogListener with 9. CANCEL is given
                // no listener here.
                setNegativeButton(
                    "SETTINGS",
                    SignUpDetailDialogListener(this@SignUpDetailActivity, 9)
                )
                setPositiveButton("CANCEL")
                cancelable = false
            }.create()

            if (GlobalDialogs.instance == null) {
                GlobalDialogs.instance = GlobalDialogs()
            }

            GlobalDialogs.instance!!.showDialog(dialog)
        }
    }

    /**
     * Codes 10 and 11 both hand off to MyProfilePhotoPreviewActivity under code 504: 10 passes an
     * empty "data" string and 11 passes the picked image URI. A successful 504 then draws the
     * chosen photo.
     */
    public override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (profileImageView == null) {
            return
        }

        when (requestCode) {
            10 -> {
                if (resultCode == RESULT_OK) {
                    startActivityForResult(
                        Intent(this, MyProfilePhotoPreviewActivity::class.java)
                            .setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                            .putExtra("data", "")
                            .putExtra("from_sign_in_detail", true),
                        504
                    )
                }
            }

            11 -> {
                if (resultCode == RESULT_OK && data != null) {
                    val imageUri = data.data
                    if (imageUri != null) {
                        startActivityForResult(
                            Intent(this, MyProfilePhotoPreviewActivity::class.java)
                                .setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                                .putExtra("data", imageUri.toString())
                                .putExtra("from_sign_in_detail", true),
                            504
                        )
                    }
                }
            }

            504 -> {
                if (resultCode == RESULT_OK) {
                    // Without encrypted files the photo is read from tmp_upload.jpg, the same file
                    // capturePhoto writes. Otherwise the first profile photo URL is used, and an
                    // empty photo list changes nothing.
                    if (!CipherStore.hasEncryptedFiles()) {
                        loadProfilePhoto(PhotoStorage.getPhotoFile("tmp_upload.jpg"))
                        return
                    }

                    val profilePhotos = profile.photos
                    if (!profilePhotos.isEmpty()) {
                        loadProfilePhoto(profilePhotos[0].url)
                    }
                }
            }
        }
    }

    /**
     * Starts location updates on every resume. onPause stops them, so updates run only while the
     * screen is in the foreground.
     */
    public override fun onPostResume() {
        super.onPostResume()

        if (!startedEntry) {
            locationRequested = true
            locationHelper?.startUpdates()
        }
    }

    /**
     * Acts only on code 32 when the first permission is coarse location and the views are bound.
     * On a grant it starts updates. If a rationale should be shown, it offers OK, which goes to
     * listener 7. Otherwise, which on Android usually follows a denial with no further prompt
     * allowed, it offers SETTINGS, which goes to listener 8.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String?>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        if (
            permissions.isEmpty() ||
            profileImageView == null ||
            requestCode != 32 ||
            permissions[0]!! != "android.permission.ACCESS_COARSE_LOCATION"
        ) {
            return
        }

        when {
            grantResults[0] == PackageManager.PERMISSION_GRANTED -> {
                locationHelper?.startUpdates()
            }

            ActivityCompat.shouldShowRequestPermissionRationale(
                this,
                "android.permission.ACCESS_COARSE_LOCATION"
            ) -> {
                DialogBuilder(host)
                    .apply {
                        titleText = host.getString(R.string.location_permission)
                        setNegativeButton(
                            "OK",
                            SignUpDetailDialogListener(this@SignUpDetailActivity, 7)
                        )
                        setPositiveButton("CANCEL")
                    }
                    .create()
                    .also { dialog ->
                        if (GlobalDialogs.instance == null) {
                            GlobalDialogs.instance = GlobalDialogs()
                        }

                        GlobalDialogs.instance!!.showDialog(dialog)
                    }
            }

            else -> {
                DialogBuilder(host)
                    .apply {
                        titleText = host.getString(R.string.location_permission)
                        setNegativeButton(
                            "SETTINGS",
                            SignUpDetailDialogListener(this@SignUpDetailActivity, 8)
                        )
                        // CANCEL here dismisses the dialog through DismissDialogListener.
                        setNegativeButtonWithColor("CANCEL", DismissDialogListener())
                    }
                    .create()
                    .also { dialog ->
                        if (GlobalDialogs.instance == null) {
                            GlobalDialogs.instance = GlobalDialogs()
                        }

                        GlobalDialogs.instance!!.showDialog(dialog)
                    }
            }
        }
    }

    /**
     * Stops location updates and hides the keyboard so neither outlives the foreground period. The
     * safe casts let this run on a helper whose manager or listener is already null.
     */
    public override fun onPause() {
        super.onPause()

        locationRequested = false
        hideKeyboard()

        locationHelper?.let { helper ->
            (helper.locationManager as LocationManager?)
                ?.removeUpdates(helper.locationListener as OneShotLocationListener)
        }
    }

    public override fun onDestroy() {
        super.onDestroy()

        // Removes updates once more and then clears the manager, listener and callback. The
        // callback was built with this activity, so the helper no longer holds it afterwards.
        locationHelper?.let { helper ->
            (helper.locationManager as LocationManager?)
                ?.removeUpdates(helper.locationListener as OneShotLocationListener)
            helper.locationManager = null
            helper.locationListener = null
            helper.callback = null
        }
    }

    /**
     * Creates the shared dialog manager on first use and then shows the message as plain text.
     */
    fun showMessage(message: String) {
        if (GlobalDialogs.instance == null) {
            GlobalDialogs.instance = GlobalDialogs()
        }

        GlobalDialogs.instance!!.showPlainMessage(
            this,
            message
        )
    }

    /** Re-checks the form as the name is typed (TextInputWatcher 0); same as [updateContinueButton]. */
    fun validateForm() = updateContinueButton()

    /**
     * A valid form enables the button at full opacity. An invalid one disables it and dims it to
     * 0.3.
     */
    fun updateContinueButton() {
        val isValid = isFormValid()
        continueButton.isEnabled = isValid
        continueButton.alpha = if (isValid) 1.0f else 0.3f
    }

    /**
     * While loading, the overlay and progress bar are shown and the location text dims to 0.25.
     * Turning loading off hides both and restores 0.5 and colorPrimary.
     */
    fun setLoading(isLoading: Boolean) {
        if (isLoading) {
            locationTextView.alpha = 0.25f
            continueButton.setTextColor(
                ContextCompat.getColor(host, R.color.dark_theme_background)
            )
            overlayView.visibility = View.VISIBLE
            loadingBar.visibility = View.VISIBLE
            return
        }

        locationTextView.alpha = 0.5f
        continueButton.setTextColor(
            ContextCompat.getColor(host, R.color.colorPrimary)
        )
        overlayView.visibility = View.GONE
        loadingBar.visibility = View.GONE
    }

    /**
     * With camera permission already granted it captures at once. If a rationale is due, it shows
     * a settings prompt that goes to listener 4. Otherwise it asks for camera and storage together
     * through cameraStoragePermissionLauncher.
     */
    fun requestCameraPermission() {
        if (
            ContextCompat.checkSelfPermission(
                host,
                "android.permission.CAMERA"
            ) == 0
        ) {
            capturePhoto()
            return
        }

        if (
            ActivityCompat.shouldShowRequestPermissionRationale(
                this,
                "android.permission.CAMERA"
            )
        ) {
            if (GlobalDialogs.instance == null) {
                GlobalDialogs.instance = GlobalDialogs()
            }

            GlobalDialogs.instance!!.showSettingsPrompt(
                host,
                getString(R.string.prompt_camera_permission),
                SignUpDetailDialogListener(this, 4)
            )
            return
        }

        cameraStoragePermissionLauncher.launch(
            arrayOf(
                "android.permission.CAMERA",
                "android.permission.WRITE_EXTERNAL_STORAGE"
            )
        )
    }

    /**
     * These launchers are field initializers, so they register while the activity is constructed,
     * before it starts, as the Activity Result API requires.
     */
    @JvmField val settingsLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
        SignUpResultHandler(this, 0) as ActivityResultCallback<ActivityResult>
    )

    val permissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestPermission(),
        SignUpResultHandler(this, 3) as ActivityResultCallback<Boolean>
    )

    /**
     * Results for the combined camera and storage request go to SignUpResultHandler with 4, both
     * from here and from requestStoragePermission.
     */
    val cameraStoragePermissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestMultiplePermissions(),
        SignUpResultHandler(this, 4) as ActivityResultCallback<Map<String, Boolean>>
    )

    val captureLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
        SignUpResultHandler(this, 5) as ActivityResultCallback<ActivityResult>
    )

    val storagePermissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestPermission(),
        SignUpResultHandler(this, 6) as ActivityResultCallback<Boolean>
    )

    val pickMediaLauncher: ActivityResultLauncher<PickVisualMediaRequest> =
        registerForActivityResult(
            PickVisualMedia(),
            SignUpDetailListener(this, 1) as ActivityResultCallback<Uri?>
        )

    /**
     * Limits the system picker to images. The picked Uri, or null if nothing is chosen, goes to
     * SignUpDetailListener with 1.
     */
    fun pickImageFromGallery() {
        val request = PickVisualMediaRequest.Builder()
            .setMediaType(PickVisualMedia.ImageOnly)
            .build()

        pickMediaLauncher.launch(request)
    }

    /**
     * Follows the same pattern as requestCameraPermission, but keyed on storage permission and
     * using listener 5 for the settings prompt.
     */
    fun requestStoragePermission() {
        if (
            ContextCompat.checkSelfPermission(
                host,
                "android.permission.WRITE_EXTERNAL_STORAGE"
            ) == 0
        ) {
            capturePhoto()
            return
        }

        if (
            ActivityCompat.shouldShowRequestPermissionRationale(
                this,
                "android.permission.WRITE_EXTERNAL_STORAGE"
            )
        ) {
            if (GlobalDialogs.instance == null) {
                GlobalDialogs.instance = GlobalDialogs()
            }

            GlobalDialogs.instance!!.showSettingsPrompt(
                host,
                getString(R.string.prompt_storage_permission),
                SignUpDetailDialogListener(this, 5)
            )
            return
        }

        cameraStoragePermissionLauncher.launch(
            arrayOf(
                "android.permission.CAMERA",
                "android.permission.WRITE_EXTERNAL_STORAGE"
            )
        )
    }

    /**
     * Captures only when some activity can handle the intent. The camera writes to tmp_upload.jpg
     * through a FileProvider content Uri, and that is the file the 504 result later loads. With no
     * camera app, a message is shown instead.
     */
    fun capturePhoto() {
        val captureIntent = Intent("android.media.action.IMAGE_CAPTURE")

        if (captureIntent.resolveActivity(host.packageManager) != null) {
            captureIntent.putExtra(
                MediaStore.EXTRA_OUTPUT,
                FileProvider.getUriForFile(
                    host,
                    "co.renletia.fileprovider",
                    PhotoStorage.getPhotoFile("tmp_upload.jpg")
                )
            )
            captureIntent.putExtra("android.intent.Values.LENS_FACING_FRONT", 0)
            captureLauncher.launch(captureIntent)
            return
        }

        if (GlobalDialogs.instance == null) {
            GlobalDialogs.instance = GlobalDialogs()
        }

        GlobalDialogs.instance!!.showPlainMessage(
            host,
            getString(R.string.message_camera_not_available)
        )
    }

    /**
     * Accepts only a File or a String, so null or a Uri does nothing. The placeholder text hides
     * and the progress bar shows, and SignUpImageLoadHandler with 0 receives the outcome. Skipping
     * both caches makes a rewritten tmp_upload.jpg show its new content rather than an earlier
     * copy.
     */
    fun loadProfilePhoto(imageSource: Any?) {
        if (imageSource !is File && imageSource !is String) {
            return
        }

        placeholderView.visibility = View.GONE
        photoProgressBar.visibility = View.VISIBLE

        (
            (Glide.with(this) as GlideRequestManager)
                .asBitmapRequest()
                .load(imageSource) as GlideRequestBuilder<Bitmap>
        )
            .transition(BitmapTransitionOptions.withCrossFade())
            .diskCacheStrategy(DiskCacheStrategy.NONE)
            .skipMemoryCache(true)
            .applyOptions(glideOptions)
            .listener(
                SignUpImageLoadHandler(this, 0) as com.bumptech.glide.request.RequestListener<Bitmap>
            )
            .into(photoMaskView)
    }

    /**
     * Requires non-blank name, age and gender text. Neither the birth date parts nor a photo are
     * checked. For example, a name of only spaces makes the form invalid.
     */
    fun isFormValid(): Boolean {
        return !nameEditText.text.isNullOrEmpty() &&
            nameEditText.text.toString().trim().isNotEmpty() &&
            ageTextView.text.toString().trim().isNotEmpty() &&
            genderTextView.text.toString().trim().isNotEmpty()
    }

    /**
     * True for mode 4 or registration source one, whichever of the two was set first.
     */
    fun isSignUpFlow(): Boolean {
        return signUpMode == 4 || profile.isRegistrationSourceOne()
    }

    /**
     * Draws content behind the system bars. Below API 35 the bars are painted black in dark mode
     * and white otherwise. Light mode marks both bars as light so their icons draw dark, and inset
     * handling goes to SignUpDetailListener with 2.
     */
    override fun applyWindowInsets(container: View) {
        WindowCompat.setDecorFitsSystemWindows(window, false)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            ApiCompat.disableNavigationBarContrast(window)
        }

        val isDarkMode =
            (resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) ==
                Configuration.UI_MODE_NIGHT_YES

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            val color = if (isDarkMode) {
                Color.BLACK
            } else {
                Color.WHITE
            }

            window.statusBarColor = color
            window.navigationBarColor = color
        }

        val insetsController = WindowCompat.getInsetsController(window, container)
        val useLightIcons = !isDarkMode

        insetsController.isAppearanceLightStatusBars = useLightIcons
        insetsController.isAppearanceLightNavigationBars = useLightIcons

        ViewCompat.setOnApplyWindowInsetsListener(
            container,
            SignUpDetailListener(this, 2)
        )
    }

    /**
     * Uses currentFocus, which can be null when no view holds focus.
     */
    fun hideKeyboard() {
        CommonUtils.hideKeyboardFromView(host, currentFocus)
    }
}

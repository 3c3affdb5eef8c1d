/*
 * Lets the user attach an optional screenshot and a description, then builds an encrypted bug
 * report and hands it to a mail composer. Tapping the image opens an option picker whose camera
 * and library entries both launch an activity with request code 11. onActivityResult resolves the
 * returned URI to a File, stores it in screenshotFile and shows a rotated, downsampled preview.
 * Tapping send shows the loading view and runs packageBugReport on a new thread. That thread
 * writes log and device-info text files, tars and gzips them with the screenshot, and encrypts the
 * archive with a bundled public key through readEncryptionKey and encryptToStream. It then returns
 * to the UI thread to call sendReportEmail and finish.
 */
package co.renletia.c2live.features.more.detail

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.exifinterface.media.ExifInterface
import app.callbacks.ActivityBackHandler
import co.renletia.c2live.R
import co.renletia.c2live.features.standalone.AccessGuardActivity
import co.renletia.c2live.msb.FileManager.FileManager
import co.renletia.c2live.msb.FileManager.LogEntry
import co.renletia.c2live.utility.BaseApp
import co.renletia.c2live.utility.CommonUtils
import co.renletia.c2live.views.BaseEditText
import device.DeviceChecks
import app.secure.CipherStore
import session.AppContext
import app.ui.DialogManager as GlobalDialogs
import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.PrintWriter
import java.security.NoSuchProviderException
import java.security.SecureRandom
import java.util.LinkedList
import org.apache.commons.compress.archivers.tar.TarArchiveEntry
import org.apache.commons.compress.archivers.tar.TarArchiveOutputStream
import org.apache.commons.compress.compressors.gzip.GzipCompressorOutputStream
import org.apache.commons.io.IOUtils
import org.spongycastle.openpgp.PGPCompressedData
import org.spongycastle.openpgp.PGPCompressedDataGenerator
import org.spongycastle.openpgp.PGPEncryptedData
import org.spongycastle.openpgp.PGPEncryptedDataGenerator
import org.spongycastle.openpgp.PGPException
import org.spongycastle.openpgp.PGPLiteralData
import org.spongycastle.openpgp.PGPPublicKey
import org.spongycastle.openpgp.PGPPublicKeyRing
import org.spongycastle.openpgp.PGPPublicKeyRingCollection
import org.spongycastle.openpgp.PGPUtil
import org.spongycastle.openpgp.operator.bc.BcKeyFingerprintCalculator
import org.spongycastle.openpgp.operator.bc.BcPGPDataEncryptorBuilder
import org.spongycastle.openpgp.operator.bc.BcPublicKeyKeyEncryptionMethodGenerator

/**
 * Depends on the access guard base class: onCreate stops before inflating the layout when
 * redirectIfNeeded returns true, and onActivityResult ignores results while needsLogin is set.
 */
class SupportReportBugActivity : AccessGuardActivity() {

    /**
     * Holds the picked screenshot, which packageBugReport reads on the worker thread; null means
     * the archive gets only the log and info files. It is set by onActivityResult and cleared by
     * the clear-image option.
     */
    var screenshotFile: File? = null

    /**
     * These views are bound in onCreate after setContentView; reading any of them before that, or
     * after onCreate returned early on a redirect, throws UninitializedPropertyAccessException.
     */
    lateinit var backButton: ImageButton
    lateinit var sendButton: TextView
    lateinit var descriptionInput: BaseEditText
    lateinit var screenshotView: AppCompatImageView

    /**
     * Handles results from both picker options, which share request code 11. The URI is resolved
     * in up to three steps, each tried only if the previous one gave no file: a file-scheme path,
     * then a copy of the content stream into a cache temp file, then the MediaStore DATA column.
     */
    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?,
    ) {
        super.onActivityResult(
            requestCode,
            resultCode,
            data,
        )
        if (
            this.needsLogin ||
            requestCode != 11 ||
            resultCode != RESULT_OK ||
            data == null
        ) {
            return
        }
        // Clears the preview and shows the placeholder first, so a pick that fails further down
        // doesn't leave the earlier image on screen.
        this.screenshotView.setImageBitmap(
            null,
        )
        this.findViewById<View>(
            R.id.activity_report_bug_screenshot_placeholder,
        ).visibility = View.VISIBLE

        // This local shadows the property and is written back to this.screenshotFile only once
        // resolution finishes; the one exception is the early return below.
        var screenshotFile: File? = null

        // A result with no URI also drops the earlier selection, which matches the placeholder
        // already shown above.
        val dataUri = data.data ?: run {
            this.screenshotFile = null
            return
        }

        // Only file URIs can be opened directly by path; content URIs fall through to the copy
        // step below.
        if (dataUri.scheme == "file") {
            screenshotFile = File(dataUri.path)
        }

        // Content URIs are copied into a cache file. An IOException while opening the stream is
        // swallowed by the outer catch, which leaves screenshotFile null so the MediaStore lookup
        // is still tried.
        if (screenshotFile == null) {
            // Copy the picked content into a temporary file
            try {
                val inputStream = BaseApp.instance.appContext.contentResolver.openInputStream(
                    dataUri,
                )
                if (inputStream != null) {
                    // The whole image is read into memory before anything is written, so peak
                    // memory use grows with the size of the picked file.
                    val byteArray = IOUtils.toByteArray(inputStream)

                    val tmpDir =
                        BaseApp.instance.appContext.cacheDir
                    var out: FileOutputStream? = null
                    try {
                        // The temp file gets a .jpg suffix whatever the real image format is; the
                        // decode step below reads the content, not the name.
                        screenshotFile = File.createTempFile(
                            "importTemp",
                            ".jpg",
                            tmpDir,
                        )

                        out = FileOutputStream(
                            screenshotFile,
                        )
                        out.write(
                            byteArray,
                        )
                        out.flush()

                        // The copy is only marked for deletion when the process exits normally, so
                        // it stays in the cache while the report is being built.
                        screenshotFile.deleteOnExit()
                    } catch (e: IOException) {
                        e.printStackTrace()
                    } finally {
                        try {
                            if (out != null) {
                                out.close()
                            }
                        } catch (e: IOException) {
                            e.printStackTrace()
                        }
                    }
                    inputStream.close()
                }
            } catch (_: IOException) {}
        }

        // Last resort: ask the content provider for a file path in the MediaStore DATA column. It
        // runs only when both storage permissions are already granted; no permission is requested
        // here.
        if (screenshotFile == null) {
            if (ContextCompat.checkSelfPermission(BaseApp.instance.appContext, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(BaseApp.instance.appContext, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
            ) {
                val columns =
                    arrayOf(
                        MediaStore.Images.Media.DATA,
                    )
                val cursor = BaseApp.instance.appContext.contentResolver.query(
                    dataUri,
                    columns,
                    null,
                    null,
                    null,
                )
                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        val columnIndex = cursor.getColumnIndex(
                            columns[0],
                        )
                        val imageFilePath: String? =
                            cursor.getString(columnIndex)
                        // A null path leaves screenshotFile null, which leads to the
                        // unable-to-use-screenshot message at the end of this method.
                        if (imageFilePath != null) {
                            screenshotFile = File(
                                imageFilePath,
                            )

                            cursor.close()
                        }
                    }
                }
            }
        }

        // Publishes the result, possibly null, before the preview is built, so a send tapped later
        // archives this file even if decoding fails.
        this.screenshotFile = screenshotFile
        if (screenshotFile != null) {
            val matrix = Matrix()
            val imagePath: String =
                screenshotFile.path

            // Maps the EXIF orientation tag to a rotation angle in degrees. Any other tag value,
            // or an unreadable EXIF block, keeps 0, so the image is shown unrotated.
            var rotate = 0
            try {
                val exif = ExifInterface(
                    imagePath,
                )
                val orientation = exif.getAttributeInt(
                    ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL,
                )

                when (orientation) {
                    ExifInterface.ORIENTATION_ROTATE_270 -> {
                        rotate = 270
                    }
                    ExifInterface.ORIENTATION_ROTATE_180 -> {
                        rotate = 180
                    }
                    ExifInterface.ORIENTATION_ROTATE_90 -> {
                        rotate = 90
                    }
                }
            } catch (e: Exception) {
                rotate = 0
            }
            matrix.postRotate(
                rotate.toFloat(),
            )

            var inSampleSize = 1
            val options = BitmapFactory.Options()
            // The first decode only fills options.outWidth and outHeight and allocates no pixels.
            options.inJustDecodeBounds = true

            BitmapFactory.decodeFile(
                imagePath,
                options,
            )
            val screenWidth: Int =
                CommonUtils.getScreenWidth(
                    this,
                )
            val screenHeight: Int =
                CommonUtils.getScreenHeight(
                    this,
                )

            val imageHeight = options.outHeight
            val imageWidth = options.outWidth

            // Halve the sample size step by step until the image roughly fits the screen
            if (imageHeight > screenHeight ||
                imageWidth > screenWidth
            ) {
                // Starting at 2, the factor doubles while both half-dimensions divided by it still
                // exceed the screen. Example: a 9000x12000 image on a 1080x1920 screen. At 2,
                // 12000/2/2=3000>1920 and 9000/2/2=2250>1080, so the factor becomes 4. At 4, 1500
                // is not above 1920, so decoding uses 4 and gives roughly 2250x3000.
                inSampleSize = 2
                while ((imageHeight / 2 / inSampleSize) > screenHeight && (imageWidth / 2 / inSampleSize) > screenWidth) {
                    inSampleSize *= 2
                }
            }
            // The second decode produces real pixels at the chosen scale; it can still return null
            // for a file that isn't a readable image.
            options.inSampleSize = inSampleSize
            options.inJustDecodeBounds = false

            val originalBitmap: Bitmap? = BitmapFactory.decodeFile(
                imagePath,
                options,
            )
            // Applies the EXIF rotation from the matrix; the true flag asks for filtering while
            // transforming.
            val correctedBitmap: Bitmap? = if (originalBitmap != null) {
                Bitmap.createBitmap(
                    originalBitmap,
                    0,
                    0,
                    originalBitmap.width,
                    originalBitmap.height,
                    matrix,
                    true,
                )
            } else {
                null
            }

            // A file that can't be decoded shows the same message as a URI that couldn't be
            // resolved to a file at all.
            if (correctedBitmap != null) {
                this.screenshotView.setImageBitmap(
                    correctedBitmap,
                )
                this.findViewById<View>(
                    R.id.activity_report_bug_screenshot_placeholder,
                ).visibility =
                    View.INVISIBLE
            } else {
                val dialogManager: GlobalDialogs =
                    GlobalDialogs.instance
                dialogManager.showPlainMessage(
                    this,
                    this.getString(
                        R.string.caption__unableToUserScreenshot,
                    ),
                )
            }
        } else {
            val dialogManager: GlobalDialogs =
                GlobalDialogs.instance
            dialogManager.showPlainMessage(
                this,
                this.getString(
                    R.string.caption__unableToUserScreenshot,
                ),
            )
        }
    }

    override fun onCreate(
        savedInstanceState: Bundle?,
    ) {
        super.onCreate(
            savedInstanceState,
        )
        // When the guard redirects, the method returns before any view is bound, so none of the
        // listeners below exist.
        if (
            redirectIfNeeded()
        ) {
            return
        }
        this.setContentView(
            R.layout.activity_report_bug,
        )
        this.applyWindowInsets(
            this.findViewById<ConstraintLayout>(
                R.id.activity_report_bug_content,
            ),
        )

        this.backButton = this.findViewById<ImageButton>(
            R.id.header_back_button,
        )
        this.sendButton = this.findViewById<TextView>(
            R.id.activity_report_bug_header_send_button,
        )
        this.descriptionInput = this.findViewById<BaseEditText>(
            R.id.activity_report_bug_screenshot_description_input,
        )
        this.screenshotView = this.findViewById<AppCompatImageView>(
            R.id.activity_report_bug_screenshot_image_view,
        )

        this.onBackPressedDispatcher.addCallback(
            this,
            ActivityBackHandler(this, 28),
        )

        this.backButton.setOnClickListener { _: View? ->
            this.finish()
        }
        // Send shows the loader, collects the log entries on the UI thread, and then does all
        // file, compression and encryption work on a plain background thread. That thread later
        // posts back to hide the loader and finish.
        this.sendButton.setOnClickListener { _: View? ->

            val activityLoading = this.findViewById<View>(R.id.loading)
            activityLoading.visibility = View.VISIBLE
            val logs = FileManager.instance.createBugReport()

            Thread {
                Companion.packageBugReport(this, logs)
            }.start()
        }
        // Builds a three-entry picker: take photo, choose from library and clear image. The first
        // two start an activity with request code 11.
        this.screenshotView.setOnClickListener { _: View? ->
            val takePhoto = PickSetupItem(R.string.caption__takePhoto, false) {
                // The capture intent is started only from the callback given to
                // PermissionHandler.checkPermission, together with the camera-usage explanation
                // text.
                PermissionHandler(this).checkPermission(
                    Manifest.permission.CAMERA,
                    { _: Array<out String?>?, _: IntArray? ->
                        val intent = Intent(
                            MediaStore.ACTION_IMAGE_CAPTURE,
                        )
                        // resolveActivity returns null when no app can handle image capture; in
                        // that case the no-camera message is shown instead.
                        if (intent.resolveActivity(
                                this.packageManager,
                            ) != null
                        ) {
                            // Request code 11 sends the result to onActivityResult, the same path
                            // used for library picks.
                            this.startActivityForResult(
                                intent,
                                11,
                            )
                            return@checkPermission
                        }
                        val dialogManager: GlobalDialogs =
                            GlobalDialogs.instance
                        dialogManager.showPlainMessage(
                            this,
                            this.getString(
                                R.string.caption__noCameraFound,
                            ),
                        )
                    },
                    PermissionMessage(
                        Manifest.permission.CAMERA,
                        R.string.explanation__cameraUsage,
                    ),
                )
                return@PickSetupItem
            }
            val setupItems: MutableList<PickSetupItem> = ArrayList(
                listOf(*arrayOf(takePhoto, PickSetupItem(R.string.caption__chooseFromLibrary, false) {
                    val intent: Intent
                    // ACTION_OPEN_DOCUMENT only exists from KitKat on, so older devices use
                    // GET_CONTENT; both ask for openable image content.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                        intent =
                            Intent(
                                Intent.ACTION_GET_CONTENT,
                            )
                        intent.type = "image/*"
                        intent.addCategory(
                            Intent.CATEGORY_OPENABLE,
                        )
                    } else {
                        intent =
                            Intent(
                                Intent.ACTION_OPEN_DOCUMENT,
                            )
                        intent.addCategory(
                            Intent.CATEGORY_OPENABLE,
                        )
                        intent.type = "image/*"
                    }
                    if (intent.resolveActivity(
                            this.packageManager,
                        ) != null
                    ) {
                        this.startActivityForResult(
                            intent,
                            11,
                        )
                    } else {
                        val dialogManager: GlobalDialogs =
                            GlobalDialogs.instance
                        dialogManager.showPlainMessage(
                            this,
                            this.getString(
                                R.string.caption__noLibraryFound,
                            ),
                        )
                    }
                    return@PickSetupItem
                }), PickSetupItem(R.string.caption__clearImage, false, true) {
                    // Resets the same state that onActivityResult sets, so a later send archives
                    // no screenshot.
                    this.screenshotFile = null
                    this.screenshotView.setImageBitmap(null)
                    this.findViewById<View>(R.id.activity_report_bug_screenshot_placeholder).visibility =
                        View.VISIBLE
                    return@PickSetupItem
                }))

            val groupName =
                this.getString(
                    R.string.title__importPicture,
                )

            val dialogManager: GlobalDialogs =
                GlobalDialogs.instance
            // Shows the options under the import-picture title; the null argument is passed on
            // unchanged.
            dialogManager.showOptionPicker(
                this,
                null,
                groupName,
                setupItems,
            )
            return@setOnClickListener
        }
    }

    override fun onPause() {
        super.onPause()
        // Hides the soft keyboard from whichever view holds focus when the activity leaves the
        // foreground.
        CommonUtils.hideKeyboardFromView(
            this,
            this.currentFocus,
        )
    }

    /**
     * Called on the UI thread by packageBugReport with the encrypted archive. The mail body is the
     * description text read at that moment, not when Send was tapped.
     */
    fun sendReportEmail(
        bugReportFile: File,
    ) {
        CommonUtils.sendMailWithAttachment(
            this,
            bugReportFile,
            "Bug Report",
            this.descriptionInput.text.toString(),
            CipherStore.entries,
        )
    }

    companion object {
        @JvmStatic
        @Throws(
            IOException::class,
        )
        /**
         * Writes one file or directory into the tar under its bare name, without any parent path.
         * A file's entry is filled with its content and then closed. A directory's entry is closed
         * empty, and each child is then added recursively, also by bare name, so nested folders
         * are flattened into one level.
         */
        fun addToArchive(
            outputStream: TarArchiveOutputStream,
            file: File,
        ) {
            val tarEntry =
                TarArchiveEntry(
                    file.name,
                )
            // The header size must match the bytes copied in; commons-compress checks the count
            // when the entry is closed and throws an IOException on a mismatch.
            tarEntry.size = file.length()

            outputStream.putArchiveEntry(
                tarEntry,
            )

            if (file.isFile) {
                val bufferedInputStream =
                    BufferedInputStream(
                        FileInputStream(
                            file,
                        ),
                    )
                IOUtils.copy(
                    bufferedInputStream,
                    outputStream,
                )
                outputStream.closeArchiveEntry()
            } else if (file.isDirectory) {
                outputStream.closeArchiveEntry()
                for (child in file.listFiles()) {
                    addToArchive(
                        outputStream,
                        child,
                    )
                }
            }
        }

        @JvmStatic
        @Throws(
            IOException::class,
            PGPException::class,
        )
        /**
         * The whole compressed literal packet is built in a byte array first, because the
         * encrypted stream below is opened with a known length. The method closes fos itself, so
         * the caller must not use that stream afterwards.
         */
        fun encryptToStream(
            fos: FileOutputStream,
            fis: File,
            encKey: PGPPublicKey,
        ) {
            // Compress the file as a binary literal packet, then encrypt it with AES-256 for the public key
            val incoming =
                ByteArrayOutputStream()
            val comData =
                PGPCompressedDataGenerator(
                    PGPCompressedData.ZIP,
                )
            PGPUtil.writeFileToLiteralData(
                comData.open(incoming),
                PGPLiteralData.BINARY,
                fis,
            )
            // Closing the generator finishes the compressed packet; the byte array is complete
            // only after this call.
            comData.close()
            val cDataOut =
                PGPEncryptedDataGenerator(
                    BcPGPDataEncryptorBuilder(
                        PGPEncryptedData.AES_256,
                    ).setSecureRandom(
                        SecureRandom(),
                    ),
                )
            // Uses a single public-key method, so the session key can be recovered only with the
            // private key that matches encKey.
            cDataOut.addMethod(
                BcPublicKeyKeyEncryptionMethodGenerator(
                    encKey,
                ),
            )
            val bytes = incoming.toByteArray()
            // Opening with an explicit length writes a definite-length packet, which is why the
            // data had to be fully buffered beforehand.
            val out = cDataOut.open(
                fos,
                bytes.size.toLong(),
            )
            out.write(
                bytes,
            )
            out.flush()
            out.close()
            fos.flush()
            fos.close()
        }

        @JvmStatic
        @Throws(
            IOException::class,
        )
        /**
         * Runs on the worker thread started by Send. It builds three temp files in the cache,
         * archives them, and then encrypts the archive into cache/logs. An IOException thrown
         * before the encryption try block ends the method early, so the final UI step that hides
         * the loader and finishes the activity does not run.
         */
        fun packageBugReport(
            activity: SupportReportBugActivity,
            logs: LinkedList<LogEntry>,
        ) {
            val tmpDir = activity.applicationContext.cacheDir

            val logFile =
                File.createTempFile(
                    "Bug_Report",
                    ".txt",
                    tmpDir,
                )
            val printWriter =
                PrintWriter(
                    logFile,
                )
            val bugReport =
                StringBuilder()
            // Each log entry's text becomes one line, in list order.
            for (i in logs.indices) {
                val logEntry = logs[i]
                bugReport.append(logEntry.text)
                bugReport.append(
                    '\n',
                )
            }
            printWriter.print(
                bugReport.toString(),
            )
            printWriter.flush()
            printWriter.close()

            val infoFile =
                File.createTempFile(
                    "info",
                    ".txt",
                    tmpDir,
                )
            val fos = FileOutputStream(
                infoFile,
            )
            // Holds device and account facts as label-and-value lines. The JB and Emulator lines
            // print the DeviceChecks results unchanged, and the user ID comes from
            // AppContext.profile.
            val info = StringBuilder()

            info.append(
                "App Version: 1.6.1\n",
            )

            val infoDevice =
                Build.MODEL + " " + Build.MANUFACTURER + " " + Build.VERSION.RELEASE + "(" + Build.VERSION.SDK_INT + ")"
            info.append(
                "Device Info:  " + infoDevice + "\n",
            )
            info.append(
                "Device ID: " + CipherStore.getPrimaryToken() + "\n",
            )

            info.append(
                "User ID: " + AppContext.profile.user.userId + "\n",
            )

            info.append(
                "JB: " + DeviceChecks.isRooted() + "\n",
            )
            info.append(
                "Emulator: " + DeviceChecks.isEmulator() + "\n",
            )

            // Reports the first matching transport in the order Wi-Fi, cellular, VPN, Ethernet. A
            // VPN running over Wi-Fi is therefore logged as WIFI. If there is a manager but no
            // active network or no capabilities, no network line is written at all.
            val connectivityManager: ConnectivityManager? =
                activity.getSystemService(
                    Context.CONNECTIVITY_SERVICE,
                ) as ConnectivityManager?

            if (connectivityManager != null) {
                val currentNetwork: Network? = connectivityManager.activeNetwork

                if (currentNetwork != null) {
                    val networkCapabilities =
                        connectivityManager.getNetworkCapabilities(
                            currentNetwork,
                        )

                    if (networkCapabilities != null) {
                        when {
                            networkCapabilities.hasTransport(
                                NetworkCapabilities.TRANSPORT_WIFI,
                            ) -> {
                                info.append("Current Network Type: WIFI\n")
                            }
                            networkCapabilities.hasTransport(
                                NetworkCapabilities.TRANSPORT_CELLULAR,
                            ) -> {
                                info.append("Current Network Type: MOBILE\n")
                            }
                            networkCapabilities.hasTransport(
                                NetworkCapabilities.TRANSPORT_VPN,
                            ) -> {
                                info.append("Current Network Type: VPN\n")
                            }
                            networkCapabilities.hasTransport(
                                NetworkCapabilities.TRANSPORT_ETHERNET,
                            ) -> {
                                info.append("Current Network Type: ETHERNET\n")
                            }
                            else -> info.append("Current Network Type: unknown network type\n")
                        }
                    }
                }
            } else {
                info.append("Current Network Type: unknown network type\n")
            }

            fos.write(
                info.toString().toByteArray(),
            )
            fos.flush()
            fos.close()

            // The archive holds the screenshot if there is one, then the log file, then the info
            // file, each named after its temp file.
            val tar =
                File.createTempFile(
                    "Compressed_Bug_Report",
                    ".tar.gz",
                    tmpDir,
                )
            val fis = FileOutputStream(
                tar,
            )
            // The streams are stacked as tar over gzip over buffer over file. finish and close on
            // the tar stream write the tar trailer and the gzip footer before the file stream is
            // closed.
            val tarArchiveOutputStream =
                TarArchiveOutputStream(
                    GzipCompressorOutputStream(
                        BufferedOutputStream(
                            fis,
                        ),
                    ),
                )

            // Reads the activity's property from this worker thread, so it sees whatever value the
            // property holds while the archive is being built.
            if (activity.screenshotFile != null) {
                addToArchive(
                    tarArchiveOutputStream,
                    activity.screenshotFile!!,
                )
            }
            addToArchive(
                tarArchiveOutputStream,
                logFile,
            )

            addToArchive(
                tarArchiveOutputStream,
                infoFile,
            )

            tarArchiveOutputStream.flush()
            tarArchiveOutputStream.finish()
            tarArchiveOutputStream.close()
            fis.flush()
            fis.close()

            try {
                // The recipient key comes from a bundled asset; readEncryptionKey returns the
                // first encryption-capable key it holds.
                val encryptionKey =
                    readEncryptionKey(
                        activity.assets.open(
                            "8DF4334B.asc",
                        ),
                    )

                val logsFolder = File(
                    activity.cacheDir,
                    "logs",
                )
                // mkdir returns false when the folder already exists, so the isDirectory check
                // lets an existing folder pass. If neither holds, no encrypted file is made and no
                // email is sent, but the activity still finishes below.
                if (logsFolder.mkdir() || logsFolder.isDirectory) {
                    val bugReportFile =
                        File.createTempFile(
                            "encryptedBugReport",
                            ".tar.gz.gpg",
                            logsFolder,
                        )

                    encryptToStream(
                        FileOutputStream(
                            bugReportFile,
                        ),
                        tar,
                        encryptionKey,
                    )

                    // Moves back to the UI thread, because sendReportEmail reads descriptionInput
                    // and starts the mail flow from the activity.
                    activity.runOnUiThread {
                        activity.sendReportEmail(
                            bugReportFile,
                        )
                    }
                }
            } catch (e: PGPException) {
                // Key and encryption failures are only printed. The flow continues to clean-up and
                // finishing without sending anything.
                e.printStackTrace()
            } catch (e: IOException) {
                e.printStackTrace()
            } catch (e: NoSuchProviderException) {
                e.printStackTrace()
            }

            // Only the plain temp files are marked for deletion at process exit; the encrypted
            // copy in cache/logs is not marked.
            logFile.deleteOnExit()
            infoFile.deleteOnExit()
            tar.deleteOnExit()
            // Posted after the email step, so on the UI queue it runs after the mail call. It
            // hides the loader and closes the screen whether or not a report was sent.
            activity.runOnUiThread {
                val activityLoading = activity.findViewById<View>(R.id.loading)
                activityLoading.visibility = View.GONE
                activity.finish()
            }
        }

        @JvmStatic
        @Throws(
            IOException::class,
            PGPException::class,
        )
        /**
         * Walks the key rings in order, and the keys within each ring in order. Both loops stop at
         * the first key for which isEncryptionKey holds. If no such key exists, it throws
         * IllegalArgumentException, which is not among the exception types that packageBugReport
         * catches.
         */
        fun readEncryptionKey(
            stream: InputStream,
        ): PGPPublicKey {
            var encryptionKey: PGPPublicKey? = null

            // getDecoderStream accepts key data either ASCII-armored or in binary form, so the
            // asset can be stored in either form.
            val decodedStream = PGPUtil.getDecoderStream(stream)

            val pgpPublicKeyRingCollection =
                PGPPublicKeyRingCollection(
                    decodedStream,
                    BcKeyFingerprintCalculator(),
                )

            val ringIterator: Iterator<PGPPublicKeyRing> =
                pgpPublicKeyRingCollection.keyRings

            // Take the first key that can encrypt
            while (encryptionKey == null && ringIterator.hasNext()) {
                val keyRing = ringIterator.next()
                val keyIterator: Iterator<PGPPublicKey> =
                    keyRing.publicKeys

                while (encryptionKey == null && keyIterator.hasNext()) {
                    val key = keyIterator.next()
                    if (key.isEncryptionKey) {
                        encryptionKey = key
                    }
                }
            }

            if (encryptionKey == null) {
                throw IllegalArgumentException(
                    "Can't find encryption key in key ring.",
                )
            }

            decodedStream.close()

            return encryptionKey
        }
    }
}

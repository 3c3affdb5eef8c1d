/*
 * Answers a WebView file-upload request by storing its callback on AgencyFragment and opening a
 * chooser for images. Returning true tells WebView the request is handled, so the fragment must
 * later pass a result, or null, to fileCallback for request code 504.
 */
package co.renletia.c2live.features.more.sac

import android.content.Intent
import android.net.Uri
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView

class FileChooserChromeClient(
    private val fragment: AgencyFragment
) : WebChromeClient() {

    override fun onShowFileChooser(
        webView: WebView?,
        filePathCallback: ValueCallback<Array<Uri>>?,
        fileChooserParams: FileChooserParams?
    ): Boolean {
        fragment.fileCallback = filePathCallback as ValueCallback<Array<Uri?>?>?
        val fileIntent = Intent("android.intent.action.GET_CONTENT")
        fileIntent.addCategory("android.intent.category.OPENABLE")
        fileIntent.setType("image/*")
        fragment.startActivityForResult(Intent.createChooser(fileIntent, "Select Photo"), 504)
        return true
    }
}

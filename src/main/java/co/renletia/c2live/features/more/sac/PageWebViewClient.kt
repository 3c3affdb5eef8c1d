/*
 * Connects a WebView to one of two hosting fragments and keeps the fragment's header, session
 * state and navigation in step with the pages it loads. The mode picks the host: MODE_CREATOR
 * treats it as a SupportCreatorFragment and any other value as an AgencyFragment. Page start and
 * finish events compare the URL against prefixes built from the host's baseUrl and set the
 * subtitle, title and close/back buttons. An SSL error sets the host's isLoaded flag, and the next
 * finished page then signs the user out and wipes the web view. Link taps are routed to email
 * intents, MainActivity screens or loadUrlWithJwtCheck.
 */
package co.renletia.c2live.features.more.sac

import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.net.http.SslError
import android.view.View
import android.webkit.CookieManager
import android.webkit.SslErrorHandler
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import co.renletia.c2live.R
import co.renletia.c2live.features.main.MainActivity
import co.renletia.c2live.features.profile.model.BaseProfile
import co.renletia.c2live.features.standalone.BaseFragment
import co.renletia.c2live.features.standalone.WebFragment
import co.renletia.c2live.util.AppPrefs
import co.renletia.c2live.utility.FragmentNavigator2

import core.AppContainer
import logging.FirebaseLogger
import app.account.MoreFragment
import app.ui.DialogManager as GlobalDialogs

import java.net.URLDecoder

/**
 * The host is cast on every callback according to mode, so a mode that does not match the host's
 * class throws ClassCastException on the first page event. Header state is shared with the host
 * through its public fields (lastUrl, pendingReload, closeOnBack, useCloseIcon, isSignedIn,
 * hasLeftAgency), and both this client and the host read and write them.
 */
class PageWebViewClient(val host: BaseFragment, val mode: Int) : WebViewClient() {
  companion object {
    /**
     * The only named mode; every other value, for example 1, takes the agency branches.
     */
    const val MODE_CREATOR = 0
  }

  /**
   * Only the creator mode changes the header when a page starts. Other modes only call super, and
   * their header is set in onPageFinished instead.
   */
  override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
    when (mode) {
      MODE_CREATOR -> {
        val f = host as SupportCreatorFragment
        val baseUrl: String = f.baseUrl

        super.onPageStarted(view, url, favicon)
        val newUrl = url ?: ""
        // When the host's lastUrl is a thank-you page and a confirm page now starts, the header is
        // left as it is. Clearing lastUrl makes the skip happen at most once for each stored
        // value.
        if (f.lastUrl.startsWith(baseUrl + "/thank-you") &&
            newUrl.startsWith(baseUrl + "/confirm")
        ) {
          f.lastUrl = ""
          return
        }

        // pendingReload is set by the stop-supporting branch of onPageFinished while the fragment
        // is closing, so from then on header updates stop. They also stop once the host is
        // destroyed, because its binding is then dereferenced with !!.
        if (f.pendingReload || f.isHostDestroyed()) {
          return
        }
        // The prefixes are tested in order and only the first match applies. Pages that match none
        // of them keep the previous header. The FAQ and supporter-site branches test absolute URLs
        // rather than baseUrl, and vipsUrl is tested last.
        if (newUrl.startsWith(baseUrl + "/not-supporting") || newUrl.startsWith(baseUrl + "/is-supporting")) {
          f.binding!!.subtitleView.text = f.getString(R.string.support_creator)
          f.binding!!.closeButton.visibility = View.GONE
          f.binding!!.titleView.visibility = View.VISIBLE
        } else if (newUrl.startsWith(baseUrl + "/confirm")) {
          f.binding!!.subtitleView.text = f.getString(R.string.supporters)
          f.binding!!.closeButton.visibility = View.GONE
          f.binding!!.titleView.visibility = View.VISIBLE
        } else if (newUrl.startsWith("https://site.example/support-creator-faq")) {
          f.binding!!.subtitleView.text = f.getString(R.string.creator_faq)
          f.binding!!.closeButton.visibility = View.GONE
          f.binding!!.titleView.visibility = View.GONE
        } else if (newUrl.startsWith(baseUrl + "/no-supporters")) {
          f.binding!!.subtitleView.text = f.getString(R.string.my_supporters)
          f.binding!!.closeButton.visibility = View.GONE
          f.binding!!.titleView.visibility = View.VISIBLE
        } else if (newUrl.startsWith(baseUrl + "/has-supporters")) {
          f.binding!!.subtitleView.text = f.getString(R.string.my_supporters)
          f.binding!!.closeButton.visibility = View.VISIBLE
          f.binding!!.titleView.visibility = View.GONE
        } else if (newUrl.startsWith("https://supporter.site.example/support-a-creator")) {
          f.binding!!.subtitleView.text = f.getString(R.string.support_creator)
          f.binding!!.titleView.visibility = View.VISIBLE
        } else if (newUrl.startsWith("https://supporter.site.example/my-supporters")) {
          f.binding!!.subtitleView.text = f.getString(R.string.my_supporters)
        } else if (newUrl.startsWith(baseUrl + "/thank-you")) {
          // closeOnBack goes false on the thank-you page and is set true again in onPageFinished
          // when a support-a-creator# URL finishes.
          f.closeOnBack = false
          f.binding!!.subtitleView.text = ""
          f.binding!!.titleView.visibility = View.VISIBLE
          f.binding!!.closeButton.visibility = View.GONE
          // Clearing history when the host was opened from the profile leaves the thank-you page
          // as the earliest entry of the WebView's back list.
          if (f.source == "profile") {
            f.binding!!.webView.clearHistory()
          }
          // The pendingScript value is sent as the caller instance id. The broadcast goes out each
          // time a thank-you page starts while pendingScript is non-empty, so a reload sends it
          // again.
          if (f.pendingScript != "") {
            // Tell the caller that the supporter status has changed.
            val intent = Intent("action_supporter_status_change")
            intent.putExtra(
              "caller_instance_id",
              f.pendingScript
            )
            LocalBroadcastManager.getInstance(
              f.requireContext()
            )
              .sendBroadcast(intent)
          }
        } else if (newUrl.startsWith(f.vipsUrl)) {
          f.binding!!.subtitleView.text = f.getString(R.string.view_vips)
          f.binding!!.closeButton.visibility = View.GONE
          f.binding!!.titleView.visibility = View.GONE
        }
      }
      else -> {
        super.onPageStarted(view, url, favicon)
      }
    }
  }

  /**
   * Both modes log every finished URL and then react to auth-error pages and to the isLoaded flag
   * set by onReceivedSslError. The creator mode returns early after showing a dialog. The agency
   * mode instead chains its checks with else-if after updating the header.
   */
  override fun onPageFinished(webView: WebView?, url: String?) {
    when (mode) {
      MODE_CREATOR -> {
        val f = host as SupportCreatorFragment
        val baseUrl: String = f.baseUrl

        super.onPageFinished(webView, url)
        val newUrl = url ?: ""
        val data =
          mutableMapOf("action" to "onPageFinished", "url" to newUrl)
        FirebaseLogger.logMessage(
          FirebaseLogger.buildPrefix(data) +
              " url " + newUrl, data
        )
        // contains() is used, so an auth_error path anywhere in the URL matches. The return skips
        // the SSL wipe and the supporter checks below. The 1 passed to the listener tells this
        // dialog apart from the SSL one, which passes 2.
        if (newUrl.contains("/auth_error")) {
          GlobalDialogs.getInstance().showMessage(
            f.context, f.getString(R.string.sac_auth_error),
            SacAuthDialogListener(f, 1),
          )
          return
        } else if (newUrl.contains("support-a-creator#")) {
          f.closeOnBack = true
        }
        if (f.isLoaded) {
          // An SSL error occurred: sign out and wipe the web view's data.
          f.clearDataOnDestroy = false
          // Empty strings are stored as the JWT and refresh token. flush() writes the cookie
          // removal to persistent storage instead of waiting for the periodic sync.
          AppPrefs.getInstance().setJwt("")
          AppPrefs.getInstance().setRefreshToken("")
          CookieManager.getInstance().removeAllCookies(null)
          CookieManager.getInstance().flush()
          f.binding!!.webView.clearHistory()
          f.binding!!.webView.clearCache(true)
          f.binding!!.webView.clearSslPreferences()
          f.binding!!.webView.clearFormData()
          // The WebView is detached from rootView before destroy(). A destroyed WebView cannot be
          // used again, so nothing after this may call methods on binding.webView.
          f.binding!!.rootView.removeView(f.binding!!.webView)
          f.binding!!.webView.destroy()
          GlobalDialogs.getInstance().showMessage(
            f.context, f.getString(R.string.sac_auth_error),
            SacAuthDialogListener(f, 2),
          )
          return
        } else if (newUrl.startsWith(baseUrl + "/stop-supporting")) {
          // Stop supporting the supported creator.
          AppPrefs.getInstance().setSupportedUsername("")
          f.pendingReload = true
          f.closeFragment()
        } else if (f.pendingReload == false && newUrl.startsWith(baseUrl + "/is-supporting")) {
          // Read the supported creator's username from the page.
          f.evaluateScript(
            "(function() { return document.querySelector('input[name=\"supported_username\"]').value; })();",
            SacAuthPreferenceCallback(f, 1)
          )
        }
      }
      else -> {
        // Unlike the creator mode, this branch does not return after the header update. Logging
        // and the auth and SSL checks below run for every page, including after the user has left
        // the agency.
        val f = host as AgencyFragment
        val baseUrl: String = f.baseUrl

        super.onPageFinished(webView, url)
        val newUrl = url ?: ""
        // After leave-agency has been handled or the host is destroyed, the whole header chain is
        // skipped, which also keeps binding from being dereferenced on a destroyed host.
        if (f.hasLeftAgency || f.isHostDestroyed()) {
          // Leave the header as it is.
        } else if (newUrl.startsWith(baseUrl + "/not-joined") || newUrl.startsWith(baseUrl + "/joined")) {
          // The confirm variants show the supporters header, for example baseUrl +
          // "/not-joined?username=abc". A plain not-joined URL asks for an agency name, and a
          // joined URL clears the subtitle. A not-joined URL never matches the joined prefix,
          // because the text after baseUrl differs.
          if (newUrl.startsWith(baseUrl + "/not-joined#confirm") == false &&
              newUrl.startsWith(baseUrl + "/not-joined?username=") == false
          ) {
            if (newUrl.startsWith(baseUrl + "/not-joined")) {
              f.binding!!.subtitleView.text = f.getString(R.string.enter_agency_name)
            } else if (newUrl.startsWith(baseUrl + "/joined")) {
              f.binding!!.subtitleView.text = ""
            }
            f.binding!!.closeButton.visibility = View.GONE
            f.binding!!.titleView.visibility = View.VISIBLE
          } else {
            f.binding!!.subtitleView.text = f.getString(R.string.supporters)
            f.binding!!.closeButton.visibility = View.GONE
            f.binding!!.titleView.visibility = View.VISIBLE
          }
        } else if (newUrl.startsWith("https://site.example/agency-faq")) {
          f.binding!!.subtitleView.text = f.getString(R.string.agency_faq)
          f.binding!!.closeButton.visibility = View.GONE
          f.binding!!.titleView.visibility = View.GONE
        } else if (newUrl.startsWith(baseUrl + "/no-agency")) {
          f.binding!!.subtitleView.text = f.getString(R.string.is_now_part_of_agency_subtitle)
          f.binding!!.closeButton.visibility = View.GONE
          f.binding!!.titleView.visibility = View.VISIBLE
        } else if (newUrl.startsWith(baseUrl + "/no-members")) {
          f.binding!!.subtitleView.text = f.getString(R.string.agency_allotment)
          f.binding!!.closeButton.visibility = View.GONE
          f.binding!!.titleView.visibility = View.VISIBLE
        } else if (newUrl.startsWith(baseUrl + "/has-members")) {
          f.binding!!.subtitleView.text = f.getString(R.string.agency_allotment)
          f.binding!!.closeButton.visibility = View.VISIBLE
          f.binding!!.titleView.visibility = View.GONE
        } else if (newUrl.startsWith(f.myAgencyUrl + "?agency")) {
          f.binding!!.subtitleView.text = f.getString(R.string.agency_allotment)
          AppContainer.profile.agencyOwner = true
          f.isSignedIn = true
          val moreFragment = f.parentFragmentManager.findFragmentByTag("More_")
          if (moreFragment is MoreFragment) {
            moreFragment.refreshProfileViews()
          }
          if (f.closeOnBack || f.useCloseIcon) {
            f.binding!!.backButton.setImageResource(R.drawable.x)
          } else {
            f.binding!!.backButton.setImageResource(R.drawable.bt_back)
          }
          f.binding!!.closeButton.visibility = View.VISIBLE
          f.binding!!.titleView.visibility = View.GONE
        } else if (newUrl.startsWith("https://agency.site.example/my-agency")) {
          if (f.isSignedIn) {
            f.binding!!.closeButton.visibility = View.VISIBLE
            f.binding!!.titleView.visibility = View.GONE
            f.binding!!.subtitleView.text = f.getString(R.string.agency_allotment)
          } else {
            f.binding!!.subtitleView.text = f.getString(R.string.is_now_part_of_agency_subtitle)
            f.binding!!.closeButton.visibility = View.GONE
            f.binding!!.titleView.visibility = View.VISIBLE
          }
          f.binding!!.backButton.visibility = View.VISIBLE
          if (f.useCloseIcon) {
            f.binding!!.backButton.setImageResource(R.drawable.x)
            f.closeOnBack = true
            f.useCloseIcon = false
          } else {
            f.binding!!.backButton.setImageResource(R.drawable.bt_back)
          }
        } else if (newUrl.startsWith("https://agency.site.example/edit-agency")) {
          // The agency name is the last path segment after URL decoding. For example,
          // ".../edit-agency/My%20Agency" gives "My Agency", and a "+" also becomes a space. A
          // malformed escape such as "%zz" throws and is caught, and the subtitle then keeps its
          // previous text.
          val agencyName: String = newUrl.substringAfterLast("/")
          if (agencyName.isBlank() == false) {
            try {
              val decodedName = URLDecoder.decode(agencyName, "UTF-8")
              f.binding!!.subtitleView.text = decodedName
            } catch (e: Exception) {
              e.printStackTrace()
            }
          }
          // While the edit page is shown, closeOnBack is moved into useCloseIcon so that back
          // cancels the edit. The my-agency branch above moves it back.
          if (f.closeOnBack) {
            f.useCloseIcon = true
            f.closeOnBack = false
          }
          f.binding!!.backButton.setImageResource(R.drawable.bt_cancel)
          f.binding!!.closeButton.visibility = View.GONE
          f.binding!!.titleView.visibility = View.GONE
        } else if (newUrl.startsWith(f.vipsUrl)) {
          f.binding!!.subtitleView.text = f.getString(R.string.view_vips)
          f.binding!!.closeButton.visibility = View.GONE
          f.binding!!.titleView.visibility = View.GONE
        }

        // Logging happens after the header update, so it runs even when the header chain was
        // skipped.
        var data = mutableMapOf("action" to "onPageFinished", "url" to newUrl)
        FirebaseLogger.logMessage(FirebaseLogger.buildPrefix(data) +
                " url " + newUrl, data)
        // Only one of the branches in this else-if chain runs. On an auth error, the SSL wipe,
        // leave-agency handling and page scripts are all skipped for this page.
        if (newUrl.contains("/auth_error")) {
          GlobalDialogs.getInstance().showMessage(
            f.context, f.getString(R.string.sac_auth_error),
            SacSettingsDialogListener(f, 1),
          )
        } else if (f.isLoaded) {
          // An SSL error occurred: sign out and wipe the web view's data.
          f.clearDataOnDestroy = false
          AppPrefs.getInstance().setJwt("")
          AppPrefs.getInstance().setRefreshToken("")
          CookieManager.getInstance().removeAllCookies(null)
          CookieManager.getInstance().flush()
          f.binding!!.webView.clearHistory()
          f.binding!!.webView.clearCache(true)
          f.binding!!.webView.clearSslPreferences()
          f.binding!!.rootView.removeView(f.binding!!.webView)
          f.binding!!.webView.destroy()
          GlobalDialogs.getInstance().showMessage(
            f.context, f.getString(R.string.sac_auth_error),
            SacSettingsDialogListener(f, 2),
          )
        } else if (newUrl.startsWith(baseUrl + "/leave-agency")) {
          // After the stored agency name is cleared, the profile's joined name is read back from
          // the shared preferences under its key, with empty as the default. hasLeftAgency then
          // blocks all later header changes and page scripts for this host.
          AppPrefs.getInstance().setAgencyName("")
          AppContainer.profile.joinedAgencyName =
            AppPrefs.getInstance().prefs
              .getString(
                "sacBLUv971x3lpaX",
                ""
              )
          f.hasLeftAgency = true
          f.closeAgency()
        } else if (f.hasLeftAgency == false) {
          if (newUrl.startsWith(baseUrl + "/joined")) {
            // Read the joined agency name from the page.
            f.evaluateScript(
              "(function() { return document.querySelector('input[name=\"joined_agency_name\"]').value; })();",
              SacSettingsPreferenceCallback(f, 1)
            )
          } else if (newUrl.startsWith(baseUrl + "/no-agency")) {
            if (f.isSignedIn == false) {
              try {
                if (AppPrefs.getInstance().prefs.getBoolean(
                    "dsaNKSQi32piVJtG",
                    true
                  )
                ) {
                  f.evaluateScript("showExplainer()", ExplainerCallback(0))
                }
              } catch (e: Exception) {
                e.printStackTrace()
              }
            } else {
              AppContainer.profile.agencyOwner = false
              f.isSignedIn = false
            }
          }
        }
      }
    }
  }

  /**
   * Both modes do the same thing: call super and log the failing URL, the error code and the
   * description. A null request or error turns into the text "null" through Kotlin's nullable
   * toString().
   */
  override fun onReceivedError(
    view: WebView?,
    request: WebResourceRequest?,
    error: WebResourceError?
  ) {
    when (mode) {
      MODE_CREATOR -> {
        super.onReceivedError(view, request, error)
        val newUrl: String = request?.url.toString()
        val errorCode: String = error?.errorCode.toString()
        val description: String = error?.description.toString()
        val data = mutableMapOf(
          "action" to "onReceivedError", "url" to newUrl,
          "error_code" to errorCode, "error_msg" to description
        )
        FirebaseLogger.logMessage(
          FirebaseLogger.buildPrefix(data) + " url " + newUrl +
            " error_code " + errorCode + " error_msg " + description, data
        )
      }
      else -> {
        super.onReceivedError(view, request, error)
        val newUrl: String = request?.url.toString()
        val errorCode: String = error?.errorCode.toString()
        val description: String = error?.description.toString()
        val data = mutableMapOf(
          "action" to "onReceivedError", "url" to newUrl,
          "error_code" to errorCode, "error_msg" to description
        )
        FirebaseLogger.logMessage(FirebaseLogger.buildPrefix(data) +
                " url " + newUrl + " error_code " + errorCode + " error_msg " + description, data)
      }
    }
  }

  /**
   * The default WebViewClient implementation cancels the load. Setting isLoaded makes the next
   * onPageFinished sign the user out and wipe the web view. A null error is logged with an empty
   * URL and the code "null".
   */
  override fun onReceivedSslError(webView: WebView?, handler: SslErrorHandler?, error: SslError?) {
    when (mode) {
      MODE_CREATOR -> {
        val f = host as SupportCreatorFragment

        super.onReceivedSslError(webView, handler, error)
        f.isLoaded = true
        val url = error?.url ?: ""
        val code = error?.primaryError.toString()
        val data = mutableMapOf("action" to "onReceivedSslError", "url" to url,
          "error_code" to code)
        FirebaseLogger.logMessage(FirebaseLogger.buildPrefix(data) +
                " url " + url + " error_code " + code, data)
      }
      else -> {
        val f = host as AgencyFragment

        super.onReceivedSslError(webView, handler, error)
        f.isLoaded = true
        val url = error?.url ?: ""
        val code = error?.primaryError.toString()
        val data = mutableMapOf("action" to "onReceivedSslError", "url" to url,
          "error_code" to code)
        FirebaseLogger.logMessage(FirebaseLogger.buildPrefix(data) +
                " url " + url + " error_code " + code, data)
      }
    }
  }

  /**
   * Returning true means the WebView does not load the URL itself; returning false lets it load.
   * In-app URLs under baseUrl or vipsUrl return true and are reloaded through loadUrlWithJwtCheck
   * instead.
   */
  override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
    when (mode) {
      MODE_CREATOR -> {
        val f = host as SupportCreatorFragment

        var url: String = request?.url.toString()
        if (url.startsWith("mailto:")) {
          // Parse the mailto request.
          val mailto: Uri? = request?.getUrl()
          // The fields start from defaults, and each one is replaced only by a non-blank value
          // parsed from the link.
          val parameters: MutableMap<String, String> = initEmailIntentParameters()
          if (mailto != null) {
            var subject = ""
            var body = ""
            val ssp: String = mailto.getSchemeSpecificPart()
            val recipients = ssp.split("?")
            var toName = ""
            if (recipients.isEmpty() == false) {
              toName = recipients[0]
            }

            // Parse query parameters
            val query = mailto.getQuery()
            if (query != null) {
              val params = query.split("&")
              for (param in params) {
                // limit = 2 keeps any "=" inside the value. For example, "body=a=b" gives the key
                // "body" and the value "a=b". Parameters without "=" and keys other than subject
                // and body are ignored.
                val pair = param.split("=", limit = 2)
                if (pair.size == 2) {
                  val key = pair[0]
                  val value = pair[1]
                  val decodedValue = Uri.decode(value)
                  if (key == "subject") {
                    subject = decodedValue
                  } else if (key == "body") {
                    body = decodedValue
                  }
                }
              }
            }
            if (toName.isBlank() == false) {
              parameters.set("email", toName);
            }
            if (subject.isBlank() == false) {
              parameters.set("subject", subject);
            }
            if (toName.isBlank() == false) {
              parameters.set("body", body);
            }
          }
          if (parameters.isEmpty() == false) {
            // ACTION_SENDTO with mailto: data offers only apps that handle email. If none is
            // installed, startActivity throws ActivityNotFoundException, and the catch shows a
            // message instead.
            val intent = Intent(Intent.ACTION_SENDTO)
            intent.putExtra(Intent.EXTRA_EMAIL, arrayOf(parameters.get("email")))
            intent.putExtra(Intent.EXTRA_SUBJECT, parameters.get("subject"))
            intent.putExtra(Intent.EXTRA_TEXT, parameters.get("body"))
            intent.setData(Uri.parse("mailto:"))
            try {
              f.startActivity(intent)
            } catch (e: Exception) {
              e.printStackTrace()
              GlobalDialogs.getInstance().showMessage(
                f.context,
                "Email client isn't available. Please install an email client and try again."
              )
            }
          }
        } else if (url.startsWith("c2live://user_id=") && url.substring(17).isBlank() == false) {
          val userId: String = url.substring(17)
          if (f.context is MainActivity) {
            // Open the user profile.
            val profile = BaseProfile()
            profile.userId = userId
            (f.context as MainActivity).openProfile(profile)
          }
        } else if (url.startsWith("c2live://webview") && f.context is MainActivity) {
          // c2live://webview?url={url}&title={title}
          val uri = Uri.parse(url)
          val parameters = mutableMapOf<String, String>()
          // getQueryParameter returns values already decoded. A repeated name keeps only its first
          // value.
          for (name in uri.queryParameterNames) {
            parameters[name] = uri.getQueryParameter(name) ?: ""
          }
          if (parameters.isEmpty() == false) {
            // Open the web fragment.
            val url = parameters["url"] ?: ""
            val title = parameters["title"] ?: ""
            if (url.isNullOrBlank() == false) {
              val fragmentManager = f.parentFragmentManager
              val fragment = WebFragment()
              fragment.title = title
              fragment.url = url
              FragmentNavigator2.showWebFragment(
                fragmentManager, if (f.context is MainActivity) R.id.fragment_container else
                  0,
                fragment
              )
            }
          }
        } else if (url.startsWith(f.baseUrl) || url.startsWith(f.vipsUrl)) {
          // The WebView's own load is suppressed by the final return true, so the page is loaded
          // only through the host's JWT check.
          f.loadUrlWithJwtCheck(url)
        } else {
          return false
        }
      }
      else -> {
        val f = host as AgencyFragment

        var url: String = request?.url.toString()
        if (url.startsWith("mailto:")) {
          // Parse the mailto request.
          val mailto: Uri? = request?.getUrl()
          val parameters: MutableMap<String, String> = initEmailIntentParameters()
          if (mailto != null) {
            var subject = ""
            var body = ""
            val ssp: String = mailto.getSchemeSpecificPart()
            val recipients = ssp.split("?")
            var toName = ""
            if (recipients.isEmpty() == false) {
              toName = recipients[0]
            }

            // Parse query parameters
            val query = mailto.getQuery()
            if (query != null) {
              val params = query.split("&")
              for (param in params) {
                val pair = param.split("=", limit = 2)
                if (pair.size == 2) {
                  val key = pair[0]
                  val value = pair[1]
                  val decodedValue = Uri.decode(value)
                  if (key == "subject") {
                    subject = decodedValue
                  } else if (key == "body") {
                    body = decodedValue
                  }
                }
              }
            }
            if (toName.isBlank() == false) {
              parameters.set("email", toName);
            }
            if (subject.isBlank() == false) {
              parameters.set("subject", subject);
            }
            if (toName.isBlank() == false) {
              parameters.set("body", body);
            }
          }
          if (parameters.isEmpty() == false) {
            val intent = Intent(Intent.ACTION_SENDTO)
            intent.putExtra(Intent.EXTRA_EMAIL, arrayOf(parameters.get("email")))
            intent.putExtra(Intent.EXTRA_SUBJECT, parameters.get("subject"))
            intent.putExtra(Intent.EXTRA_TEXT, parameters.get("body"))
            intent.setData(android.net.Uri.parse("mailto:"))
            try {
              f.startActivity(intent)
            } catch (e: Exception) {
              e.printStackTrace()
              GlobalDialogs.getInstance().showMessage(
                f.context,
                "Email client isn't available. Please install an email client and try again."
              )
            }
          }
        } else if (url.startsWith("c2live://user_id=") && url.substring(17).isBlank() == false) {
          val userId: String = url.substring(17)
          if (f.context is MainActivity) {
            // Open the user profile.
            f.returningFromProfile = true
            val profile = BaseProfile()
            profile.userId = userId
            (f.context as MainActivity).openProfileAndReturn(profile)
          }
        } else if (url.startsWith("c2live://webview") && f.context is MainActivity) {
          // c2live://webview?url={url}&title={title}
          val uri = Uri.parse(url)
          val parameters = mutableMapOf<String, String>()
          for (name in uri.queryParameterNames) {
            parameters[name] = uri.getQueryParameter(name) ?: ""
          }
          if (parameters.isEmpty() == false) {
            val pageUrl = parameters["url"] ?: ""
            val pageTitle = parameters["title"] ?: ""
            // The agency mode keeps edit-agency pages inside this WebView and loads them through
            // the JWT check. Other targets go to the host's message dialog along with the title. A
            // blank url is consumed without action.
            if (pageUrl.isNullOrBlank()) {
              return true
            } else if (pageUrl.contains("/edit-agency")) {
              // Load the Edit agency page in the WebView, showing the page title in the header.
              if (pageTitle.length > 0) {
                try {
                  val title = URLDecoder.decode(pageTitle, "UTF-8")
                  f.binding!!.subtitleView.text = title
                } catch (e: Exception) {
                  e.printStackTrace()
                }
              }
              f.loadUrlWithJwtCheck(pageUrl)
            } else if (pageUrl.contains("/delete-agency")) {
              // Delete-agency links are ignored.
            } else {
              f.showMessageDialog(pageTitle, pageUrl)
            }
          }
        } else if (url.startsWith(f.baseUrl) || url.startsWith(f.vipsUrl)) {
          f.loadUrlWithJwtCheck(url)
        } else {
          return false
        }
      }
    }
    return true
  }

  /**
   * A new mutable map is built on each call, so the values parsed from one link never carry over
   * to the next one.
   */
  private fun initEmailIntentParameters(): MutableMap<String, String> {
    // Default mail fields.
    return mutableMapOf(
      "email" to "support@site.example",
      "subject" to "Add me to Trending",
      "body" to "PLease add me to Trending!"
    )
  }
}

/*
 * Receives the full name of a downloaded file and, if the presenter's host is still alive, passes
 * it to FileManager.handleResponse along with a UserListCallback. The mode given to this callback
 * decides which UserListCallback mode is used and which presenter state is reset first. Mode 2
 * clears isBusy and hides the progress bar. Mode 1 changes no presenter state. Modes 0 and any
 * other value clear showProgress.
 */
package co.renletia.c2live.features.more.detail

import android.view.View

import co.renletia.c2live.msb.FileManager.FileManager

import app.api.ResultCallback2

class FileDownloadCallback(
    private val presenter: ProfileSearchFragment,
    private val mode: Int
) : ResultCallback2 {
    override fun onResponse(fullFilename: String) {
        // The mode maps to a UserListCallback mode: 0 gives 0, 1 gives 3, 2 gives 1, and any other
        // value gives 2.
        when (mode) {
            0 -> {
                // takeIf yields null once the host is destroyed, so the also block is skipped and
                // the file is ignored.
                fullFilename.takeIf{
                    !presenter.isHostDestroyed()
                }?.also {
                    presenter.showProgress = false
                    FileManager.handleResponse(presenter.context, it,
                        UserListCallback(presenter, 0))
                }
            }
            1 -> {
                fullFilename.takeIf{
                    !presenter.isHostDestroyed()
                }?.also {
                    FileManager.handleResponse(presenter.context, it,
                        UserListCallback(presenter, 3))
                }
            }
            2 -> {
                fullFilename.takeIf{
                    !presenter.isHostDestroyed()
                }?.also {
                    presenter.isBusy = false
                    // binding must be non-null here, because the !! operator throws if it is null.
                    presenter.binding!!.progressBar.visibility = View.GONE
                    FileManager.handleResponse(presenter.context, it,
                        UserListCallback(presenter, 1))
                }
            }
            else -> {
                fullFilename.takeIf{
                    !presenter.isHostDestroyed()
                }?.also {
                    presenter.showProgress = false
                    FileManager.handleResponse(presenter.context, it,
                        UserListCallback(presenter, 2))
                }
            }
        }
    }


}

/*
 * Creates TopGiftersViewModel with an application and a repository built once per factory
 * instance.
 */
package co.renletia.c2live.features.more.topgifters

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import repository.FrameData2

class TopGiftersViewModelFactory(
    val application: Application,
) : ViewModelProvider.Factory {
    val repository = FrameData2(application)

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Accepts TopGiftersViewModel or any of its supertypes. Any other class throws
        // IllegalArgumentException.
        require(modelClass.isAssignableFrom(TopGiftersViewModel::class.java)) { "Unknown ViewModel class" }
        return TopGiftersViewModel(application, repository) as T
    }
}

package app.upload

import app.callback.ResultCallback2
import app.media.BundleTypeInfo
import co.renletia.c2live.livestream1.host.StreamDescriptionCallback
import co.renletia.c2live.livestream1.host.StreamDescriptionFragment
import co.renletia.c2live.msb.FileManager
import com.google.common.collect.ImmutableList

// host and payload hold different types depending on which of the two interfaces is used
class DescriptionUploadCallback(
    val host: Any,
    val payload: Any,
    val isFlagged: Boolean,
) : UploadCallback, ResultCallback2 {

    override fun createItems(
        base: Int,
        info: BundleTypeInfo,
        values: IntArray,
    ): ImmutableList<UploadItem> {
        val source = host as UploadSource
        val options = payload as UploadOptions
        val context = app.upload.UploadContext()
        val builder: ImmutableList.Builder<UploadItem> = ImmutableList.builder()
        for (i in 0 until info.length) {
            builder.add(
                UploadItem(
                    base,
                    info,
                    i,
                    options,
                    values[i],
                    this.isFlagged,
                    context
                )
            )
        }
        return builder.build()
    }

    override fun onResult(response: String) {
        val fragment = host as StreamDescriptionFragment
        val destinationFile = payload as String
        if (fragment.isHostDestroyed || fragment.isClosed) {
            return
        }
        fragment.hideSpinner()
        FileManager.loadFile(
            fragment.context,
            response,
            StreamDescriptionCallback(fragment, destinationFile, this.isFlagged)
        )
    }
}

package helpers

import app.api.ResultCallback2
import co.renletia.c2live.msb.FileManager.UploadManager
import co.renletia.c2live.msb.FileManager.UploadManager2

/**
 * Receives the server's reply to one uploaded chunk of a photo/media file and moves the upload on:
 * the next chunk, the final "save" request, a delayed resend, or failure. [kind] 10 serves
 * [UploadManager] (profile photos), 11 serves [UploadManager2] (sign-up photo).
 */
class PreferenceHolder(@JvmField val kind: Int) : ResultCallback2 {

    override fun onResponse(response: String) {
        val reply = response.replace(" ", "")
        if (kind == 10) onChunkReply(reply) else onSignInChunkReply(reply)
    }

    private fun onChunkReply(reply: String) {
        when (UploadManager.classifyError(reply).toInt()) {
            ACCEPTED -> {
                UploadManager.attempts = 0
                UploadManager.chunkIndex++
                if (UploadManager.chunkIndex < UploadManager.chunkTotal) {
                    UploadManager.uploadNextChunk(false)
                } else {
                    UploadManager.sendSaveRequest()
                }
            }
            UNKNOWN, RETRY_LATER -> {
                if (++UploadManager.attempts <= MAX_ATTEMPTS) {
                    UploadManager.scheduleRetry(UploadManager.attempts)
                } else {
                    UploadManager.onUploadFailed(if (reply.isEmpty()) UploadManager.errorMessage else reply)
                }
            }
            else -> UploadManager.onUploadFailed(reply)
        }
    }

    private fun onSignInChunkReply(reply: String) {
        when (UploadManager2.classifyError(reply).toInt()) {
            ACCEPTED -> {
                UploadManager2.retryCount = 0
                UploadManager2.chunkIndex++
                if (UploadManager2.chunkIndex < UploadManager2.chunkTotal) {
                    UploadManager2.uploadChunk(false)
                } else {
                    UploadManager2.uploadFile()
                }
            }
            UNKNOWN, RETRY_LATER -> {
                if (++UploadManager2.retryCount <= MAX_ATTEMPTS) {
                    UploadManager2.scheduleRetry(UploadManager2.retryCount)
                } else {
                    UploadManager2.onFailure(if (reply.isEmpty()) UploadManager2.errorMessage else reply)
                }
            }
            else -> UploadManager2.onFailure(reply)
        }
    }

    companion object {
        /** classifyError: 0 no status (no connection), 1 accepted (2xxx), 2 try again later. */
        private const val UNKNOWN = 0
        private const val ACCEPTED = 1
        private const val RETRY_LATER = 2
        private const val MAX_ATTEMPTS = 5
    }
}

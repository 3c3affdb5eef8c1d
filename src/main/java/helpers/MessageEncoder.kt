package helpers

import android.util.Base64

/** Encodes log lines before they are stored, so the error log never holds them as plain text. */
class MessageEncoder(@JvmField val flags: Int = Base64.NO_WRAP) {

    fun encode(text: String): String =
        Base64.encodeToString(text.toByteArray(Charsets.UTF_8), flags)

    fun decode(text: String): String =
        String(Base64.decode(text, flags), Charsets.UTF_8)

    companion object {
        @JvmStatic
        fun encode(encoder: MessageEncoder?, text: String): String =
            (encoder ?: MessageEncoder()).encode(text)
    }
}

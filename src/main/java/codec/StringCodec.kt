package codec

/**
 * Decodes the SDK keys the build keeps out of plain sight: [source] holds the encoded text
 * (empty in this build, so no third-party keys ship with it), [decode] XORs it with a key.
 */
object StringCodec {
    private val encoded = StringBuilder()

    @JvmStatic
    fun source(): CharSequence = encoded

    @JvmStatic
    fun decode(key: String, data: String): String {
        if (key.isEmpty() || data.isEmpty()) return data
        val out = StringBuilder(data.length)
        for (i in data.indices) {
            out.append((data[i].code xor key[i % key.length].code).toChar())
        }
        return out.toString()
    }
}

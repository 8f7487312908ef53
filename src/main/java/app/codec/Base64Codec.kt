package app.codec

/**
 * Used for Base64 encoding/decoding.
 */
object Base64Codec {
    /**
     * This array is a lookup table that translates 6-bit positive integer
     * index values into their "Base64 Alphabet" equivalents as specified
     * in "Table 1: The Base64 Alphabet" of RFC 2045 (and RFC 4648).
     */
    private val ALPHABET = charArrayOf(
        'A',
        'B',
        'C',
        'D',
        'E',
        'F',
        'G',
        'H',
        'I',
        'J',
        'K',
        'L',
        'M',
        'N',
        'O',
        'P',
        'Q',
        'R',
        'S',
        'T',
        'U',
        'V',
        'W',
        'X',
        'Y',
        'Z',
        'a',
        'b',
        'c',
        'd',
        'e',
        'f',
        'g',
        'h',
        'i',
        'j',
        'k',
        'l',
        'm',
        'n',
        'o',
        'p',
        'q',
        'r',
        's',
        't',
        'u',
        'v',
        'w',
        'x',
        'y',
        'z',
        '0',
        '1',
        '2',
        '3',
        '4',
        '5',
        '6',
        '7',
        '8',
        '9',
        '+',
        '/',
        '='
    )

    /**
     * This array is a lookup table that translates unicode characters
     * drawn from the "Base64 Alphabet" (as specified in Table 1 of RFC 2045)
     * into their 6-bit positive integer equivalents.  Characters that
     * are not in the Base64 alphabet but fall within the bounds of the
     * array are translated to -1.
     */
    private val DECODE_TABLE = ByteArray(256)

    /*
     * Static initializer for decoding array
     */
    init {
        for (i in DECODE_TABLE.indices) DECODE_TABLE[i] = -1
        for (i in 65..90) DECODE_TABLE[i] = (i - 65).toByte()
        for (i in 97..122) DECODE_TABLE[i] = (26 + i - 97).toByte()
        for (i in 48..57) DECODE_TABLE[i] = (52 + i - 48).toByte()
        DECODE_TABLE[43] = 62
        DECODE_TABLE[47] = 63
    }

    /**
     * Converts a Base64 encoded char array into a byte array.
     * @param data The Base64 encoded char array.
     * @return A byte array representing the decoded data.
     */
    @Throws(Exception::class)
    fun decode(data: CharArray): ByteArray {
        // Effectively strip off the padding characters
        // and keep track of actual data length
        var dataLen = (data.size + 3) / 4 * 3
        if (data.isNotEmpty() && data[data.size - 1] == '=') dataLen--
        if (data.size > 1 && data[data.size - 2] == '=') dataLen--

        val out =
            ByteArray(dataLen)

        // counters and buffer for decoding process
        var iter = 0
        var buf = 0
        var len = 0

        // Process source array one character at a time
        for (i in data.indices) {
            val sextet = DECODE_TABLE[data[i].toInt() and 0xff]

            // Skip invalid source data
            if (sextet < 0) continue

            // Shift in the 6 bits of decoded data
            buf = buf shl 6
            buf = buf or sextet.toInt()
            len += 6

            // When we have at least one whole byte
            // add it to the output array.
            if (len >= 8) {
                len -= 8
                out[iter++] = (0xff and (buf shr len)).toByte()
            }
        }

        // Just a safety check
        if (iter != dataLen) throw Exception("miscalculated data length!")

        return out
    }

    /**
     * Converts a byte array into a Base64 encoded char array.
     * @param data The byte array.
     * @return A char array representing the Base64 encoded data.
     */
    fun encode(data: ByteArray): CharArray {
        val out =
            CharArray((data.size + 2) / 3 * 4)

        // 3 bytes at a time converted to 4 Base64 characters
        var iter = 0
        var i = 0
        while (i < data.size) {
            var buf = (0xff and data[i].toInt()) shl 8
            var quadByteUnit = false
            if (i + 1 < data.size) {
                buf = buf or (0xff and data[i + 1].toInt())
                quadByteUnit = true
            }
            buf = buf shl 8
            var tripleByteUnit = false
            if (i + 2 < data.size) {
                buf = buf or (0xff and data[i + 2].toInt())
                tripleByteUnit = true
            }
            out[iter + 3] = ALPHABET[if (tripleByteUnit) buf and 0x3f else 64]
            buf = buf shr 6
            out[iter + 2] = ALPHABET[if (quadByteUnit) buf and 0x3f else 64]
            buf = buf shr 6
            out[iter + 1] = ALPHABET[buf and 0x3f]
            buf = buf shr 6
            out[iter] = ALPHABET[buf and 0x3f]
            iter += 4
            i += 3
        }
        return out
    }
}

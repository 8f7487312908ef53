/*
 * Returns a lasting identifier by looking first in an in-memory cache, then in shared preferences,
 * then in a DES-encrypted file at the external storage root, and makes a random UUID only when all
 * three are empty. A value found in one store is copied to the stores that lack it, which keeps
 * preferences and the file in step. The writeSucceeded flag records whether the last file write
 * finished, and calls served from the cache retry the write until it does.
 */
package app.codec

import android.content.Context
import android.os.Environment
import app.util5.PrefUtils
import com.daltavia.common.utils.StringUtils
import java.io.File
import java.io.FileOutputStream
import java.io.FileReader
import java.io.OutputStreamWriter
import java.util.UUID

object DeviceUuid {
    private const val FILE_NAME = ".me.daltavia.uuid.txt"

    private const val PREF_KEY = "e.daltavia.uuid"

    private const val CIPHER_KEY = "CHANGEME"

    /**
     * Set only by getUuid; once it is non-null, later calls return it without reading preferences
     * or storage.
     */
    private var cachedUuid: String? = null


    private var writeSucceeded = false

    val instance = DeviceUuid


    fun getUuid(context: Context): String {


        if (cachedUuid != null) {
            if (!writeSucceeded) {
                // An earlier write that failed is retried on every call that is served from the
                // cache.
                writeUuidToSdCard(cachedUuid!!)
            }
            println("uuid-rom:$cachedUuid")
            return cachedUuid!!
        }
        val existingUuidFromPrefs = PrefUtils.getString(context, PREF_KEY)
        if (!StringUtils.isEmptyString(existingUuidFromPrefs)) {
            writeUuidToSdCard(existingUuidFromPrefs)
            cachedUuid = existingUuidFromPrefs
            println("uuid-pref:$cachedUuid")
            return existingUuidFromPrefs
        }

        val existingUuidFromSdCard = readUuidFromSdCard()
        if (!StringUtils.isEmptyString(existingUuidFromSdCard)) {
            PrefUtils.commitString(context, PREF_KEY, existingUuidFromSdCard)
            cachedUuid = existingUuidFromSdCard
            println("uuid-sd:$cachedUuid")
            return existingUuidFromSdCard!!
        }

        // Reached only when neither preferences nor the file hold a value; the new UUID is then
        // saved to both.
        val uuidg = UUID.randomUUID().toString()
        cachedUuid = uuidg
        PrefUtils.commitString(context, PREF_KEY, cachedUuid)
        writeUuidToSdCard(cachedUuid!!)
        println("uuid-random:$cachedUuid")
        return cachedUuid!!
    }

    private fun readUuidFromSdCard(): String? {
        try {
            val path = Environment.getExternalStorageDirectory().absolutePath
            val rootDir = File(path)
            val file = File(rootDir, FILE_NAME)

            return if (rootDir.exists() && file.exists()) {
                val all = StringBuilder()
                FileReader(file).use { reader ->
                    val buffer = CharArray(100)
                    var len = reader.read(buffer)
                    while (len > 0) {
                        all.append(buffer, 0, len)
                        len = reader.read(buffer)
                    }
                }

                val decryptedStr =
                    DesCipher.decrypt(all.toString(), CIPHER_KEY)


                // UUID.fromString rejects decrypted text that is not a UUID, and the catch below
                // turns that into null, so getUuid goes on to make a new random value.
                UUID.fromString(decryptedStr).toString()
            } else {
                null
            }
        } catch (e: Exception) {
            e.printStackTrace()
            return null
        }

    }

    private fun writeUuidToSdCard(uuidg: String) {
        // Cleared first, so an exception at any later step leaves it false.
        writeSucceeded = false
        try {
            val path = Environment.getExternalStorageDirectory().absolutePath
            val file = File(path, FILE_NAME)
            val writer = OutputStreamWriter(FileOutputStream(file), "utf-8")

            val encrypt = DesCipher.encrypt(uuidg, CIPHER_KEY)
            writer.write(encrypt)
            writer.flush()
            writer.close()
            writeSucceeded = true
        } catch (e: Exception) {
            e.printStackTrace()
            writeSucceeded = false
        }
    }
}

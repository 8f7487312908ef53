package giftcore

import app.logging.Logger
import app.logging.Logger2
import com.google.gson.Gson

/**
 * The gift module's shared logger and JSON serializer.
 */
object GiftCore {

    private val logger = Logger2.newLogger("core:gift")

    private val gson = Gson()

    fun logger(): Logger = logger

    fun json(): Gson = gson
}

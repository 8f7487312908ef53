/*
 * Provides one shared logger and one gift API client for the gift feature.
 */
package feature.gift

import api.GiftApiBuilder
import app.logging.Logger2

object AppLogHolder {

    val logger = Logger2.newLogger("feature:gift")

    val api = GiftApiBuilder()
        .config()
        .build()
}

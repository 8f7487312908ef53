/*
 * Provides the shared logger, tagged "base-security", used by the security classes.
 */
package com.daltavia.security

import app.logging.Logger2

object Module {
    val logger = Logger2.newLogger("base-security")
}

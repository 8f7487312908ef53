/*
 * Gives the oaid package one shared logger with a fixed name.
 */
package app.oaid

import app.logging.Logger
import app.logging.Logger2

internal val logger: Logger = Logger2.newLogger("base:common:common")

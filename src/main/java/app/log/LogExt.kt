/*
 * Lets a tag string log directly, as in "Chat".warn("failed"). info and notice both go to the same
 * persistent info call, and keep is passed through unchanged.
 */
package app.log

import app.logging.Logger2

fun String.verbose(msg: String?) = Logger2.verbose(this, msg)

fun String.debug(msg: String?) = Logger2.debug(this, msg)

fun String.info(msg: String?, keep: Boolean = false) = Logger2.infoPersist(this, msg, keep)

fun String.notice(msg: String?, keep: Boolean = false) = Logger2.infoPersist(this, msg, keep)

fun String.warn(msg: String?, keep: Boolean = false) = Logger2.warnPersist(this, msg, keep)

fun String.error(msg: String?, keep: Boolean = false) = Logger2.errorPersist(this, msg, keep)

/*
 * Declares a factory that creates a Renderer for a requested Renderer class, possibly null.
 */
package app.media.processor

import app.processor.Renderer

interface ServiceFactory {
    fun <T : Renderer> create(clazz: Class<T>): Renderer?
}

/*
 * Declares the sealed renderer type that the factory matches when it creates processors.
 */
package effect

import app.processor.Renderer

sealed interface EffectProcessor : Renderer {}

/*
 * Declares a feature type that is a Renderer and adds no members.
 */
package app.effect.faceunity

import app.processor.Renderer

interface FaceunityFeature: Renderer

/*
 * Adds no members; isSupported and bindCallback come from LifecycleCallback.
 */
package app.analysis.upload

import app.event.model.LifecycleCallback

interface AnalysisServiceContract : LifecycleCallback

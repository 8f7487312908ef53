package uikit.refresh

import log.Logger

/**
 * Lets package-level code log under the same "core:uikit" tag as UiKitRefresh.
 */
val logger: Logger get() = UiKitRefresh.logger

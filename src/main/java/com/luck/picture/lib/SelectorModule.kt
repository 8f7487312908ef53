package com.luck.picture.lib

import app.logging.Logger
import app.logging.Logger2

object SelectorModule {
    val logger: Logger = Logger2.newLogger("core:uikit:selector")
}

package com.daltavia.security.utils

import com.daltavia.security.Module

fun log(tag: String, msg: String?) = Module.logger.info(tag, msg)

fun logV(tag: String, msg: String?) = Module.logger.verbose(tag, msg)

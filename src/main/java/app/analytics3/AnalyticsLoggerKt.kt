/*
 * Top-level helpers exposing the SDK logger and picking appKey or serverUrl from a config by debug
 * flag.
 */
package app.analytics3

import app.logging.Logger

val logger: Logger = AnalyticsSdk.logger

fun AnalyticsSdk.SdkConfig.logTag(): String? =
    if (debugEnabled) appKey else serverUrl

fun logger() = logger

fun AnalyticsSdk.SdkConfig.getServerUrl(): String? = serverUrl

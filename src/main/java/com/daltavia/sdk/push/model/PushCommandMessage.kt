/*
 * Alias so push code can name GTCmdMessage through its own package.
 */
package com.daltavia.sdk.push.model

import com.igexin.sdk.message.GTCmdMessage

typealias PushCommandMessage = GTCmdMessage

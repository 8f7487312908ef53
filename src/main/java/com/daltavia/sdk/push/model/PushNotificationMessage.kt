/*
 * Alias so push code can name GTNotificationMessage through its own package.
 */
package com.daltavia.sdk.push.model

import com.igexin.sdk.message.GTNotificationMessage

typealias PushNotificationMessage = GTNotificationMessage

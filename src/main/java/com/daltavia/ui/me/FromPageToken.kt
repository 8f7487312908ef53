/*
 * Gson type token for String, used when injecting the "upload_avatar_from" value.
 */
package com.daltavia.ui.me

import com.google.gson.reflect.TypeToken

class FromPageToken : TypeToken<String>()

/*
 * Carries the nullable String type used for the page_from lookup.
 */
package com.daltavia.ui.login.interesttag

import com.google.gson.reflect.TypeToken

class StringTypeToken : TypeToken<String?>()

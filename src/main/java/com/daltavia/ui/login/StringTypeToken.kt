/*
 * Gives the String type, through its type property, for typed variable lookups.
 */
package com.daltavia.ui.login

import com.google.gson.reflect.TypeToken

class StringTypeToken : TypeToken<String>() {
}

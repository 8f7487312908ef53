/*
 * Gives the Boolean type, through its type property, for typed variable lookups.
 */
package com.daltavia.ui.login

import com.google.gson.reflect.TypeToken

class BooleanTypeToken : TypeToken<Boolean>() {
}

/*
 * Home screen callbacks: refresh the list for a location, give a scheme URL, exit.
 */
package app.home

import com.daltavia.core.account.bean.ClientLocation

interface HomeView {

    fun refreshHomeList(clientLocation: ClientLocation?)

    fun getSchemeUrl(): String?

    fun exit()
}

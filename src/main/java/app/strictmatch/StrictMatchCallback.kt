/*
 * Callback for showing and hiding a strict-match room and for receiving a SevenAngelCount that may
 * be null.
 */
package app.strictmatch

import com.daltavia.ui.live.base.model.SevenAngelCount

interface StrictMatchCallback {

    fun displayStrictMatchRoom()

    fun dismissStrictMatchRoom()

    fun getSevenAngelCount(sevenAngelCount: SevenAngelCount?)
}

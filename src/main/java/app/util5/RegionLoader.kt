/*
 * Copies the bundled regions raw resource through the copier's database copy.
 */
package app.util5

import android.content.Context
import app.api.member.RegionsDbLoader.RegionsDbCopier
import cn.iyidui.R

fun RegionsDbCopier.loadRegions(context: Context) {
    copyRegionsDatabase(context, R.raw.regions)
}

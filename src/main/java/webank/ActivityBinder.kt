/*
 * A Prompter that can also be given the Activity it works against.
 */
package webank

import android.app.Activity
import request.Prompter

interface ActivityBinder : Prompter {

    fun setActivity(activity: Activity)
}

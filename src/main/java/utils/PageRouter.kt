/*
 * Starts the bind-phone and buy-rose activities from the given context. Each one puts the caller's
 * action_from tag on the intent; buying also adds a source and intent flags.
 */
package utils

import android.content.Context
import android.content.Intent
import com.daltavia.ui.logout.BindPhoneNumberActivity
import com.daltavia.ui.pay.ProductRosesActivity

/**
 * Opens the pages that an API error sends the user to.
 */
object PageRouter {

    @JvmStatic
    fun toBindPhone(context: Context, actionFrom: String?) {
        val intent = Intent(context, BindPhoneNumberActivity::class.java)
        intent.putExtra("action_from", actionFrom)
        context.startActivity(intent)
    }

    @JvmStatic
    fun toBuyRose(context: Context, actionFrom: String?, source: String?, flags: Int) {
        val intent = Intent(context, ProductRosesActivity::class.java)
        intent.putExtra("action_from", actionFrom)
        intent.putExtra("source", source)
        // Flags are OR-ed onto the intent, so a value of 0 adds none.
        intent.addFlags(flags)
        context.startActivity(intent)
    }
}

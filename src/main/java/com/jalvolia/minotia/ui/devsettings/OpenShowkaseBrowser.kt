/*
 * Launches the Showkase component browser from the given context, passing the application class
 * name as the root-module intent extra.
 */
package com.jalvolia.minotia.ui.devsettings

import android.content.Context
import android.content.Intent
import com.airbnb.android.showkase.ui.ShowkaseBrowserActivity

internal class OpenShowkaseBrowser(private val context: Context) : () -> Unit {
    override fun invoke() {
        val intent =
            Intent(context, ShowkaseBrowserActivity::class.java).apply {
                putExtra("SHOWKASE_ROOT_MODULE", "com.jalvolia.minotia.ui.MainApplication")
            }
        context.startActivity(intent)
    }
}

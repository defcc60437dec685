/*
 * Routes a Uri by setting it as an Intent's data for NavController.handleDeepLink, and returns
 * whether the navigation graph handled it.
 */
package com.jalvolia.minotia.ui.devsettings

import android.content.Intent
import android.net.Uri
import androidx.navigation.NavController

internal class DevSettingsDeepLinkHandler(private val navController: NavController) : (Uri) -> Boolean {
    override fun invoke(uri: Uri): Boolean {
        return navController.handleDeepLink(
            Intent().apply { setData(uri) }
        )
    }
}

/*
 * Resolves an incoming deeplink URI into a navigation destination and navigates there when the
 * resolver returns one.
 */
package com.jalvolia.minotia.navigation.mypicks

import android.net.Uri
import androidx.navigation.NavHostController
import com.jalvolia.minotia.linkHandling.LinkHandlerSystem
import kotlinx.coroutines.CoroutineScope

suspend fun CoroutineScope.handleDeeplinkData(
    linkHandlerSystem: LinkHandlerSystem,
    data: Uri?,
    navController: NavHostController
) {
    val destination = linkHandlerSystem.resolveDeeplink(data)
    // A null destination leaves the current screen unchanged.
    destination?.let {
        navController.navigate(it)
    }
}

/*
 * Start-up routes and the screens for location permission and version blocking, plus route
 * constants for the nav graph. startRoute opens the primer until a location permission is granted.
 * From the primer, a grant goes home and a refusal goes to the permission screen, which re-checks
 * on resume after the OS settings. Each start-up screen is removed from the stack when home opens,
 * so back from home does not return to it. MinAppRoute sends the user to the config's web redirect
 * or the store page.
 */
package com.jalvolia.minotia.navigation

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.Settings
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.core.content.ContextCompat
import androidx.navigation.NavHostController
import com.jalvolia.minotia.bootstrapping.requiresUpdate
import com.jalvolia.minotia.bootstrapping.ui.LocationPermissionScreen
import com.jalvolia.minotia.bootstrapping.ui.LocationPrimerScreen
import com.jalvolia.minotia.bootstrapping.ui.MinAppScreen
import com.jalvolia.minotia.common.featureflag.FrcFeatureFlagManager
import com.jalvolia.minotia.common.minapp.VersionBlockConfig

/** The home screen: the pick experience, the start of the minotia graph. */
const val HOME_ROUTE = "home"

/** Shown at start-up while the app has no location permission; its button asks for it. */
const val LOCATION_PRIMER_ROUTE = "location_primer"

/** Shown when the location permission was refused: it leads to the OS settings. */
const val LOCATION_PERMISSION_ROUTE = "location_permission"

/** Shown when the installed version is blocked. */
const val MIN_APP_ROUTE = "minapp_screen"

/**
 * Both permissions are asked for together, and either one counts as allowed.
 */
private val LOCATION_PERMISSIONS =
    arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)

/** Whether the app may read the device's location (precise or approximate). */
fun hasLocationPermission(context: Context): Boolean = LOCATION_PERMISSIONS.any {
    // E.g. only the coarse permission granted gives true, because any one match is enough.
    ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED
}

/** The first screen of the app: the location primer until location is allowed, then home. */
fun startRoute(context: Context): String =
    if (hasLocationPermission(context)) HOME_ROUTE else LOCATION_PRIMER_ROUTE

/** Leaves the start-up screen [from] for home, so that back does not return to it. */
private fun NavHostController.goHomeFrom(from: String) =
    navigate(HOME_ROUTE) { popUpTo(from) { inclusive = true } }

/** The primer asks for location; a refusal leads on to the permission screen. */
@Composable
fun LocationPrimerRoute(navController: NavHostController) {
    // The results map each permission to whether it was granted. Fine refused but coarse granted
    // still goes home.
    val launcher = rememberLauncherForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { results ->
        if (results.values.any { it }) {
            // Removes the primer, so back from home does not show it again.
            navController.goHomeFrom(LOCATION_PRIMER_ROUTE)
        } else {
            // The primer is replaced by the permission screen, not stacked under it.
            navController.navigate(LOCATION_PERMISSION_ROUTE) { popUpTo(LOCATION_PRIMER_ROUTE) { inclusive = true } }
        }
    }
    // The system request is shown only when the button is tapped, not on entering the route.
    LocationPrimerScreen(onContinueClicked = { launcher.launch(LOCATION_PERMISSIONS) })
}

/** Sends the user to the app's OS settings; back in the app with location allowed, home opens. */
@Composable
fun LocationPermissionRoute(navController: NavHostController) {
    // Used both to open settings and to re-check the permission on resume.
    val context = LocalContext.current
    LocationPermissionScreen(
        onOpenSettings = {
            context.startActivity(
                Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context.packageName, null))
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK),
            )
        },
        onResume = { if (hasLocationPermission(context)) navController.goHomeFrom(LOCATION_PERMISSION_ROUTE) },
    )
}

/**
 * The blocked-version screen with the remote version block config; its button opens the config's
 * web redirect when that blocks this version, the store page otherwise.
 */
@Composable
fun MinAppRoute(frcFeatureFlagManager: FrcFeatureFlagManager) {
    val context = LocalContext.current
    // Fetched once while the route stays composed; may be null.
    val config = remember { frcFeatureFlagManager.getConfig(VersionBlockConfig::class.java, "VersionBlockConfig") }
    MinAppScreen(config) {
        // A null config, one for which requiresUpdate is false, or a missing redirect URL each
        // fall to the Play Store page for this app's package name.
        val url = config?.takeIf { requiresUpdate(it) }?.webRedirect?.webRedirectUrl
            ?: "https://play.google.com/store/apps/details?id=${context.packageName}"
        // NEW_TASK lets the start work from a context that is not an Activity.
        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }
}

/** A page in the in-app web view; `url` is the form-encoded address (see navToNewNonBottomSheetWebView). */
const val WEBLINK_ROUTE = "weblink/{url}"

/** Sign-in asked for by a link; `url` is where to go after it (empty: back to the graph). */
const val LOGIN_ROUTE = "login/{url}"

/** The corrective-actions page of a refused permission (query argument `correctiveAction`). */
const val CORRECTIVE_ACTIONS_ROUTE = "corrective_actions?correctiveAction={correctiveAction}"

/** The notifications screen, opened from the header's bell or a push. */
const val NOTIFICATIONS_ROUTE = "minotia/notifications?sourceScreenKey={sourceScreenKey}&notificationId={notificationId}"

/** The notification preferences web page. */
const val NOTIFICATION_PREFERENCES_ROUTE = "minotia/notifications/preferences"

package com.minotia.header.util

import android.content.Context
import android.content.Intent
import android.widget.Toast
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.Composable
import com.minotia.header.viewmodel.MinoTiaHeaderViewModel
import java.time.ZoneId
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter

/** The launcher the header's login button starts the account platform with; its result goes to [LoginResultHandler]. */
@Composable
fun getStartForLoginResultHeaderHandler(
    headerViewModel: MinoTiaHeaderViewModel,
    context: Context,
): ManagedActivityResultLauncher<Intent, ActivityResult> =
    rememberLauncherForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
        LoginResultHandler(headerViewModel, context),
    )

/**
 * After a login, shows the site's login toast: [loginToastFormat] with `{LAST_LOGIN}` replaced by the
 * previous login time in [zoneId]. Sites without a format (null) and first logins show nothing.
 */
internal fun showLoginToast(
    context: Context,
    lastLogin: ZonedDateTime?,
    lastLogout: ZonedDateTime?,
    zoneId: ZoneId,
    loginToastFormat: String?,
) {
    if (loginToastFormat == null || lastLogin == null) return
    val shown = lastLogin.withZoneSameInstant(zoneId).format(DateTimeFormatter.ofPattern("MMM d, yyyy h:mm a"))
    Toast.makeText(context, loginToastFormat.replace("{LAST_LOGIN}", shown), Toast.LENGTH_LONG).show()
}

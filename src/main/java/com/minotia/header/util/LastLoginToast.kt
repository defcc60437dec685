/*
 * Builds and shows the post-login toast from a site format string and the previous session's login
 * and logout times.
 */
package com.minotia.header.util

import android.content.Context
import android.widget.Toast
import java.time.Duration
import java.time.ZoneId
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.util.Locale

/**
 * After a login, tells the user when they last logged in, as the site's [loginToastFormat] words
 * it: `{LAST_LOGIN}` becomes [lastLogin] in [zoneId], `{DURATION}` the length of that session
 * (until [lastLogout]). Sites without a format, and first logins, show nothing.
 */
fun showLastLoginToast(
    context: Context,
    lastLogin: ZonedDateTime?,
    lastLogout: ZonedDateTime?,
    zoneId: ZoneId,
    loginToastFormat: String?,
) {
    // A site without a format, or a user with no earlier login, gets no toast at all.
    if (loginToastFormat == null || lastLogin == null) return
    // The session length exists only when the logout came after the login. Login at 10:00 and
    // logout at 12:35 gives 2h 35m; a missing or earlier logout leaves the {DURATION} placeholder
    // empty.
    val session = lastLogout?.takeIf { it.isAfter(lastLogin) }?.let { Duration.between(lastLogin, it) }
    val text = loginToastFormat
        .replace("{LAST_LOGIN}", LAST_LOGIN_FORMAT.format(lastLogin.withZoneSameInstant(zoneId)))
        .replace("{DURATION}", session?.let { "${it.toHours()}h ${it.toMinutesPart()}m" }.orEmpty())
    // LENGTH_LONG because the text carries a full timestamp and possibly a duration.
    Toast.makeText(context, text, Toast.LENGTH_LONG).show()
}

/**
 * Locale.US fixes the English month names and AM/PM markers whatever the device locale; z prints
 * the zone's short name.
 */
private val LAST_LOGIN_FORMAT = DateTimeFormatter.ofPattern("MMM d, yyyy h:mm a z", Locale.US)

/*
 * Declares what the promotions store reads from the app session, and the token and intent inputs
 * an environment is built from.
 */
package com.jalvolia.minotia.promotions.state

import android.content.Intent
import com.jalvolia.minotia.cookies.DecodedJwe
import java.time.ZonedDateTime

/** What the promotions store reads from the app session. */
interface PromotionsEnvironment {
    /**
     * A function rather than a value, so each read sees the session's current login time, which
     * may be null.
     */
    val lastLogin: () -> ZonedDateTime?
    val lastLogout: () -> ZonedDateTime?
    val handleLoginIntent: (intent: Intent) -> Unit
}

/** Where the environment reads the session token and starts intents. */
class PromotionsEnvironmentFactoryScope(
    val jweProvider: () -> DecodedJwe?,
    val intentLauncher: (Intent) -> Unit,
)

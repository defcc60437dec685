/*
 * Writes authentication bookkeeping to shared preferences once a login or registration completes.
 * recordLogin stores a seconds timestamp only when jurisdictional compliance is ENABLED, picking
 * the key by login type, then always saves the cookie email, clears the soft-logout reason and
 * sets the previously-authenticated flag. recordRegistration does the same without the compliance
 * gate or the email.
 */
package com.jalvolia.accountplatform.util

import com.jalvolia.accountplatform.APEnvironmentConfiguration
import com.jalvolia.accountplatform.JurisdictionalCompliance
import com.jalvolia.mobilebase.utils.extractEmail

import java.net.HttpCookie
import java.util.Calendar

import kotlin.time.DurationUnit
import kotlin.time.toDuration
import javax.inject.Inject

internal class APAuthRecorder @Inject constructor(private val sharedPreferencesUtils: SharedPreferencesUtils) {

    fun recordLogin(loginType: APLoginType, cookies: List<HttpCookie>) {
        // A null setting, or any value other than ENABLED, skips the timestamp; the steps after
        // this block still run.
        APEnvironmentConfiguration.jurisdictionalCompliance?.let { compliance ->
            if (compliance == JurisdictionalCompliance.ENABLED) {
                when (loginType) {
                    APLoginType.FULL -> {
                        // Epoch milliseconds become whole seconds, e.g. 5,999 ms stores 5; this
                        // key string must stay identical to recordRegistration's so both update
                        // one entry.
                        sharedPreferencesUtils.writeLongToSharedPreferences("LastFullLoginDateTime ", Calendar.getInstance().timeInMillis.toDuration(DurationUnit.MILLISECONDS).toLong(DurationUnit.SECONDS))
                    }

                    APLoginType.BIOMETRIC -> {
                        // Biometric logins update a separate key, leaving the full-login timestamp
                        // unchanged.
                        sharedPreferencesUtils.writeLongToSharedPreferences("LastLoginDateTime", Calendar.getInstance().timeInMillis.toDuration(DurationUnit.MILLISECONDS).toLong(DurationUnit.SECONDS))
                    }
                }
            }
        }
        // Runs for every login type and compliance state.
        sharedPreferencesUtils.writeEmailKey(cookies.extractEmail())
        sharedPreferencesUtils.removeObject("softLogoutReason")
        sharedPreferencesUtils.writeBoolToSharedPreferences("HasPreviouslyAuthenticated", true)
    }

    fun recordRegistration() {
        // Written unconditionally, unlike recordLogin; no email is stored because no cookies are
        // passed in.
        sharedPreferencesUtils.writeLongToSharedPreferences("LastFullLoginDateTime ", Calendar.getInstance().timeInMillis.toDuration(DurationUnit.MILLISECONDS).toLong(DurationUnit.SECONDS))
        sharedPreferencesUtils.removeObject("softLogoutReason")
        sharedPreferencesUtils.writeBoolToSharedPreferences("HasPreviouslyAuthenticated", true)
    }
}

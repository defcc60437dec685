/*
 * Reads and writes the haptic feedback flag as a string in a private SharedPreferences file.
 */
package com.jalvolia.minotia.common.util

import android.content.Context

/**
 * The user's app preferences, kept in the app's shared preferences. Haptic feedback is on ("true")
 * until the user turns it off.
 */
class PreferencesManager(context: Context) {
    private val preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE)

    /**
     * Gives "true" when nothing is stored. The elvis only turns getString's nullable result into a
     * String.
     */
    fun getHapticFeedback(): String = preferences.getString(HAPTIC_FEEDBACK_KEY, "true") ?: "true"

    fun setHapticFeedback(value: String) {
        // apply updates memory at once and writes to disk in the background, so the call returns
        // without waiting.
        preferences.edit().putString(HAPTIC_FEEDBACK_KEY, value).apply()
    }

    private companion object {
        const val PREFERENCES_NAME = "app_preferences"
        const val HAPTIC_FEEDBACK_KEY = "haptic_feedback"
    }
}

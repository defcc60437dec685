/*
 * Stores and reads login-related settings in the app's private preferences file, which
 * getContextName names. Enum states are turned into booleans or ordinals on write and back again
 * on read. The typed read helpers catch ClassCastException when a key holds a different type and
 * fall back to a default, while the enum readers treat a missing key as INITIALUSE. Credentials
 * are saved as JSON, encrypted by KeyStoreUtils and Base64-encoded into one string, and
 * writeEmailKey removes them and turns biometrics off when a different email replaces the stored
 * one. Writes use apply, so the in-memory value changes at once and the disk write happens later.
 */
package com.jalvolia.accountplatform.util

import android.content.Context
import android.util.Base64
import com.jalvolia.accountplatform.BiometricsEnablementState
import com.jalvolia.accountplatform.DefaultToLoginEnabled
import com.jalvolia.accountplatform.biometrics.UserCredentials
import com.jalvolia.libraries.logging.DkLog
import com.jalvolia.mobilebase.utils.JsonUtils
import javax.inject.Inject

class SharedPreferencesUtils @Inject constructor(private val context: Context) {
    /**
     * These strings are the stored key names, so changing one leaves data saved under the old name
     * unread.
     */
    internal companion object {
        const val USER_CREDENTIALS = "USER_CREDENTIALS"
        const val LAST_LOGIN_DATE_TIME_KEY = "LastLoginDateTime"
        const val LAST_FULL_LOGIN_DATE_TIME_KEY = "LastFullLoginDateTime "
        const val ENABLE_BIOMETRICS_KEY = "BiometricsEnabled"
        const val NATIVE_EASY_LOGIN = "nativeEasyLogin"
        const val DEFAULT_TO_LOGIN_ENABLED = "DefaultToLoginEnabled"
        const val SOFT_LOGOUT_REASON = "softLogoutReason"
        const val EMAIL_KEY = "emailKey"
        const val BIOMETRICS_COMPLIANCE_ENABLEMENT = "biometricsComplianceEnablement"
        const val FIRST_LAUNCH_SPLASH_SHOWN = "FirstLaunchSplashShown"
        const val HAS_PREVIOUSLY_AUTHENTICATED = "HasPreviouslyAuthenticated"
    }

    /**
     * Base64 turns the encrypted bytes into text because the preferences file stores strings, and
     * a new call replaces any earlier credentials under USER_CREDENTIALS.
     */
    internal fun saveUserCredsToSharedPreferences(userCreds: UserCredentials) {
        val json = JsonUtils()
        val encryptedText = KeyStoreUtils().encryptText(json.convertToString(userCreds))
        val encryptedString = Base64.encodeToString(encryptedText, Base64.DEFAULT)
        writeStringToSharedPreferences(USER_CREDENTIALS, encryptedString)
    }

    /**
     * For example, if a is stored and a arrives, credentials and biometrics stay as they are. If a
     * is stored and b arrives, credentials are removed and biometrics is stored as false. If no
     * email is stored, the new one is just saved. The email is written in every case.
     */
    internal fun writeEmailKey(emailKey: String) {
        val emailSP = readStringFromSharedPreferences(EMAIL_KEY)
        // Check if the emailKey has been written before
        if (emailSP != null) {
            // Check if the previous email matches emailKey
            if (emailSP != emailKey) {
                // if the emails don't match, delete UserCreds and set biometrics check to disabled
                removeCredsToSharedPreferences()
                writeEnableBiometricsToSharedPreferences(BiometricsEnablementState.DISABLED)
            }
        }
        // Write the new email
        writeStringToSharedPreferences(EMAIL_KEY, emailKey)
    }

    /**
     * ENABLED stores true, while DISABLED, INITIALUSE and any other state store false. The key
     * then exists, so readEnableBiometricsFromSharedPreferences returns DISABLED instead of
     * INITIALUSE.
     */
    internal fun writeEnableBiometricsToSharedPreferences(value: BiometricsEnablementState) {
        val sharedPreferences = context.getSharedPreferences(getContextName(context), Context.MODE_PRIVATE)
        val editor = sharedPreferences.edit()
        val enable: Boolean = when (value) {
            BiometricsEnablementState.ENABLED -> true
            BiometricsEnablementState.DISABLED -> false
            else -> false
        }
        editor.putBoolean(ENABLE_BIOMETRICS_KEY, enable)
        editor.apply()

        DkLog.debug("SharedPreferencesUtil", "writing bio enablement to SP: $enable", null)
    }

    internal fun writeNativeEasyLoginToSharedPreferences(value: BiometricsEnablementState) {
        val editor = context.getSharedPreferences(getContextName(context), Context.MODE_PRIVATE).edit()
        // The enum's ordinal is stored, so reordering or inserting BiometricsEnablementState
        // entries changes what saved numbers mean on the next read.
        val easyLoginState: Int = value.ordinal
        editor.putInt(NATIVE_EASY_LOGIN, easyLoginState)
        editor.apply()

        DkLog.debug("SharedPreferencesUtil", "writing bio enablement to SP: $easyLoginState", null)
    }

    internal fun writeDefaultToLoginEnabledFromSharedPreferences(value: DefaultToLoginEnabled) {
        val sharedPreferences = context.getSharedPreferences(getContextName(context), Context.MODE_PRIVATE)
        val valueToWrite: Boolean = when (value) {
            DefaultToLoginEnabled.ENABLED -> true
            DefaultToLoginEnabled.DISABLED -> false
        }
        val editor = sharedPreferences.edit()
        editor.putBoolean(DEFAULT_TO_LOGIN_ENABLED, valueToWrite)
        editor.apply()
        DkLog.debug("DefaultToLoginEnabled", "writing to defaultToLoginEnabled: $valueToWrite", null)
    }

    /**
     * A missing key reads as true and gives ENABLED. A value of another type raises
     * ClassCastException, value stays false, and the result is DISABLED.
     */
    internal fun readDefaultToLoginEnabledFromSharedPreferences(): DefaultToLoginEnabled {
        val sharedPreferences = context.getSharedPreferences(getContextName(context), Context.MODE_PRIVATE)
        var value = false
        try {
            value = sharedPreferences.getBoolean(
                DEFAULT_TO_LOGIN_ENABLED,
                true
            ) // Default to `true` if key doesn't exist
            DkLog.debug("SharedPreferencesUtils", "readDefaultToLoginEnabledFromSharedPreferences: $value", null)
        } catch (e: ClassCastException) {
            DkLog.e("SharedPreferencesUtils", "Failed to cast data to Boolean", e)
        }
        val defaultToLoginEnabled = when (value) {
            true -> DefaultToLoginEnabled.ENABLED
            false -> DefaultToLoginEnabled.DISABLED
        }
        DkLog.debug("DefaultToLoginEnabled", "$defaultToLoginEnabled", null)

        return defaultToLoginEnabled
    }

    /**
     * There are three outcomes: no key gives INITIALUSE, a stored boolean maps true to ENABLED and
     * false to DISABLED, and a non-boolean value is logged and treated as DISABLED.
     */
    internal fun readEnableBiometricsFromSharedPreferences(): BiometricsEnablementState {
        val sharedPreferences = context.getSharedPreferences(getContextName(context), Context.MODE_PRIVATE)

        var value: Boolean

        if (!sharedPreferences.contains(ENABLE_BIOMETRICS_KEY)) {
            DkLog.debug("SharedPreferencesUtil", "INITIAL USE", null)
            return BiometricsEnablementState.INITIALUSE
        } else {
            try {
                value = sharedPreferences.getBoolean(ENABLE_BIOMETRICS_KEY, false)
                DkLog.debug("SharedPreferencesUtils", "readEnableBiometricsFromSharedPreferences: $value", null)
            } catch (e: ClassCastException) {
                DkLog.e("SharedPreferencesUtils", "Failed to cast data to Boolean", e)
                value = false
            }
        }
        val enablementState = if (value) {
            BiometricsEnablementState.ENABLED
        } else {
            BiometricsEnablementState.DISABLED
        }
        DkLog.debug("SharedPreferencesUtil", "$enablementState", null)
        return enablementState
    }

    /**
     * The stored ordinal is matched back to an entry. Only ClassCastException is caught, and first
     * throws NoSuchElementException if no entry has the stored number.
     */
    internal fun readNativeEasyLoginFromSharedPreferences(): BiometricsEnablementState {
        val sharedPreferences = context.getSharedPreferences(getContextName(context), Context.MODE_PRIVATE)
        val array = BiometricsEnablementState.values()
        var returnValue: BiometricsEnablementState

        if (!sharedPreferences.contains(NATIVE_EASY_LOGIN)) {
            DkLog.debug("SharedPreferencesUtil", "INITIAL USE", null)
            return BiometricsEnablementState.INITIALUSE
        } else {
            try {
                val value = sharedPreferences.getInt(
                    NATIVE_EASY_LOGIN,
                    BiometricsEnablementState.INITIALUSE.ordinal
                )
                returnValue = array.first { it.ordinal == value }
                DkLog.debug("SharedPreferencesUtils", "readNativeEasyLoginFromSharedPreferences: $returnValue", null)
            } catch (e: ClassCastException) {
                DkLog.e("SharedPreferencesUtils", "Failed to cast data to BiometricsEnablementState", e)
                returnValue = BiometricsEnablementState.INITIALUSE
            }
        }
        DkLog.debug("SharedPreferencesUtil", "$returnValue", null)
        return returnValue
    }

    /**
     * The value is narrowed to Float, so precision is lost: 0.1 is stored as 0.1f and reads back
     * as 0.10000000149011612, and values beyond the Float range become infinite.
     */
    internal fun writeDoubleToSharedPreferences(
        key: String,
        value: Double
    ) { // SharedPreferences doesn't accept Double so we convert double to Float
        val sharedPreferences = context.getSharedPreferences(getContextName(context), Context.MODE_PRIVATE)
        val floatValue = value.toFloat()

        val editor = sharedPreferences.edit()
        editor.putFloat(key, floatValue)
        editor.apply()
    }

    /**
     * When the key is missing, the default also passes through Float, so a default of 0.1 comes
     * back as 0.10000000149011612. The exact defaultValue is returned only when the stored value
     * is not a float.
     */
    internal fun readDoubleFromSharedPreferences(key: String, defaultValue: Double): Double {
        val sharedPreferences = context.getSharedPreferences(getContextName(context), Context.MODE_PRIVATE)
        val floatDefaultValue = defaultValue.toFloat()
        var value = defaultValue
        try {
            value = sharedPreferences.getFloat(key, floatDefaultValue).toDouble()
            DkLog.debug("SharedPreferencesUtils", "readDoubleFromSharedPreferences: $value", null)
        } catch (e: ClassCastException) {
            DkLog.e("SharedPreferencesUtils", "Failed to cast data to float", e)
        }
        return value
    }

    /**
     * The credential and email code share this writer, and apply queues the disk write and returns
     * without waiting.
     */
    internal fun writeStringToSharedPreferences(key: String, value: String) {
        val sharedPreferences = context.getSharedPreferences(getContextName(context), Context.MODE_PRIVATE)
        val editor = sharedPreferences.edit()
        editor.putString(key, value)
        editor.apply()
    }

    /**
     * Returns null both when the key is missing and when it holds a non-string value.
     */
    internal fun readStringFromSharedPreferences(key: String): String? {
        val sharedPreferences = context.getSharedPreferences(getContextName(context), Context.MODE_PRIVATE)
        var data: String? = null
        try {
            data = sharedPreferences.getString(key, null)
            DkLog.debug("SharedPreferencesUtils", "readStringFromSharedPreferences: $data", null)
        } catch (e: ClassCastException) {
            DkLog.e("SharedPreferencesUtils", "Failed to cast data to String", e)
        }
        return data
    }

    internal fun writeLongToSharedPreferences(key: String, value: Long) {
        val sharedPreferences = context.getSharedPreferences(getContextName(context), Context.MODE_PRIVATE)
        val editor = sharedPreferences.edit()
        editor.putLong(key, value)
        editor.apply()
    }

    /**
     * This is the generic boolean writer, while the biometric and default-to-login writers store
     * under their own fixed keys.
     */
    internal fun writeBoolToSharedPreferences(key: String, value: Boolean) {
        val sharedPreferences = context.getSharedPreferences(getContextName(context), Context.MODE_PRIVATE)
        val editor = sharedPreferences.edit()
        editor.putBoolean(key, value)
        editor.apply()
    }

    /**
     * defaultValue is returned when the key is missing or holds a non-boolean value.
     */
    internal fun readBoolFromSharedPreferences(key: String, defaultValue: Boolean): Boolean {
        val sharedPreferences = context.getSharedPreferences(getContextName(context), Context.MODE_PRIVATE)
        var data = defaultValue
        try {
            data = sharedPreferences.getBoolean(key, defaultValue)
            DkLog.debug("SharedPreferencesUtils", "readBoolFromSharedPreferences: $data", null)
        } catch (e: ClassCastException) {
            DkLog.e("SharedPreferencesUtils", "Failed to cast data to Boolean", e)
        }
        return data
    }

    /**
     * defaultValue covers a missing key and, through the catch, a value stored as another type.
     */
    internal fun readLongFromSharedPreferences(key: String, defaultValue: Long): Long {
        val sharedPreferences = context.getSharedPreferences(getContextName(context), Context.MODE_PRIVATE)
        var data = defaultValue
        try {
            data = sharedPreferences.getLong(key, defaultValue)
            DkLog.debug("SharedPreferencesUtils", "readLongFromSharedPreferences: $data", null)
        } catch (e: ClassCastException) {
            DkLog.e("SharedPreferencesUtils", "Failed to cast data to Long", e)
        }
        return data
    }

    /**
     * Only presence is checked, and the stored text is neither decrypted nor parsed.
     */
    internal fun checkForUserCredentials(): Boolean {
        val sharedPreferences = context.getSharedPreferences(getContextName(context), Context.MODE_PRIVATE)
        return sharedPreferences.contains(USER_CREDENTIALS)
    }

    /**
     * After this, checkForUserCredentials returns false.
     */
    fun removeCredsToSharedPreferences() {
        removeObject(USER_CREDENTIALS)
    }
    /**
     * Putting a null string removes the key in SharedPreferences.Editor, and nothing is written
     * when the key is absent.
     */
    fun removeObject(key: String) {
        val sharedPreferences = context.getSharedPreferences(getContextName(context), Context.MODE_PRIVATE)
        if (sharedPreferences.contains(key)) {
            sharedPreferences.edit().putString(key, null).apply()
        }
    }
}

/*
 * Gson writes "isEnabled" into the private field, and the getter keeps null (absent) distinct from
 * false.
 */
package com.jalvolia.minotia.common.model.frc

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * Remote setting of sharing an entry after submission; null when the setting is absent.
 */
@Keep
data class ShareEntryFirebaseConfig(
    @SerializedName("isEnabled") private val enabled: Boolean? = null,
) {
    fun isEnabled(): Boolean? = enabled
}

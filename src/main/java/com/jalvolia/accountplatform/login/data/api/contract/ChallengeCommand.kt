package com.jalvolia.accountplatform.login.data.api.contract

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Represents user challenge
 *
 * @property solution Challenge solution (optional)
 * @property type Type of challenge
 */
public data class ChallengeCommand(
    val solution: String? = null,
    val type: Type? = null,
) : Serializable {
    /**
     * Fixed serialization version; change it only when the serialized form stops being compatible.
     */
    public companion object {
        public const val serialVersionUID: Long = 1L
    }

    /**
     * Challenge types that can be sent to the server
     */
    public enum class Type(public val value: String) {
        /**
         * The Gson names match the value strings; keep both equal when adding types, since the
         * wire name comes from the annotation.
         */
        @SerializedName("Unknown")
        Unknown("Unknown"),

        @SerializedName("Recaptcha")
        Recaptcha("Recaptcha"),

        @SerializedName("HashCashSha256")
        HashCashSha256("HashCashSha256"),

        @SerializedName("RecaptchaV3")
        RecaptchaV3("RecaptchaV3"),
    }
}

package com.jalvolia.accountplatform.login.data.api.contract

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Represents challenge data from server
 *
 * @property challengeType Type of challenge server wants user to solve (optional)
 * @property difficulty Server-provided challenge difficulty (optional)
 */
public data class ChallengeResponse(
    @SerializedName("challengeType")
    val challengeType: ChallengeTypeResponse? = null,
    @SerializedName("difficulty")
    val difficulty: String? = null,
) : Serializable {
    /**
     * Fixed serialization version; change it only when the serialized form stops being compatible.
     */
    public companion object {
        public const val serialVersionUID: Long = 1L
    }

    /**
     * Challenge types that can be received from the server
     */
    public enum class ChallengeTypeResponse(public val value: String) {
        /**
         * An unmatched challenge type string makes Gson leave the field null rather than picking
         * Unknown, so callers must handle null.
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

/*
 * Carries a client's answer to a challenge inside LoginCommandV4, pairing the solution text with a
 * type whose names match Challenge.ChallengeType.
 */
package com.jalvolia.accountplatform.contracts

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class ChallengeResponse (
  val solution: String? = null,
  val type: Type? = null
) : Serializable {
  /**
   * Gson leaves the field null for any JSON name outside these four.
   */
  enum class Type(val value: String) {
    @SerializedName("Unknown")
    Unknown("Unknown"),
    @SerializedName("Recaptcha")
    Recaptcha("Recaptcha"),
    @SerializedName("HashCashSha256")
    HashCashSha256("HashCashSha256"),
    @SerializedName("RecaptchaV3")
    RecaptchaV3("RecaptchaV3");
  }

  companion object {
    const val serialVersionUID = 1L
  }
}

/*
 * Describes a challenge that a login response can offer, pairing its kind with a difficulty
 * string. LoginResponseV4 carries a list of these.
 */
package com.jalvolia.accountplatform.contracts

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class Challenge (
  val challengeType: ChallengeType? = null,
  val difficulty: String? = null
) : Serializable {
  enum class ChallengeType(val value: String) {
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

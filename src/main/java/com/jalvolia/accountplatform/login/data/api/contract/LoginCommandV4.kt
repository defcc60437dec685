/*
 * Describes the JSON body of a login request as Gson maps it, with each property bound to the key
 * named in its SerializedName annotation.
 */
package com.jalvolia.accountplatform.login.data.api.contract

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Only provider must be passed; loginMethod falls back to "biometrics" and every other field to
 * null.
 */
data class LoginCommandV4(
    @field:SerializedName("login")
    val login: String? = null,
    @field:SerializedName("password")
    val password: String? = null,
    @field:SerializedName("provider")
    val provider: String,
    @field:SerializedName("challengeResponse")
    val challengeResponse: ChallengeCommand? = null,
    @field:SerializedName("strongAuthToken")
    val strongAuthToken: String? = null,
    @field:SerializedName("strongAuthInitializationKey")
    val strongAuthInitializationKey: String? = null,
    @field:SerializedName("loginMethod")
    val loginMethod: String = "biometrics"
) : Serializable

/*
 * Models the JSON reply to a login request; Gson fills each field from its annotated key and
 * leaves absent keys null.
 */
package com.jalvolia.accountplatform.login.data.api.contract

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Serializing an instance also serializes the nested challenge, redirect and status objects, so
 * those types must be Serializable too.
 */
data class LoginResponseV4(
    @field:SerializedName("possibleChallenges")
    val possibleChallenges: List<ChallengeResponse>? = null,
    @field:SerializedName("strongAuthToken")
    val strongAuthToken: String? = null,
    @field:SerializedName("strongAuthInitializationKey")
    val strongAuthInitializationKey: String? = null,
    @field:SerializedName("domainRedirect")
    val domainRedirect: DomainRedirectResponse? = null,
    @field:SerializedName("responseStatus")
    val responseStatus: ResponseStatus? = null
) : Serializable

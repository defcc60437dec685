/*
 * Gson target for the decoded token payload, whose one field reads the JSON name vid.
 */
package com.jalvolia.accountplatform.util

import com.google.gson.annotations.SerializedName

internal class UserIdentity {

    @SerializedName("vid")
    val visitorId: String = ""
}

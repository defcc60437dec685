package com.jalvolia.accountplatform.login.data.api.contract

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Response containing domain redirect information from v4 login flow.
 *
 * @property redirectLoginToken Token to be used for re-login on the target domain endpoint
 * @property loginDomain The domain where the user's account exists
 */
public data class DomainRedirectResponse(
    @SerializedName("redirectLoginToken")
    val redirectLoginToken: String? = null,
    @SerializedName("loginDomain")
    val loginDomain: String? = null,
) : Serializable

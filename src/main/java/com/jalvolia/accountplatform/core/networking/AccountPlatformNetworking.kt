/*
 * Lets callers get an operator's base domain and the environment used to build its URLs.
 */
package com.jalvolia.accountplatform.core.networking

import com.jalvolia.accountplatform.core.model.APOperator
import com.jalvolia.networking.BaseDomain

/** The hosts the account platform's services call. */
interface AccountPlatformNetworking {
    val environment: APNetworkingEnvironment

    fun getBaseDomain(operator: APOperator, siteExperience: String): BaseDomain
}

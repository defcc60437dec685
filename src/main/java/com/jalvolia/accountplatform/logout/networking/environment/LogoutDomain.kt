/*
 * Contract for getting an operator's logout BaseDomain and the LogoutEnvironment that resolves its
 * environments.
 */
package com.jalvolia.accountplatform.logout.networking.environment

import com.jalvolia.accountplatform.core.model.APOperator
import com.jalvolia.networking.BaseDomain

interface LogoutDomain {
    fun getBaseDomain(operator: APOperator): BaseDomain
    fun getLogoutEnvironment(): LogoutEnvironment
}

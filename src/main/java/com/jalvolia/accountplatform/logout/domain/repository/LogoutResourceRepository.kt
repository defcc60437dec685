/*
 * Supplies the shared title and the per-reason message texts shown after a soft logout.
 */
package com.jalvolia.accountplatform.logout.domain.repository

interface LogoutResourceRepository {
    fun logoutMessageTitle(): String
    fun logoutMessageInactive(): String
    fun logoutMessageDifferentDevice(): String
    fun logoutMessageNewHardClose(): String
}

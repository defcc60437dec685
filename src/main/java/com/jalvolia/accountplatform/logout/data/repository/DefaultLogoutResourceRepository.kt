/*
 * Supplies the logout message texts from Android string resources through the given Context. There
 * is one method per text: the inactivity message, the login on a different device, the new hard
 * close and the title.
 */
package com.jalvolia.accountplatform.logout.data.repository

import android.content.Context
import com.jalvolia.accountplatform.R
import com.jalvolia.accountplatform.logout.domain.repository.LogoutResourceRepository

internal class DefaultLogoutResourceRepository(
    private val context: Context,
) : LogoutResourceRepository {

    /**
     * Each call reads the resource at call time, so the text follows the context's configuration
     * at that moment.
     */
    override fun logoutMessageInactive(): String {
        return context.getString(R.string.logout_message_inactivity)
    }

    override fun logoutMessageDifferentDevice(): String {
        return context.getString(R.string.logout_message_different_device_login)
    }

    override fun logoutMessageNewHardClose(): String {
        return context.getString(R.string.logout_message_new_hard_close)
    }

    override fun logoutMessageTitle(): String {
        return context.getString(R.string.logout_message_title)
    }
}

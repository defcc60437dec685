/*
 * Defines the messages the account platform store accepts. Data classes carry payloads such as
 * result intents, login cookies or the session running flag, while objects act as signals with no
 * payload.
 */
package com.jalvolia.accountplatform

import android.content.Intent

import com.jalvolia.accountplatform.util.APLoginType
import com.jalvolia.redux.Action

import java.net.HttpCookie

/**
 * Actions that can be dispatched to modify the account platform state.
 */
internal sealed interface AccountPlatformAction : Action {
    /**
     * By default the activity is finished and no result intent is attached.
     */
    data class SetResult(
        val resultCode: Int,
        val data: Intent? = null,
        val finishActivity: Boolean = true,
        val isPostAccountCreation: Boolean = false
    ) : AccountPlatformAction

    data class ShowRegistrationDialog(
        val isPostAccountCreation: Boolean,
        val resultIntent: Intent
    ) : AccountPlatformAction

    object RecordRegistration : AccountPlatformAction

    data class RecordLogin(
        val apLoginType: APLoginType,
        val cookies: List<HttpCookie>
    ) : AccountPlatformAction

    object OpenAttestation : AccountPlatformAction

    /**
     * The middleware turns this into a running or idle mark on the session before the action
     * reaches the next stage.
     */
    data class UpdateAuthSessionState(val isRunning: Boolean) : AccountPlatformAction

    object ResetState : AccountPlatformAction
}

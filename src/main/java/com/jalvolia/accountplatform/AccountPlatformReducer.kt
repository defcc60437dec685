/*
 * Pure state updates for the store, except the two record actions, which return the state
 * untouched and only write through the recorder.
 */
package com.jalvolia.accountplatform

import com.jalvolia.accountplatform.util.APAuthRecorder
import com.jalvolia.redux.Action

/**
 * The login screen's reducer: results and dialogs go into the state the web view activity
 * observes; a login or registration is recorded (login times, email, "has authenticated") as it is
 * reduced.
 */
internal class AccountPlatformReducer(private val authRecorder: APAuthRecorder) : (AccountPlatformState, Action) -> AccountPlatformState {
    /**
     * Unknown actions keep the state, and ResetState swaps in a default state rather than copying.
     * ShowRegistrationDialog always stores RESULT_OK with its intent, while SetResult takes the
     * code and the finish flag from the action.
     */
    override fun invoke(state: AccountPlatformState, action: Action): AccountPlatformState = when (action) {
        is AccountPlatformAction.SetResult -> state.copy(
            resultData = ResultData(action.resultCode, action.data),
            activityFinished = action.finishActivity,
            isPostAccountCreation = action.isPostAccountCreation,
        )
        is AccountPlatformAction.ShowRegistrationDialog -> state.copy(
            resultData = ResultData(android.app.Activity.RESULT_OK, action.resultIntent),
            isPostAccountCreation = action.isPostAccountCreation,
            showRegistrationDialog = true,
        )
        is AccountPlatformAction.RecordLogin -> state.also { authRecorder.recordLogin(action.apLoginType, action.cookies) }
        AccountPlatformAction.RecordRegistration -> state.also { authRecorder.recordRegistration() }
        AccountPlatformAction.OpenAttestation -> state.copy(openAttestation = true)
        AccountPlatformAction.ResetState -> AccountPlatformState()
        else -> state
    }
}

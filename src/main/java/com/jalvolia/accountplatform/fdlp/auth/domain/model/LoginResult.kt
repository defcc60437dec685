/*
 * Login flow outcome: either an Intent that starts login, or the completed APResult.
 */
package com.jalvolia.accountplatform.fdlp.auth.domain.model

import android.content.Intent
import com.jalvolia.accountplatform.results.APResult

sealed interface LoginResult {
    data class InitiateLogin(val intent: Intent) : LoginResult
    data class LoginCompleted(val result: APResult) : LoginResult
}

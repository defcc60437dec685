/*
 * Cancellation outcome reported under the error prefix as LOGIN_ERROR_UserCancelled.
 */
package com.jalvolia.accountplatform.results

class UserCancelled : APResult() {
    override fun result(): String {
        return "${LOGIN_ERROR}_UserCancelled"
    }
}

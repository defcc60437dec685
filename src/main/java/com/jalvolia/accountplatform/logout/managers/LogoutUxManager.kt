/*
 * A single-method interface, so hosts can pass a lambda that takes a title and a message.
 */
package com.jalvolia.accountplatform.logout.managers

/** The host's way of telling the user why they were logged out (a dialog, a snackbar ...). */
fun interface LogoutUxManager {
    fun showMessage(title: String, message: String)
}

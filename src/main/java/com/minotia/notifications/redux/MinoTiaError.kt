/*
 * Pairs a failed call's code and message with the dialog text; the title and message always come
 * from fixed resources, never from errorMessage.
 */
package com.minotia.notifications.redux

import com.minotia.notifications.R

/** A failed call's error as the user is shown it: the dialog's title and message resources. */
data class MinoTiaError(val errorCode: Int, val errorMessage: String) {
    val titleResId: Int get() = R.string.notifications_error_title
    val messageResId: Int get() = R.string.notifications_error_message
}

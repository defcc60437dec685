/*
 * Enumerates five submission states; the type carries no data or logic.
 */
package com.minotia.state

enum class SubmitStatus {
    SUCCESS,
    RETURN_TO_REVIEW,
    CLOSE_SHEET,
    NOT_SUBMITTED,
    LOAD
}

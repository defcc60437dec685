/*
 * Builds one lookup from back-end error code to what edit picks shows for it. It copies every
 * entry of ErrorMappings, then adds the withdrawn-entry code.
 */
package com.jalvolia.minotia.model.pickexperience

import com.jalvolia.minotia.R
import com.jalvolia.minotia.pickexperience.model.pickexperience.ErrorMappings

/** A back-end error as edit picks shows it: its tag (e.g. "TUR-093"), texts and tracking code. */
data class MinoTiaError(
    val statusCode: Int,
    val errorTag: String,
    val titleRes: Int = R.string.generic_error_title,
    val messageRes: Int = R.string.generic_error_message,
    val trackingCode: String = "",
)

/** The error codes the app knows (the pick slip's, and TUR-089 for an entry withdrawn meanwhile). */
object MinoTiaErrors {
    val errors: Map<String?, MinoTiaError> = buildMap {
        // Each mapping's code becomes the error tag, and its detail becomes the tracking code.
        ErrorMappings.errorMap.forEach { (code, m) -> put(code, MinoTiaError(m.statusCode, code, m.titleResId, m.messageResId, m.detail)) }
        // Added last, and put overwrites an existing key, so this entry replaces any TUR-089 that
        // came from ErrorMappings.
        put("TUR-089", MinoTiaError(400, "TUR-089", R.string.edit_picks_entry_withdrawn_title, R.string.edit_picks_entry_withdrawn_message, "Entry withdrawn"))
    }
}

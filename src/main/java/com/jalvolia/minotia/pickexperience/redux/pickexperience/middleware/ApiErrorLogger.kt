/*
 * Fills the template's format specifier with the query and logs it under one fixed tag.
 */
package com.jalvolia.minotia.pickexperience.redux.pickexperience.middleware

import com.jalvolia.libraries.logging.DkLog

internal val logError: (String, String) -> Unit = { errorString, query ->
    DkLog.e("PickExperienceApiMiddleware", String.format(errorString, query), null)
}

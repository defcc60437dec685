/*
 * Exposes the outage data list from the store's outage state, possibly null.
 */
package com.jalvolia.minotia.pickexperience.ui

import com.minotia.api.staticfiles.CxOutageData
import state.PickExperienceState

internal val CxOutageDataSelector: (PickExperienceState) -> List<CxOutageData>? = { state ->
    state.cxOutageState.data
}

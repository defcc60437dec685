/*
 * Selector that returns the outage data list carried in the pick experience state, unchanged.
 */
package com.jalvolia.minotia.ui

import appstate.PickExperienceState
import com.minotia.api.staticfiles.CxOutageData

private object CxOutageDataSelector :
    Function1<PickExperienceState, List<CxOutageData>> {
    override operator fun invoke(state: PickExperienceState): List<CxOutageData> {
        return state.cxOutageData.data
    }
}

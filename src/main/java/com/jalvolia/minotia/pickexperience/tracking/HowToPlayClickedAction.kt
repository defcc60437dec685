package com.jalvolia.minotia.pickexperience.tracking

import com.jalvolia.redux.Action

/** The glossary sheet's how-to-play row was tapped while the league [sportLeagueKey] was chosen. */
data class HowToPlayClickedAction(val sportLeagueKey: String?) : Action

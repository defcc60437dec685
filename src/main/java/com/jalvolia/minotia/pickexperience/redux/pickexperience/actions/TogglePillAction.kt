package com.jalvolia.minotia.pickexperience.redux.pickexperience.actions

import com.jalvolia.minotia.pickexperience.model.pickexperience.CompetitionInfo
import com.jalvolia.redux.Action

/** The competitions list of the pick group [pill] in the pick group sheet was opened or closed. */
data class TogglePillAction(val pill: CompetitionInfo) : Action

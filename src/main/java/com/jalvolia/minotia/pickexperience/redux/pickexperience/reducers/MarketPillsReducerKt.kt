package com.jalvolia.minotia.pickexperience.redux.pickexperience.reducers

import com.jalvolia.libraries.arenacomponentcompose.datamodels.filter.PillStatus
import com.jalvolia.redux.ReduxAction
import pickstate.PickExperienceState
import pickstate.PickFilterState
import pillactions.LiveContestEntriesAction
import pillactions.PickSlipSubmitAction
import pillactions.PillSelectedAction

/**
 * Recomputes pill statuses and filteredKeys for pill-related actions; any other action returns the
 * state unchanged.
 */
val marketPillsReducer: (PickExperienceState, ReduxAction) -> PickExperienceState = { state, action ->
    var newState = state
    val buttonsState = newState.buttonsState
    val lineupState = newState.lineupState
    val pickFilterState = newState.pickFilterState

    val pickables = lineupState.pickables
    val pills = pickFilterState.pills
    val allPill = pickFilterState.allPill

    when (action) {
        is PillSelectedAction -> {
            val selectAction = action
            val mutablePills = pills.toMutableMap()

            val prevPillId = pickFilterState.selectedPillId
            val pill = mutablePills[prevPillId]

            pill?.let {
                // The emptiness check runs against the unmodified pills map, so the previous
                // pill's DISABLED or INACTIVE status depends only on whether its own filter still
                // matches anything.
                if (getFilteredPickableDisplayedKeys(pickFilterState.pills, prevPillId, buttonsState.filters, pickables.values.toList(), lineupState.activeMarkets, lineupState.marketCategories, buttonsState.selectedKeys).isEmpty()) {
                    mutablePills[prevPillId] = pill.copy(status = PillStatus.DISABLED)
                } else {
                    mutablePills[prevPillId] = pill.copy(status = PillStatus.INACTIVE)
                }

            }

            // Activation happens after the previous pill is demoted, so re-selecting the current
            // pill leaves it ACTIVE rather than INACTIVE.
            val newId = selectAction.pillId
            val newPill = mutablePills[newId]
            // An id with no entry in the pills map, such as "ALL", is still stored as the
            // selection even though no pill gets marked ACTIVE.
            newPill?.let { mutablePills[newId] = it.copy(status = PillStatus.ACTIVE) }

            newState = newState.copy(
                lineupState = lineupState.copy(
                    filteredKeys = getFilteredPickableDisplayedKeys(mutablePills, newId, buttonsState.filters, pickables.values.toList(), lineupState.activeMarkets, lineupState.marketCategories, buttonsState.selectedKeys)
                ),
                pickFilterState = PickFilterState(
                    pills = mutablePills,
                    allPill = if (prevPillId == "ALL") allPill.copy(status = PillStatus.INACTIVE) else allPill,
                    selectedPillId = newId
                )
            )
        }
        is PickSlipSubmitAction -> {
            val submitAction = action
            val mutablePills = pills.toMutableMap()
            //Check if Pill to Disable

            val pill = mutablePills[submitAction.pillId]
            // After a submit, the submitted pill is disabled if its filter now yields no keys, and
            // the selection always returns to "ALL".
            pill?.let {
                if (getFilteredPickableDisplayedKeys(pickFilterState.pills, submitAction.pillId, buttonsState.filters, pickables.values.toList(), lineupState.activeMarkets, lineupState.marketCategories, buttonsState.selectedKeys).isEmpty()) {
                    mutablePills[submitAction.pillId] = pill.copy(status = PillStatus.DISABLED)
                } else {
                    mutablePills[submitAction.pillId] = pill.copy(status = PillStatus.INACTIVE)
                }
            }
            val prevPill = allPill.copy(status = PillStatus.ACTIVE)

            newState = newState.copy(
                lineupState = lineupState.copy(
                    filteredKeys = getFilteredPickableDisplayedKeys(mutablePills, "ALL", buttonsState.filters, pickables.values.toList(), lineupState.activeMarkets, lineupState.marketCategories, buttonsState.selectedKeys)
                ),
                pickFilterState = PickFilterState(
                    pills = mutablePills,
                    allPill = prevPill,
                    selectedPillId = "ALL"
                )
            )
        }
        is LiveContestEntriesAction -> {
            val entriesAction = action
            val mutablePills = pills.toMutableMap()
            var newId: String? = null

            //Check if Pill to Disable

            val pill = mutablePills[pickFilterState.selectedPillId]
            // If the current selection already belongs to the entries' group, pills and selection
            // are left as they are and newId stays null.
            if(pill?.groupKey != entriesAction.groupKey){
                // Activate every pill of the action's group; the last one becomes the selection
                mutablePills.filterValues { it.groupKey == entriesAction.groupKey}.map {
                    // The group's pills come in map iteration order, so the last one visited
                    // becomes the selection.
                    newId = it.key
                    mutablePills[it.key] = it.value.copy(status = PillStatus.ACTIVE)
                }
                // The previous pill is demoted only when a group pill was found. Its groupKey
                // differs from the action's, so this never overwrites a group pill just set
                // ACTIVE.
                newId?.let {
                    val previousPill = mutablePills[pickFilterState.selectedPillId]
                    previousPill?.let {
                        if (getFilteredPickableDisplayedKeys(pickFilterState.pills, pickFilterState.selectedPillId, buttonsState.filters, pickables.values.toList(), lineupState.activeMarkets, lineupState.marketCategories, buttonsState.selectedKeys).isEmpty()) {
                            mutablePills[pickFilterState.selectedPillId] = previousPill.copy(status = PillStatus.DISABLED)
                        } else {
                            mutablePills[pickFilterState.selectedPillId] = previousPill.copy(status = PillStatus.INACTIVE)
                        }
                    }
                }
            }

            newState = newState.copy(
                lineupState = lineupState.copy(
                    filteredKeys = getFilteredPickableDisplayedKeys(mutablePills, newId?:pickFilterState.selectedPillId, buttonsState.filters, pickables.values.toList(), lineupState.activeMarkets, lineupState.marketCategories, buttonsState.selectedKeys)
                ),
                pickFilterState = PickFilterState(
                    pills = mutablePills,
                    allPill = if (pickFilterState.selectedPillId == "ALL") allPill.copy(status = PillStatus.INACTIVE) else allPill,
                    selectedPillId = newId?:pickFilterState.selectedPillId
                )
            )


        }
    }

    newState
}

/*
 * Reducer that opens or replaces the information bottom sheet from a config action and resets it
 * to defaults on dismiss.
 */
package com.jalvolia.minotia.mypicks.redux.reducers

import com.jalvolia.redux.ReduxAction

import shared.BottomSheetDialogConfig
import shared.BottomSheetDismissAction

import state.MyPicksState

import ui.BottomSheetState

val bottomSheetReducer: (MyPicksState, ReduxAction) -> MyPicksState = { state: MyPicksState, action: ReduxAction ->
    when (action) {
        is BottomSheetDialogConfig -> {
            // Each listed field is taken from the action as it is, null included; fields not
            // listed keep their values from the previous sheet.
            state.copy(bottomSheet = state.bottomSheet.copy(openBottomSheet = action.openBottomSheet,
                    informationTitle = action.informationTitle,
                    informationBody = action.informationBody,
                    positiveText = action.positiveText,
                    bottomSheetCallback = action.bottomSheetCallback,
                    mainPrice = action.mainPrice,
                    tagType = action.tagType,
                    contentDescription = action.contentDescription,
                    shouldIncludeAdditionalButton = action.shouldIncludeAdditionalButton))
        }
        is BottomSheetDismissAction -> {
            state.copy(bottomSheet = BottomSheetState())
        }
        else -> {
            // Any other action returns the same state instance.
            state
        }
    }
}

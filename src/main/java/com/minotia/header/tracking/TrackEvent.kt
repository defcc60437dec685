package com.minotia.header.tracking

import com.jalvolia.minotia.tracking.common.ActionType
import com.jalvolia.minotia.tracking.common.EventData
import com.jalvolia.minotia.tracking.common.EventScreen
import com.jalvolia.minotia.tracking.common.financial.FinancialEventAction

/** The header's deposit-redirect outcome as an [EventData], sent by the app's tracking middleware. */
fun TrackEvent(
    eventName: String,
    actionType: ActionType,
    eventScreen: EventScreen,
    financialEventAction: FinancialEventAction,
    hasDenyDepositPermission: Boolean? = null,
    isGeolocationTimedOut: Boolean? = null,
): EventData = EventData(
    eventName = eventName,
    actionType = actionType,
    eventScreen = eventScreen,
    action = financialEventAction,
    hasDenyDeposit = hasDenyDepositPermission,
    geolocationDurationExceeded = isGeolocationTimedOut,
)

package com.jalvolia.minotia.tracking.common.financial

import com.jalvolia.minotia.tracking.common.EventData

/** The tracking event of a deposit step, sent like every other [EventData]. */
fun FinancialEvent(action: FinancialEventAction): EventData = EventData(
    eventName = "financial",
    action = action,
)

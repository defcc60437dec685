package com.jalvolia.tracking.manager

import com.jalvolia.tracking.DkEventType

/**
 * Names a tracking event: its [type] and its [name].
 */
data class EventDescriptor(val type: DkEventType, val name: String)

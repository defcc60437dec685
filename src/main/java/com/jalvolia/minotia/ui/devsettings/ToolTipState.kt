package com.jalvolia.minotia.ui.devsettings

import com.jalvolia.redux.ReduxAction

/** The dev settings' queued tooltips, in the order they were asked for. */
data class ToolTipState(val toolTips: List<DevSettingToolTipType>)

/** Queues [toolTip]. */
data class ShowToolTipAction(val toolTip: DevSettingToolTipType) : ReduxAction

/** Takes [toolTip] off the queue. */
data class HideToolTipAction(val toolTip: DevSettingToolTipType) : ReduxAction

package com.jalvolia.minotia.pickexperience.ui

import lineup.LineupState

/**
 * Identity mapping applied to the lineup state in PlayerPickRow.
 */
private object PlayerPickRowLineupStateLambda : kotlin.jvm.functions.Function1<LineupState, LineupState> {
  /**
   * Returns the same instance it receives, so applying it leaves the lineup state unchanged.
   */
  override fun invoke(lineupState: LineupState): LineupState = lineupState
}

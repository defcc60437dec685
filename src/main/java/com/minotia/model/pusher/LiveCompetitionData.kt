/*
 * Holds one competition's live snapshot of state, scores, start time and status, with defaults for
 * every field; an unset competitionId stays -1 and an unset startTime is the moment the object was
 * built.
 */
package com.minotia.model.pusher

import androidx.annotation.Keep
import com.minotia.model.GameStatus
import java.util.Date

/**
 * Real-time competition data received from Pusher.
 */
@Keep
data class LiveCompetitionData(
    val competitionId: Int = -1,
    val timeStatus: String = "",
    val competitionState: String = "",
    val competitionStateId: Int = 0,
    val startTime: Date = Date(),
    val homeTeamScore: Int = 0,
    val awayTeamScore: Int = 0,
    val gameStatus: GameStatus? = null
) {
    /**
     * Replaces the generated data-class text with a multi-line form, one field per line.
     */
    override fun toString(): String {
        // A null gameStatus prints as "null" here, since string concatenation accepts nulls.
        return "\nLiveCompetitionData: \n competitionId=" + competitionId + ", \n timeStatus=" + timeStatus +
            ", \n competitionState=" + competitionState + ", \n competitionStateId=" + competitionStateId +
            ", \n startTime=" + startTime + ", \n homeTeamScore=" + homeTeamScore + ", \n awayTeamScore=" +
            awayTeamScore + ", \n gameStatus=" + gameStatus
    }
}

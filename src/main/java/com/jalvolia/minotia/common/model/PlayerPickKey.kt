package com.jalvolia.minotia.common.model

import java.io.Serializable

/**
 * Identity is all four ids together, so two picks on the same player and stat with different
 * more-draftable ids are distinct keys; an omitted id defaults to -1.
 */
class PlayerPickKey(private val playerDkId: Int = -1, private val teamId: Int = -1, private val statId: Int = -1, private val moreDraftableId: Int = -1) : Serializable {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PlayerPickKey) return false

        if (this.playerDkId != other.playerDkId) {
            return false
        }
        if (this.teamId != other.teamId) {
            return false
        }
        return if (this.statId != other.statId) {
            false
        } else this.moreDraftableId == other.moreDraftableId

    }

    /**
     * Combines the same four ids equals compares, so equal keys always hash alike.
     */
    override fun hashCode(): Int {
        var result = playerDkId.hashCode()
        result = 31 * result + teamId.hashCode()
        result = 31 * result + statId.hashCode()
        return 31 * result + moreDraftableId.hashCode()
    }

    /**
     * Colon-joined ids, e.g. player 12, team 3, stat 7, draftable 40 gives "12:3:7:40".
     */
    override fun toString(): String {
        return "$playerDkId:$teamId:$statId:$moreDraftableId"
    }
}

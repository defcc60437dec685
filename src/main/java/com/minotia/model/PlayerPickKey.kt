package com.minotia.model

import java.io.Serializable

/**
 * PlayerPickKey is a unique identifier for a player pick, combining the player, the selected game,
 * the stat and an additional differentiating id
 *
 * [playerDkId] the player's id
 * [teamId] the player's selected game
 * [statId] the player's stat id
 * [moreDraftableId] an additional differentiating id
 */
class PlayerPickKey (val playerDkId: Int = -1, private val teamId: Int = -1, val statId: Int = -1,
                     private val moreDraftableId: Int = -1) : Serializable {

    /**
     * All four ids must match, including the private teamId and moreDraftableId, so two picks for
     * the same player and stat in different games stay distinct keys.
     */
    override fun equals(other: Any?): Boolean {
        return when {
            this === other -> true
            other !is PlayerPickKey -> false
            playerDkId != other.playerDkId -> false
            teamId != other.teamId -> false
            statId != other.statId -> false
            moreDraftableId != other.moreDraftableId -> false
            else -> true
        }
    }

    /**
     * Uses the same four fields as equals, so keys that are equal always hash the same. Each step
     * is 31 * result + field, overflowing Int silently. For example, ids 1,2,3,4 give
     * ((1*31+2)*31+3)*31+4 = 31810.
     */
    override fun hashCode(): Int {
        var result = playerDkId.hashCode()
        result = 31 * result + teamId
        result = 31 * result + statId
        result = 31 * result + moreDraftableId
        return result
    }

    /**
     * Joins the four ids with colons, e.g. "12:-1:7:-1" when teamId and moreDraftableId keep their
     * -1 defaults.
     */
    override fun toString(): String {
        return "$playerDkId:$teamId:$statId:$moreDraftableId"
    }

}

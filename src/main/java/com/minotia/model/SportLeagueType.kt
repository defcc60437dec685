/*
 * Maps numeric sport ids and short names to enum constants that each carry a drawable icon, and
 * offers sport checks. The companion's init block fills two hash maps from values() once. Every
 * lookup reads those maps and returns DEFAULT when the key is null or absent. The is-checks
 * compare ids directly against constants without using the maps.
 */
package com.minotia.model

import com.jalvolia.minotia.R

/**
 * id is the key for fromId and fromIdAsString, and sportName is the key for fromName; ids 7 and 8
 * have no constant.
 */
enum class SportLeagueType(val id: Int, val sportName: String, val iconId: Int) {
    DEFAULT(0, "default", R.drawable.ic_sport_default),
    NFL(1, "NFL", R.drawable.ic_arena_football), MLB(2, "MLB", R.drawable.ic_arena_baseball), NHL(
        3,
        "NHL",
        R.drawable.ic_arena_hockey
    ),
    NBA(4, "NBA", R.drawable.ic_arena_basketball), CFB(
        5,
        "CFB",
        R.drawable.ic_arena_football
    ),
    CBB(6, "CBB", R.drawable.ic_arena_football), MMA(9, "MMA", R.drawable.ic_arena_mma), NASCAR(
        10,
        "NAS",
        R.drawable.ic_arena_f1
    ),
    LOL(11, "LOL", R.drawable.ic_arena_esport), SOC(12, "SOC", R.drawable.ic_arena_soccer), GOLF(
        13,
        "GOLF",
        R.drawable.ic_arena_golf
    ),
    CFL(14, "CFL", R.drawable.ic_arena_football), EL(
        15,
        "EL",
        R.drawable.ic_arena_basketball
    ),
    TEN(16, "TEN", R.drawable.ic_arena_tennis), AFL(
        17,
        "AFL",
        R.drawable.ic_arena_football
    ),
    XFL(18, "XFL", R.drawable.ic_arena_football), CSGO(
        19,
        "CS",
        R.drawable.ic_arena_esport
    ),
    RL(20, "RL", R.drawable.ic_arena_esport), MISC(
        21,
        "MISC",
        R.drawable.ic_sport_default
    ),
    COD(22, "COD", R.drawable.ic_arena_esport), AUSFL(
        23,
        "AUSFL",
        R.drawable.ic_arena_football
    ),
    IRACE(24, "IRACE", R.drawable.ic_arena_f1), DOTA2(
        25,
        "DOTA2",
        R.drawable.ic_arena_esport
    ),
    VAL(26, "VAL", R.drawable.ic_arena_esport), F1(27, "F1", R.drawable.ic_arena_f1), USFL(
        28,
        "USFL",
        R.drawable.ic_arena_football
    );

    companion object {
        /**
         * Compared only with isPGA's second argument and never with enum ids, so sharing the value
         * 26 with VAL does not affect any lookup.
         */
        private const val PGA_LEAGUE_ID = 26
        private val ID_TO_TYPE_MAP: MutableMap<Int, SportLeagueType> = HashMap()
        private val NAME_TO_TYPE_MAP: MutableMap<String, SportLeagueType> = HashMap()
        /**
         * Null and unmapped ids such as 7 both miss the map and give DEFAULT; 0 also gives
         * DEFAULT, because DEFAULT itself is registered under 0.
         */
        fun findById(integer: Int?): SportLeagueType {
            val type = ID_TO_TYPE_MAP[integer]
            return type ?: DEFAULT
        }

        @JvmStatic
        fun fromId(integer: Int?): SportLeagueType {
            return findById(integer)
        }

        // Non-numeric or null input falls back to DEFAULT
        @JvmStatic
        fun fromIdAsString(s: String?): SportLeagueType {
            // Surrounding whitespace also fails parsing: " 12" becomes null and gives DEFAULT,
            // while "12" gives SOC.
            val type =
                ID_TO_TYPE_MAP[s?.toIntOrNull()]
            return type ?: DEFAULT
        }

        @JvmStatic
        fun fromName(s: String?): SportLeagueType {
            // The match is exact and case-sensitive, so "NAS" finds NASCAR, but "NASCAR" or "nfl"
            // give DEFAULT.
            val type = NAME_TO_TYPE_MAP[s]
            return type ?: DEFAULT
        }

        @JvmStatic
        fun isGolf(integer: Int?): Boolean {
            return integer != null && integer == GOLF.id
        }

        @JvmStatic
        fun isPGA(integer: Int?, integer1: Int?): Boolean {
            // Both ids must match: isPGA(13, 26) is true, while isPGA(13, null) and isPGA(26, 26)
            // are false.
            return integer != null && integer == GOLF.id && integer1 != null && integer1
                .toInt() == PGA_LEAGUE_ID
        }

        @JvmStatic
        fun isMLB(integer: Int?): Boolean {
            return integer != null && integer == MLB.id
        }

        @JvmStatic
        fun isNAS(integer: Int?): Boolean {
            return integer != null && integer == NASCAR.id
        }

        @JvmStatic
        fun isMma(integer: Int?): Boolean {
            return isMmaId(integer)
        }

        fun isMmaId(integer: Int?): Boolean {
            return integer != null && integer == MMA.id
        }

        /**
         * Sport ids and short names are all distinct, so no map entry overwrites another.
         */
        init {
            for (sportLeagueType in values()) {
                ID_TO_TYPE_MAP[sportLeagueType.id] = sportLeagueType
                NAME_TO_TYPE_MAP[sportLeagueType.sportName] = sportLeagueType
            }
        }
    }
}

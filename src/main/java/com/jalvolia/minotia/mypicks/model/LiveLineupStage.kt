/*
 * Two lineup stages, STAGE_ONE and STAGE_TWO, with no attached data.
 */
package com.jalvolia.minotia.mypicks.model

enum class LiveLineupStage {
    STAGE_ONE,
    STAGE_TWO,
}

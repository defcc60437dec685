package com.jalvolia.minotia.common.model.competition

import androidx.annotation.Keep

/**
 * What the live lineups response tells of the latest competition of the user's lineups (no part of
 * it is read yet).
 */
@Keep
class CompetitionMetadata

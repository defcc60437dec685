package com.jalvolia.minotia.common.model.lineup

import androidx.annotation.Keep

/**
 * The prizing of a lineup for one number of active picks (no part of it is read yet).
 */
@Keep
class LineupPrizingSummary

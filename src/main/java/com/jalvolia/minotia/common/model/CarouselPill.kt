package com.jalvolia.minotia.common.model

import androidx.annotation.Keep

/**
 * A pill of the pick groups carousel as the pick group responses list them (no part of it is read
 * yet).
 */
@Keep
class CarouselPill

package com.jalvolia.minotia.pickexperience.viewmodel.pickexperience

import com.minotia.model.SportLeagueType

/** Whether [sportId] is a known sport and the league is named ([leagueId]), so its abbreviation can stand for it. */
fun SportLeagueType.Companion.isSports(sportId: Int?, leagueId: Int?): Boolean =
    leagueId != null && findById(sportId) != SportLeagueType.DEFAULT

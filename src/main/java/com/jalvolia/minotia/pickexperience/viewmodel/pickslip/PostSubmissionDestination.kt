package com.jalvolia.minotia.pickexperience.viewmodel.pickslip

/** Where the app goes once an entry is placed: back to the lobby, or to My Picks (after a reused lineup). */
enum class PostSubmissionDestination { PICK_EXPERIENCE, MY_PICKS }

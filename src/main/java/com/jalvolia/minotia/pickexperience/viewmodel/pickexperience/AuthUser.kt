package com.jalvolia.minotia.pickexperience.viewmodel.pickexperience

/** The signed-in user as the pick slip's entry messages see them: whether their identity is verified. */
data class AuthUser(val isVerified: Boolean? = null)

package com.jalvolia.mobilebase

/**
 * The environment whose env is "ODI" (an on-demand integration environment with its own endpoint).
 */
class Odi : DKMobileBaseEnvironment("ODI")

package com.jalvolia.mobilebase

/**
 * The environment whose env is "Development".
 */
class Dev : DKMobileBaseEnvironment("Development")

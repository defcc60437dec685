package com.jalvolia.marketingplatformsdk.auth.exception

/** A promotions call needs a logged-in user. */
class UnauthorizedException(message: String) : Exception(message)

package com.jalvolia.mobilebase

import java.io.Serializable

/** User data handed to web pages in dkAppContext.userData. */
class DKMobileBaseUserData : Serializable

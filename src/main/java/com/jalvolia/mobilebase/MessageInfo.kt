package com.jalvolia.mobilebase

import java.io.Serializable

/** What the app tells the page about one message it handles (sent in dkAppContext). */
class MessageInfo : Serializable

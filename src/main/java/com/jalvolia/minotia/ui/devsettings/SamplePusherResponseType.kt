package com.jalvolia.minotia.ui.devsettings

import com.google.gson.reflect.TypeToken

/** The type the dev settings decode a sample Pusher event into: its JSON object. */
internal class SamplePusherResponseType : TypeToken<Map<String, Any>>()

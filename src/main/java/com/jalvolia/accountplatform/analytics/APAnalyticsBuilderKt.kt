package com.jalvolia.accountplatform.analytics

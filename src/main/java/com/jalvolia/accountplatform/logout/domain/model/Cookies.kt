package com.jalvolia.accountplatform.logout.domain.model

package com.ss.android.vc.service.settings.featuregate

/** The meeting's feature gates, read where the settings code looks for them. */
typealias FeatureGateHelper = com.ss.android.vc.service.config.featuregate.FeatureGateHelper

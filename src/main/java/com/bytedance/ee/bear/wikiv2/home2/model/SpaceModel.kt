package com.bytedance.ee.bear.wikiv2.home2.model

/** The wiki home's space data: its cache is the space repository's. */
typealias SpaceModel = WikiSpaceRepositoryImpl

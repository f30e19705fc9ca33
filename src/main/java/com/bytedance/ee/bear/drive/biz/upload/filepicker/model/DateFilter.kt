/*
 * Holds an optional start date, end date and last-modified date, which a Builder collects and its
 * build call copies into a new DateFilter; the fields stay public and writable afterwards.
 */
package com.bytedance.ee.bear.drive.biz.upload.filepicker.model

import com.bytedance.covode.number.Covode

import java.util.Date

class DateFilter {

    @JvmField
    var startDate: Date? = null
    @JvmField
    var endDate: Date? = null
    @JvmField
    var lastModifiedDate: Date? = null

    /**
     * Copies the Date references themselves, so the filter and the builder share the same Date
     * objects.
     */
    constructor(builder: Builder) {
        startDate = builder.startDate
        endDate = builder.endDate
        lastModifiedDate = builder.lastModifiedDate
    }

    companion object {
        init {
            Covode.recordClassIndex(18969)
        }
    }

    class Builder {
        var startDate: Date? = null
            private set
        var endDate: Date? = null
            private set
        var lastModifiedDate: Date? = null
            private set

        /**
         * Each call returns a new DateFilter holding the builder's current values.
         */
        fun build(): DateFilter {
            return DateFilter(this)
        }

        companion object {
            init {
                Covode.recordClassIndex(18970)
            }
        }
    }
}

package com.bytedance.ee.android.file.picker.lib.v2.data.di

import android.content.Context
import javax.inject.Inject
import javax.inject.Singleton

/** The picker's categories, in the order it shows them, with the data source of each. */
@Singleton
class CategoryConfigManager @Inject constructor(private val context: Context) {
    val dataSources: List<DataSource2> by lazy {
        listOf(
            DataSourceFactoryD.createFromContext(context),
            DataSourceFactoryE.createFromContext(context),
            DataSourceFactoryF.createFromContext(context),
            DataSourceFactoryG.createFromContext(context),
            DataSourceFactoryH.createFromContext(context),
            DataSourceFactoryI.createFromContext(context),
            DataSourceFactoryJ.createFromContext(context),
            DataSourceFactoryK.createFromContext(context)
        )
    }

    fun titleOf(categoryId: Int): String =
        FileCategory.values().firstOrNull { it.id == categoryId }?.let { context.getString(it.titleRes) } ?: ""
}

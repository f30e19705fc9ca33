package com.bytedance.ee.bear.wikiv2.home.api

import com.bytedance.ee.bear.wikiv2.wikitreev2.widget.db.WikiSpaceEntity

/** Turns spaces into the rows the space list table keeps, and back. */
object SpaceBeanConverter {
    @JvmStatic
    fun toSpaceBeans(entities: List<WikiSpaceEntity>): List<SpaceBean> = entities.map {
        SpaceBean().apply {
            space_id = it.spaceId
            space_name = it.spaceName
            space_type = it.spaceType
            is_star = it.starred
        }
    }

    @JvmStatic
    fun toDbEntities(beans: List<SpaceBean>): List<WikiSpaceEntity> = beans.map {
        WikiSpaceEntity(it.space_id, it.space_name, it.space_type, it.is_star)
    }

    /** A copy of the space with its star set to favorite. */
    @JvmStatic
    fun convert(bean: SpaceBean, favorite: Boolean): SpaceBean = SpaceBean().apply {
        space_id = bean.space_id
        space_name = bean.space_name
        space_type = bean.space_type
        is_star = favorite
    }
}

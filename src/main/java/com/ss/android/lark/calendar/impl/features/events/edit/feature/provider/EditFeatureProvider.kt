/*
 * Maps an integer slot index to an edit feature supplied by a subclass. getFeature sends indices
 * 0–13 and 15–18 each to its own abstract slot method and returns null for any other index.
 */
package com.ss.android.lark.calendar.impl.features.events.edit.feature.provider

import com.bytedance.covode.number.Covode

/**
 * 定义各类特性的插槽位实现
 */
abstract class EditFeatureProvider {
    companion object {
        init {
            // Runs once, when the companion object is first initialized.
            Covode.recordClassIndex(78076)
        }
    }

    /**
     * For example, getFeature(15) returns getFeatureSlot15(), while getFeature(14), getFeature(-1)
     * or getFeature(19) return null without calling any subclass method.
     */
    fun getFeature(index: Int): EditFeature? {
        return when (index) {
            0 -> getFeatureSlot0()
            1 -> getFeatureSlot1()
            2 -> getFeatureSlot2()
            3 -> getFeatureSlot3()
            4 -> getFeatureSlot4()
            5 -> getFeatureSlot5()
            6 -> getFeatureSlot6()
            7 -> getFeatureSlot7()
            8 -> getFeatureSlot8()
            9 -> getFeatureSlot9()
            10 -> getFeatureSlot10()
            11 -> getFeatureSlot11()
            12 -> getFeatureSlot12()
            13 -> getFeatureSlot13()
            15 -> getFeatureSlot15()
            16 -> getFeatureSlot16()
            17 -> getFeatureSlot17()
            18 -> getFeatureSlot18()
            // 14 及其他未定义的位置没有对应特性
            else -> null
        }
    }

    /**
     * Every slot method returns a non-null EditFeature, so a null from getFeature only means the
     * index has no slot.
     */
    abstract fun getFeatureSlot0(): EditFeature

    abstract fun getFeatureSlot1(): EditFeature

    abstract fun getFeatureSlot2(): EditFeature

    abstract fun getFeatureSlot3(): EditFeature

    abstract fun getFeatureSlot4(): EditFeature

    abstract fun getFeatureSlot5(): EditFeature

    abstract fun getFeatureSlot6(): EditFeature

    abstract fun getFeatureSlot7(): EditFeature

    abstract fun getFeatureSlot8(): EditFeature

    abstract fun getFeatureSlot9(): EditFeature

    abstract fun getFeatureSlot10(): EditFeature

    abstract fun getFeatureSlot11(): EditFeature

    abstract fun getFeatureSlot12(): EditFeature

    abstract fun getFeatureSlot13(): EditFeature

    /**
     * No getFeatureSlot14 is declared, so filling slot 14 needs both a new method and a new
     * getFeature branch.
     */
    abstract fun getFeatureSlot15(): EditFeature

    abstract fun getFeatureSlot16(): EditFeature

    abstract fun getFeatureSlot17(): EditFeature

    abstract fun getFeatureSlot18(): EditFeature

}

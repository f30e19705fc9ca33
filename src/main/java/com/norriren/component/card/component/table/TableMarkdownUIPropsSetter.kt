/*
 * Adds no properties of its own: every property goes to the UIGroup setter, so TableMarkdownUI
 * accepts the same properties as a plain UIGroup.
 */
package com.norriren.component.card.component.table

import com.zenlafen.tasm.behavior.StylesDiffMap
import com.zenlafen.tasm.behavior.ui.LynxBaseUI
import com.zenlafen.tasm.behavior.ui.`UIGroup$$PropsSetter`
import java.lang.reflect.InvocationTargetException

open class `TableMarkdownUI$$PropsSetter` : `UIGroup$$PropsSetter`() {
    @Throws(IllegalAccessException::class, InvocationTargetException::class)
    override fun setProperty(ui: LynxBaseUI?, name: String?, value: StylesDiffMap?) {
        super.setProperty(ui, name, value)
    }
}

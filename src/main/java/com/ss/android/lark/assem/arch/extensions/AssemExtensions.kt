package com.ss.android.lark.assem.arch.extensions

import androidx.activity.ComponentActivity
import androidx.activity.viewModels
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.ss.android.lark.assem.arch.core.UIContentAssem
import kotlin.reflect.KClass

/** The page's view model, made the first time by the factory when one is given. */
inline fun <reified VM : ViewModel> ComponentActivity.assemViewModel(
    noinline factoryProducer: (() -> ViewModelProvider.Factory)? = null
): Lazy<VM> = viewModels(factoryProducer)

/** Builds the page from its parts; each part is attached to its container view at once. */
fun FragmentActivity.assemble(block: AssembleScope.() -> Unit) = AssembleScope().block()

class AssembleScope {
    fun uiContentAssem(activity: FragmentActivity, block: UIContentAssemBuilder.() -> Unit) {
        val builder = UIContentAssemBuilder().apply(block)
        builder.assemClass.java.getDeclaredConstructor().newInstance()
            .attach(activity, activity.findViewById(builder.containerId))
    }
}

class UIContentAssemBuilder {
    lateinit var assemClass: KClass<out UIContentAssem>
        private set
    var containerId = 0
        private set

    fun assemClass(assemClass: KClass<out UIContentAssem>) {
        this.assemClass = assemClass
    }

    fun id(containerId: Int) {
        this.containerId = containerId
    }
}

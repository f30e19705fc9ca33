/*
 * Presenter base that wires a view to its model. Construction binds the model's data and a
 * subclass-built action object into the view. create starts the view and then the model; destroy
 * cancels pending callbacks before tearing both down.
 */
package com.ss.android.lark.calendar.impl.framework.mvp

import com.norriren.framework.callback.CallbackManager

abstract class BasePresenter2<M : Model<ViewData>,
        V : View2<ViewData, ViewAction>,
        ViewData : View2.BaseViewData,
        ViewAction : View2.BaseViewAction>
(
        private val view: V,
        private val model: M
) : Presenter<M, V> {

    private val callbackManager = CallbackManager()

    /**
     * createViewAction runs inside this constructor, so subclass properties are not yet
     * initialized when it is called.
     */
    init {
        view.bind(model.getData(), createViewAction())
    }

    abstract fun createViewAction(): ViewAction

    override fun create() {
        view.create()
        model.create()
    }

    override fun destroy() {
        callbackManager.cancelCallbacks()
        view.destroy()
        model.destroy()
    }

    fun getView() = view

    fun getModel() = model

    fun getCallbackManager() = callbackManager

}

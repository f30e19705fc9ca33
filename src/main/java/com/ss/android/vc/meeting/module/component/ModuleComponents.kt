package com.ss.android.vc.meeting.module.component

import com.ss.android.vc.meeting.module.mvptemp.MeetingService
import com.ss.android.vc.mvpBase.IControl
import com.ss.android.vc.mvpBase.IControlListener
import com.ss.android.vc.mvpBase.IPresenter
import com.ss.android.vc.mvpBase.ViewEvent

/** What a module asks of the meeting screen that hosts it. */
interface IModuleDelegate

/** A module presenter's side that other parts of the meeting screen call. */
interface IModulePresenterListener

/** The meeting-wide control a module presenter may consult besides its own. */
open class BaseSummaryControl

/**
 * The control of one in-meeting module, made for the meeting's service. Its presenter listens to
 * it from create until destroy; the control tells the listener of what it learns.
 */
abstract class BaseModuleControl<L : IControlListener, D : IModuleDelegate>(val meetingService: MeetingService) : IControl {
    abstract val TAG: String
    private var controlListener: L? = null

    fun setControlListener(listener: L?) {
        controlListener = listener
    }

    fun _getControlListener(): L? = controlListener

    /** Called once the presenter listens. */
    abstract fun onPresenterCreate()
}

/**
 * Joins a module's control C to its view control V. The presenter must implement C's listener:
 * create makes it listen, destroy lets both go.
 */
abstract class BaseModulePresenter<C : BaseModuleControl<*, *>, V, S>(control: C?, viewControl: V?) : IPresenter {
    abstract val TAG: String

    var control: C? = control
        private set
    var viewControl: V? = viewControl
        private set

    abstract fun dispatchViewEvent(event: ViewEvent?)

    @Suppress("UNCHECKED_CAST")
    fun create() {
        val module = control as? BaseModuleControl<IControlListener, *> ?: return
        module.setControlListener(this as IControlListener)
        module.onPresenterCreate()
    }

    @Suppress("UNCHECKED_CAST")
    fun destroy() {
        (control as? BaseModuleControl<IControlListener, *>)?.setControlListener(null)
        control = null
        viewControl = null
    }
}

/**
 * A meeting-screen component's presenter: its control C (always there), its view control V and its
 * router R, the screen's side for the meeting's state and navigation (either may be missing).
 * create makes the presenter listen to its control; destroy stops it.
 */
abstract class ComponentPresenter<C : BaseModuleControl<*, *>, V, R>(val control: C, val viewControl: V?, val router: R?) : IPresenter {
    val meetingService: MeetingService
        get() = control.meetingService

    abstract fun dispatchViewEvent(ev: ViewEvent)

    @Suppress("UNCHECKED_CAST")
    fun create() {
        (control as BaseModuleControl<IControlListener, *>).setControlListener(this as IControlListener)
        control.onPresenterCreate()
    }

    @Suppress("UNCHECKED_CAST")
    fun destroy() {
        (control as BaseModuleControl<IControlListener, *>).setControlListener(null)
    }
}

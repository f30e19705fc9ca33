package com.ss.android.vc.mvpBase

/** The model side of a meeting module: the module's state and its calls to the meeting. */
interface IControl

/** Hears a control's changes; a module's presenter implements its control's listener. */
interface IControlListener

/** Joins a module's control to its view control. */
interface IPresenter

/** Something the user did in a module's view, handed to its presenter. */
open class ViewEvent

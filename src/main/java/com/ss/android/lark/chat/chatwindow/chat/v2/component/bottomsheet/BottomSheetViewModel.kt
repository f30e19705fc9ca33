package com.ss.android.lark.chat.chatwindow.chat.v2.component.bottomsheet

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/**
 * The bottom sheet's state, shared by its container and content: 0 hidden, 1 shown as a sheet,
 * 2 expanded to a full page.
 */
class BottomSheetViewModel : ViewModel() {
    abstract class BottomSheetEvent {
        /** Asks the container to expand the sheet to a full page. */
        class ExpandEvent private constructor() : BottomSheetEvent() {
            companion object {
                private val INSTANCE = ExpandEvent()

                @JvmStatic
                fun getInstance(): ExpandEvent = INSTANCE
            }
        }
    }

    /** The screen orientation the sheet is laid out for. */
    val orientation = MutableLiveData<Int>()

    private val _state = MutableLiveData<Int>()
    val state: LiveData<Int> = _state

    private val _event = MutableLiveData<BottomSheetEvent>()
    val event: LiveData<BottomSheetEvent> = _event

    private val _expandAnimStatus = MutableLiveData<Float>()

    /** How far the expansion has run, from 0 (a sheet) to 1 (a full page). */
    val expandAnimStatus: LiveData<Float> = _expandAnimStatus

    fun updateState(state: Int) {
        _state.value = state
    }

    fun updateExpandAnimStatus(progress: Float) {
        _expandAnimStatus.value = progress
    }
}

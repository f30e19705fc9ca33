package com.ss.android.lark.calendar.impl.features.messagecard.general.schedule.roundrobin.changehost

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.bytedance.lark.pb.basic.v1.Command
import com.bytedance.lark.pb.calendar.v1.RoundRobinAppointment
import com.norriren.arch.jack.Async
import com.norriren.arch.jack.Fail
import com.norriren.arch.jack.Loading
import com.norriren.arch.jack.Success
import com.norriren.arch.jack.Uninitialized
import com.ss.android.lark.sdk.SdkSender
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

/** What the page was opened for; a missing string is "" and a missing time 0. */
data class ChangeHostParams(
    val appointmentId: String,
    val email: String,
    val scheduleId: String,
    val startTime: Long,
    val endTime: Long,
    val timeZone: String,
    val message: String,
    val creatorId: String,
    val curHostId: String,
    val chatId: String
)

/**
 * The people who may host a round-robin appointment, as the client core keeps them, with the
 * chosen one marked; confirm makes the chosen one the host.
 */
class ChangeHostViewModel(private val params: ChangeHostParams) : ViewModel() {
    data class HostItem(val id: String, val name: String, val selected: Boolean)

    private val state = MutableStateFlow<Async<List<HostItem>>>(Uninitialized)
    val viewState: StateFlow<Async<List<HostItem>>> = state
    val saveSuccessFlow = MutableSharedFlow<Boolean>(extraBufferCapacity = 1)
    val saveFailFlow = MutableSharedFlow<String>(extraBufferCapacity = 1)
    val showRequestLoadingFlow = MutableSharedFlow<Unit>(extraBufferCapacity = 1)
    private var selectedId = params.curHostId

    fun fetchData() {
        state.value = Loading
        viewModelScope.launch(Dispatchers.IO) {
            val response = SdkSender.sendRequest(Command.GET_ROUND_ROBIN_APPOINTMENT,
                RoundRobinAppointment.Builder().appointment_id(params.appointmentId)) { RoundRobinAppointment.ADAPTER.decode(it) }
            val appointment = response.data?.takeIf { it.appointment_id == params.appointmentId }
            state.value = if (appointment == null) Fail(response.error ?: IllegalStateException("no appointment ${params.appointmentId}"))
            else Success(appointment.candidates.map { HostItem(it.id.orEmpty(), it.name.orEmpty(), it.id == selectedId) })
        }
    }

    fun onClickHost(position: Int, id: String) {
        selectedId = id
        val current = state.value as? Success ?: return
        state.value = Success(current().map { it.copy(selected = it.id == id) })
    }

    fun onClickConfirm() {
        if (selectedId == params.curHostId) {
            saveSuccessFlow.tryEmit(true)
            return
        }
        showRequestLoadingFlow.tryEmit(Unit)
        viewModelScope.launch(Dispatchers.IO) {
            val response = SdkSender.sendRequest(Command.UPDATE_ROUND_ROBIN_APPOINTMENT,
                RoundRobinAppointment.Builder().appointment_id(params.appointmentId).host_id(selectedId)) { true }
            if (response.error != null) saveFailFlow.tryEmit(response.error.getDisplayMsg("")) else saveSuccessFlow.tryEmit(true)
        }
    }

    companion object {
        fun createFactory(params: ChangeHostParams) = object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T = ChangeHostViewModel(params) as T
        }
    }
}

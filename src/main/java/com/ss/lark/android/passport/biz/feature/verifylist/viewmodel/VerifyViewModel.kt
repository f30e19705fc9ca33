package com.ss.lark.android.passport.biz.feature.verifylist.viewmodel

import androidx.lifecycle.ViewModel
import com.ss.android.lark.passport.signinsdk_api.base.BaseStepData
import com.ss.lark.android.passport.biz.feature.verifylist.VerifyListTracker
import com.ss.lark.android.passport.biz.feature.verifylist.entity.AuthMethod
import com.ss.lark.android.passport.biz.feature.verifylist.repository.VerifyListRepository
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * The verify list's state (the methods the switch dialog lists) and its events (show the dialog,
 * open a method's page, a verification's result), driven by the page's actions.
 */
class VerifyViewModel(private val common: CommonViewModel) : ViewModel() {
    class AuthListInfo(val title: String?, val authMethodList: List<AuthMethod>)

    sealed class VerifyViewState {
        class AuthListViewState(val listInfo: AuthListInfo) : VerifyViewState() {
            override fun toString() = "AuthListViewState(${listInfo.title}, ${listInfo.authMethodList})"
        }
    }

    sealed class VerifyViewEvent {
        object ShowSwitchDialogEvent : VerifyViewEvent()
        class NavigateEvent(val destinationId: Int) : VerifyViewEvent()
        class VerifyResultEvent(val next: BaseStepData?, val error: String?) : VerifyViewEvent()
    }

    sealed class VerifyAction {
        object ShowSwitchDialogAction : VerifyAction()
        class SelectAuthMethodAction(val authMethod: AuthMethod) : VerifyAction()
        class SubmitAction(val code: String) : VerifyAction()
    }

    val viewState = MutableStateFlow<VerifyViewState?>(null)
    val eventState = MutableSharedFlow<VerifyViewEvent>(extraBufferCapacity = 8)

    private val repo: VerifyListRepository
        get() = common.repo.value as VerifyListRepository

    fun init() {
        publishList()
        VerifyListTracker.reportVerifyListView(repo.getVerifyTypeName(), repo.getFlowType(), repo.isSwitchButtonEnable())
    }

    fun reduce(action: VerifyAction) {
        when (action) {
            is VerifyAction.ShowSwitchDialogAction -> eventState.tryEmit(VerifyViewEvent.ShowSwitchDialogEvent)
            is VerifyAction.SelectAuthMethodAction -> {
                repo.setCurrentVerifyType(action.authMethod.type)
                publishList()
                eventState.tryEmit(VerifyViewEvent.NavigateEvent(repo.getDestinationId(action.authMethod.type)))
            }
            is VerifyAction.SubmitAction -> repo.verify(action.code) { next, error ->
                VerifyListTracker.reportVerifyListClick(repo.getVerifyTypeName(), repo.getFlowType(), error == null, repo.isSwitchButtonEnable())
                eventState.tryEmit(VerifyViewEvent.VerifyResultEvent(next, error))
            }
        }
    }

    /** The switch dialog lists the methods other than the one in use. */
    private fun publishList() {
        val others = repo.methods.filter { it.type != repo.getCurrentVerifyType() }
        viewState.value = VerifyViewState.AuthListViewState(AuthListInfo(repo.stepInfo.title, others))
    }
}

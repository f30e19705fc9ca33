/*
 * Defines the closed set of actions that detail-screen code can pass around as plain values, each
 * one a singleton object nested directly under one sealed parent. None of the objects has
 * constructor parameters or properties, so an action only says which case occurred. Any text,
 * path, id or result that goes with it must travel by some other route. Code that branches on
 * these values can use an exhaustive when with no else branch.
 */
package com.ss.android.lark.todo.impl.features.detail.viewmodel

/**
 * Because the class is sealed, subclasses can only be declared where the language allows, which is
 * the same module and package in current Kotlin. Adding an object here makes every exhaustive when
 * over DetailViewAction stop compiling until it handles the new case.
 */
sealed class DetailViewAction {
    /**
     * Each object has exactly one instance, so matching with is and matching with == give the same
     * answer. Two sends of RequestDetail are equal, so a consumer that drops repeated equal values
     * would see them as one.
     */
    object RequestDetail : DetailViewAction()

    /**
     * The blank lines that split the objects into groups have no effect. Unlike enum entries,
     * these objects have no ordinal and no order that code can query.
     */
    object UpdateTitle : DetailViewAction()
    object UpdateDescription : DetailViewAction()
    object UpdateDueTime : DetailViewAction()
    object UpdateSubtasks : DetailViewAction()
    /**
     * Complete and CancelComplete are separate sibling objects, not one action with a flag. A
     * handler has to list both cases, and is Complete never matches CancelComplete.
     */
    object Complete : DetailViewAction()
    object CancelComplete : DetailViewAction()
    object ReportRead : DetailViewAction()
    object CancelReportRead : DetailViewAction()
    object UpdateMembers : DetailViewAction()
    object AddMember : DetailViewAction()
    object RemoveMember : DetailViewAction()
    object UpdateFollowers : DetailViewAction()
    object AddFollower : DetailViewAction()
    object RemoveFollower : DetailViewAction()
    object UpdateTaskDueTime : DetailViewAction()
    object UpdateCompletedTime : DetailViewAction()
    object UpdateSection : DetailViewAction()
    object PlayTaskExpireScene : DetailViewAction()
    object PlayTaskCompleteScene : DetailViewAction()

    /**
     * Update objects such as UpdateCustomFields carry no new value. The value to apply has to come
     * from somewhere other than the action itself.
     */
    object UpdateCustomFields : DetailViewAction()
    object DeleteFinished : DetailViewAction()
    object CompleteAndDelete : DetailViewAction()
    object SyncOwnerAiSummary : DetailViewAction()
    object SyncOwnerInfo : DetailViewAction()
    object SyncFollowState : DetailViewAction()
    object SyncNotifyState : DetailViewAction()
    object TriggerParagraph : DetailViewAction()
    object TriggerListSection : DetailViewAction()
    object UpdateRichText : DetailViewAction()
    object UpdateCheckOut : DetailViewAction()
    object OpenDescription : DetailViewAction()
    object CloseDescription : DetailViewAction()
    object SetCurrentCheckOut : DetailViewAction()
    object SetAttachments : DetailViewAction()

    object AddToList : DetailViewAction()
    object RemoveFromList : DetailViewAction()
    object ChangeListSection : DetailViewAction()
    object ReportListsRead : DetailViewAction()
    object CancelReportListsRead : DetailViewAction()

    object SyncCommentPanelOpened : DetailViewAction()
    object TrackMailShare : DetailViewAction()
    object SyncInAppShareState : DetailViewAction()
    object FetchShareLink : DetailViewAction()
    object DeleteSubtask : DetailViewAction()
    object FetchMatrixSections : DetailViewAction()

    object RefreshOwnedTab : DetailViewAction()

    /**
     * Reset and Clear objects hold no state to reset to. Whatever gets reset is decided by the
     * code that receives them.
     */
    object ResetDetailState : DetailViewAction()
    object ResetLoading : DetailViewAction()
    object LoadFromHomeCache : DetailViewAction()

    object SetDetail : DetailViewAction()
    object UpdateCachedDetail : DetailViewAction()
    object Reload : DetailViewAction()
    object RefreshEditPermission : DetailViewAction()

    object RefreshAssignedTabOrder : DetailViewAction()

    object AcceptResult : DetailViewAction()

    object RejectResult : DetailViewAction()

    object RefreshTabAfterMemberRemoved : DetailViewAction()

    object UpdateNetworkState : DetailViewAction()

    object FinishPage : DetailViewAction()

    object SetIsLark : DetailViewAction()

    object BackToHome : DetailViewAction()
    object DelayedModify : DetailViewAction()
    object TriggerEditRouter : DetailViewAction()

    object TriggerGuide : DetailViewAction()
    object TriggerModifyParam : DetailViewAction()
    object CloseEditMode : DetailViewAction()
    object OpenEditPage : DetailViewAction()

    object ClearModifyParam : DetailViewAction()
    object ClearThumbnailUrl : DetailViewAction()
    object ClearModifySuccess : DetailViewAction()
    object ClearRichTextStatus : DetailViewAction()
    object ClearDeleteResult : DetailViewAction()
    object ClearAddMemberFailure : DetailViewAction()
    object ClearLifecycle : DetailViewAction()

    object AddOwnerClick : DetailViewAction()
    object AddFollowerClick : DetailViewAction()

    object SubmitDetail : DetailViewAction()

    object CheckIn : DetailViewAction()
    /**
     * ImagePathCallback has no path property. Any image path tied to this action has to be
     * supplied separately.
     */
    object ImagePathCallback : DetailViewAction()

    object SetCheckInEditing : DetailViewAction()

    object LifetimeGuide : DetailViewAction()

    object ResetLifetimeGuideFlag : DetailViewAction()

    object Share : DetailViewAction()

    object CreateTask : DetailViewAction()

    object AfterCreateTask : DetailViewAction()
    object TriggerAnimation : DetailViewAction()
    object ClearCreateSuccessTip : DetailViewAction()

    object InAppShare : DetailViewAction()

    object CheckAppPushStatus : DetailViewAction()
    object AppPushStatusResult : DetailViewAction()

    object RemoveCentralizedInstances : DetailViewAction()

    object SetNeedRefresh : DetailViewAction()

    object QuitSection : DetailViewAction()
    object DissolveSection : DetailViewAction()
    object CompleteSection : DetailViewAction()
    object UpdateSectionPinned : DetailViewAction()
    object TriggerMatrix : DetailViewAction()
    object TriggerRealtimePriority : DetailViewAction()
    object IdsCalendarShareClick : DetailViewAction()

    object AppShareEvent : DetailViewAction()

    object AppShareClick : DetailViewAction()

    object CalendarShareClick : DetailViewAction()
    object UpdateShareConfig : DetailViewAction()

    object CalendarMarkRead : DetailViewAction()

    object CalendarMarkUnread : DetailViewAction()

    object SyncFollowedTimeFields : DetailViewAction()

    object FollowTimeFields : DetailViewAction()
    object UnfollowTimeFields : DetailViewAction()

    object FollowerDeletable : DetailViewAction()

    object SyncSharePanel : DetailViewAction()

    object RenameCustomInstance : DetailViewAction()

    object UpdateCustomUrlContent : DetailViewAction()

    object UpdateLinkedTasks : DetailViewAction()

    object FetchCompactData : DetailViewAction()
    /**
     * Analytics and AnalyticsReport are unrelated siblings, so a branch on is Analytics does not
     * catch AnalyticsReport.
     */
    object Analytics : DetailViewAction()
    object AnalyticsReport : DetailViewAction()

    object SyncTaskState : DetailViewAction()
    object CloseDetail : DetailViewAction()

    /**
     * ResetTask through ToggleTask are ordinary object declarations, not data objects. Their
     * default toString gives the class name followed by a hash, not just the bare name.
     */
    object ResetTask : DetailViewAction()
    object SaveTask : DetailViewAction()
    object ViewTask : DetailViewAction()
    object UpdateTask : DetailViewAction()
    object RefreshTask : DetailViewAction()
    object WatchTask : DetailViewAction()
    object ToggleTask : DetailViewAction()

    object ApplyTemplate : DetailViewAction()
    object OpenInstance : DetailViewAction()
    object CloseInstance : DetailViewAction()
    object RemoveInstance : DetailViewAction()
    object DeleteInstance : DetailViewAction()
    object OperationResult : DetailViewAction()
    object OpenTask : DetailViewAction()

    object UpdateDetail : DetailViewAction()
    object UpdateStatus : DetailViewAction()
    object MarkDirty : DetailViewAction()
    /**
     * InitDetail sits apart from RequestDetail, and nothing in this type links them or orders
     * them. Any required order between them is set by the code that sends them.
     */
    object InitDetail : DetailViewAction()
    object ArchiveTask : DetailViewAction()
    object AutoRead : DetailViewAction()
    object RestoreTask : DetailViewAction()
    object DismissDialog : DetailViewAction()
    object DismissBanner : DetailViewAction()
    /**
     * The sealed hierarchy ends here. A new action added inside these braces becomes part of the
     * closed set, and exhaustive handlers must then cover it too.
     */
    object DismissOverlay : DetailViewAction()
}

/*
 * Team-use page model whose create and destroy hooks do nothing.
 */
package com.ss.android.lark.ug.onboarding.tour.page.teamuse

class TeamUseModelImpl : TeamUseContract.TeamUseModel {
    override fun create() {
    }

    override fun destroy() {
    }
}

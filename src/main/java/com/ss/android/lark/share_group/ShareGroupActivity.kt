package com.ss.android.lark.share_group

import android.os.Bundle
import android.widget.FrameLayout
import com.ss.android.lark.base.fragment.BaseFragmentActivity
import com.ss.android.lark.chatsetting.impl.group.share.GroupShareFragment
import com.ss.android.lark.kacrc.R

/** Hosts a group's share page, given the group under "extra_key_chat". */
class ShareGroupActivity : BaseFragmentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(FrameLayout(this).apply { id = R.id.share_group_container })
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .add(R.id.share_group_container, GroupShareFragment.newInstance(intent.extras ?: Bundle()))
                .commitNow()
        }
    }
}

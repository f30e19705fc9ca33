package com.bytedance.ee.bear.list.component

import com.bytedance.ee.bear.contract.NetService

/** What a list component is given by its host: the docs API client of the user it shows. */
interface UserComponentAbility {
    fun netService(): NetService
}

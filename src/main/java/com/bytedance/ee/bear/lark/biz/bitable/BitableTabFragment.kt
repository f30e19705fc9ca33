package com.bytedance.ee.bear.lark.biz.bitable

/** The base home of the new workbench: the same page, reported under the workbench's key. */
class BitableTabFragment : BitableHomeFragment()

package com.ss.android.lark.abtest.api.experiment

/** Names an experiment: the key its value is delivered under, its name, owner and purpose. */
class LarkExperimentInfo(val key: String, val name: String, val owner: String, val description: String)

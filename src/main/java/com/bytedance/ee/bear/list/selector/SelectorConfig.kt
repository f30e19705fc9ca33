package com.bytedance.ee.bear.list.selector

import android.os.Parcel
import android.os.Parcelable
import java.lang.ref.WeakReference

/** Where a selector may pick from; filter is the recent-operation filter the docs API takes. */
enum class SelectorScope(val filter: String) {
    ALL("all"),
    SPACE_ONLY("space"),
    WIKI_ONLY("wiki")
}

/** What the picked location is for; action is the recent-operation action the docs API takes. */
enum class SelectorType(val action: String) {
    MOVE_TO("move"),
    WIKI_MOVE_TO("move"),
    CREATE_IN("create")
}

/**
 * A selector's setup: its scope, its purpose, and the token of the object that goes to the picked
 * location (target). While a selector runs, its creator keeps the config it was started with, so
 * that pages made from a parcel inside the same process share that one config.
 */
class SelectorConfig(
    val scope: SelectorScope = SelectorScope.ALL,
    val type: SelectorType = SelectorType.MOVE_TO,
    val target: String? = null
) : Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(scope.name)
        dest.writeString(type.name)
        dest.writeString(target)
    }

    override fun describeContents(): Int = 0

    override fun toString(): String = "SelectorConfig(scope=$scope, type=$type, target=$target)"

    class Creator : Parcelable.Creator<SelectorConfig> {
        private var running: WeakReference<SelectorConfig>? = null

        /** Keeps config as the running selector's (null forgets it). */
        fun setWeakReference(config: SelectorConfig?) {
            running = config?.let { WeakReference(it) }
        }

        override fun createFromParcel(source: Parcel): SelectorConfig {
            val read = SelectorConfig(SelectorScope.valueOf(source.readString()!!), SelectorType.valueOf(source.readString()!!), source.readString())
            val kept = running?.get()
            return if (kept != null && kept.scope == read.scope && kept.type == read.type && kept.target == read.target) kept else read
        }

        override fun newArray(size: Int): Array<SelectorConfig?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR = Creator()
    }
}

package com.ss.android.lark.team.common.adapter

import android.annotation.SuppressLint
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import kotlin.reflect.KClass

/** Makes and binds the rows of one item class. */
interface ItemDelegate<T : Any> {
    fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder

    fun onBindViewHolder(holder: RecyclerView.ViewHolder, item: T)

    /** The row's id when the list has stable ids. */
    fun getItemId(item: T): Long = RecyclerView.NO_ID
}

/** A list whose rows are made by the delegate registered for each item's class. */
class DelegateListAdapter private constructor(
    private val classes: List<KClass<*>>,
    private val delegates: List<ItemDelegate<Any>>
) : ListAdapter<Any, RecyclerView.ViewHolder>(DIFF) {

    override fun getItemViewType(position: Int): Int {
        val item = getItem(position)
        val type = classes.indexOfFirst { it.isInstance(item) }
        check(type >= 0) { "no delegate for ${item::class}" }
        return type
    }

    override fun getItemId(position: Int): Long = delegates[getItemViewType(position)].getItemId(getItem(position))

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = delegates[viewType].onCreateViewHolder(parent)

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) =
        delegates[holder.itemViewType].onBindViewHolder(holder, getItem(position))

    class DelegateListAdapterBuilder {
        private val classes = mutableListOf<KClass<*>>()
        private val delegates = mutableListOf<ItemDelegate<Any>>()

        @Suppress("UNCHECKED_CAST")
        fun <T : Any> add(type: KClass<T>, delegate: ItemDelegate<T>): DelegateListAdapterBuilder {
            classes.add(type)
            delegates.add(delegate as ItemDelegate<Any>)
            return this
        }

        fun <T : Any> addDelegate(type: KClass<T>, delegate: ItemDelegate<T>) = add(type, delegate)

        fun build() = DelegateListAdapter(classes, delegates)
    }

    class Builder {
        private val builder = DelegateListAdapterBuilder()

        fun <T : Any> register(type: KClass<T>, delegate: ItemDelegate<T>): Builder {
            builder.add(type, delegate)
            return this
        }

        fun build() = builder.build()
    }

    companion object {
        private val DIFF = object : DiffUtil.ItemCallback<Any>() {
            override fun areItemsTheSame(oldItem: Any, newItem: Any) = oldItem == newItem

            @SuppressLint("DiffUtilEquals")
            override fun areContentsTheSame(oldItem: Any, newItem: Any) = oldItem == newItem
        }
    }
}

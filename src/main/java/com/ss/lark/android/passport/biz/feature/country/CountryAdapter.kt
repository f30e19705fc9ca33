package com.ss.lark.android.passport.biz.feature.country

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ss.android.lark.kacrc.R
import com.ss.android.lark.passport.signinsdk_api.country.CountryBean

/** The picker's rows, one a country: its name and calling code; a tap selects it in the page's CountrySelectModel. */
class CountryAdapter : RecyclerView.Adapter<CountryAdapter.Holder>() {
    private val countries = mutableListOf<CountryBean>()

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val name: TextView = view.findViewById(R.id.country_name)
        val code: TextView = view.findViewById(R.id.country_code)
    }

    fun clear() = countries.clear()

    fun addAll(list: List<CountryBean>) {
        countries.addAll(list)
    }

    override fun getItemCount() = countries.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.passport_country_item, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val country = countries[position]
        holder.name.text = country.name
        holder.code.text = country.code
        holder.itemView.setOnClickListener { CountrySelectModel.of(it.context).select(country) }
    }
}

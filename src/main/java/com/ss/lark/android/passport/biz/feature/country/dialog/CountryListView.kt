/*
 * Shows a list of countries in a vertical RecyclerView inside a picker content view, feeding a
 * CountryAdapter. setupViews must run first to attach the layout manager and adapter, and
 * showCountries then replaces whatever the adapter holds.
 */
package com.ss.lark.android.passport.biz.feature.country.dialog

import android.content.Context
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ss.android.lark.kacrc.R
import com.ss.android.lark.passport.signinsdk_api.country.CountryBean
import com.ss.lark.android.passport.biz.feature.country.CountryAdapter
import com.ss.lark.android.passport.biz.feature.country.CountryPickerContent
import com.ss.lark.android.passport.biz.feature.country.CountrySelectModel

class CountryListView(
        mContext: Context,
        mDependency: CountryPickerContent.CountryPickerDependency,
        mContentView: ViewGroup
) : CountryPickerContent(mContext, mDependency, mContentView) {

    private val recyclerView: RecyclerView = mContentView.findViewById(R.id.rv_country)

    private val adapter = CountryAdapter()

    override fun onCountrySelected(info: CountrySelectModel.CountryInfo) {

    }

    /**
     * Rebuilds the list from scratch: a null list leaves the adapter empty rather than keeping the
     * previous entries.
     */
    override fun showCountries(countries: List<CountryBean>?) {
        adapter.clear()
        countries?.let {
            adapter.addAll(countries)
        }
        // A full refresh is needed here because the whole backing list is replaced at once.
        adapter.notifyDataSetChanged()
    }

    override fun onDismiss() {

    }

    override fun setupViews() {
        recyclerView.layoutManager = LinearLayoutManager(mContext)
        recyclerView.adapter = adapter
        // Loads the base class's countries without clearing, so a later showCountries call
        // discards these and shows its own list instead.
        adapter.addAll(countries)
    }
}

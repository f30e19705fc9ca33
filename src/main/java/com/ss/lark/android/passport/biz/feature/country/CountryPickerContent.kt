package com.ss.lark.android.passport.biz.feature.country

import android.content.Context
import android.view.ViewGroup
import androidx.lifecycle.Observer
import com.ss.android.lark.passport.signinsdk_api.country.CountryBean

/**
 * The content of a country picker over its view: the dependency gives the countries and hears the
 * one picked (a tap on a row selects it in the page's CountrySelectModel). A subclass lays out the
 * list; close() ends the picker.
 */
abstract class CountryPickerContent(
    protected val mContext: Context,
    protected val mDependency: CountryPickerDependency,
    protected val mContentView: ViewGroup
) {
    interface CountryPickerDependency {
        /** The countries to choose from, unless the picker is given its own list. */
        fun getCountries(): List<CountryBean>

        fun onCountrySelected(country: CountryBean)
    }

    /** Closes the picker's dialog once a country is picked. */
    var dismissAction: (() -> Unit)? = null

    protected val countries: List<CountryBean>
        get() = mDependency.getCountries()

    private val selectModel = CountrySelectModel.of(mContext)
    private val observer = Observer<CountrySelectModel.CountryInfo?> { info ->
        if (info != null) {
            mDependency.onCountrySelected(info.country)
            onCountrySelected(info)
            dismissAction?.invoke()
        }
    }

    init {
        // A pick of an earlier picker on the page is not this one's.
        selectModel.selected.value = null
        selectModel.selected.observeForever(observer)
    }

    /** Stops hearing picks; called when the picker's dialog closes. */
    fun close() {
        selectModel.selected.removeObserver(observer)
        onDismiss()
    }

    abstract fun onCountrySelected(info: CountrySelectModel.CountryInfo)

    abstract fun showCountries(countries: List<CountryBean>?)

    abstract fun onDismiss()

    abstract fun setupViews()
}

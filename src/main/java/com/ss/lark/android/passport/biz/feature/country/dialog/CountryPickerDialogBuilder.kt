package com.ss.lark.android.passport.biz.feature.country.dialog

import android.content.Context

import com.norriren.component.universe_design.dialog.UDBaseDialogBuilder
import com.ss.android.lark.passport.signinsdk_api.country.CountryBean
import com.ss.lark.android.passport.biz.feature.country.CountryPickerContent

/**
 * Builder for the country picker dialog. Setters return this so calls can chain, and fields stay
 * public for Java callers.
 */
class CountryPickerDialogBuilder(context: Context) : UDBaseDialogBuilder<CountryPickerDialogBuilder>(context) {

    @JvmField
    var dependency: CountryPickerContent.CountryPickerDependency? = null

    @JvmField
    var countries: List<CountryBean>? = null

    fun setDependency(dependency: CountryPickerContent.CountryPickerDependency): CountryPickerDialogBuilder {
        this.dependency = dependency
        return this
    }

    /**
     * Accepts null, so callers may leave the list unset.
     */
    fun setCountries(countries: List<CountryBean>?): CountryPickerDialogBuilder {
        this.countries = countries
        return this
    }
}

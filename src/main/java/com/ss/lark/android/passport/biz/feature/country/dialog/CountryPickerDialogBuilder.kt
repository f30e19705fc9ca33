/*
 * Builds the country picker dialog. The dependency and an optional country list are set through
 * chained setters, and build() puts a CountryListView in as the dialog's content. The content is
 * created lazily when the dialog asks for its view, and the dismiss listener closes it.
 * setDependency must be called before build().
 */
package com.ss.lark.android.passport.biz.feature.country.dialog

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.norriren.component.universe_design.dialog.UDBaseDialogBuilder
import com.norriren.component.universe_design.dialog.UDDialog
import com.norriren.component.universe_design.dialog.UDDialogController
import com.ss.android.lark.kacrc.R
import com.ss.android.lark.passport.signinsdk_api.country.CountryBean
import com.ss.lark.android.passport.biz.feature.country.CountryPickerContent

class CountryPickerDialogBuilder(context: Context) : UDBaseDialogBuilder<CountryPickerDialogBuilder>(context) {

    @JvmField
    var dependency: CountryPickerContent.CountryPickerDependency? = null

    @JvmField
    var countries: List<CountryBean>? = null

    fun setDependency(dependency: CountryPickerContent.CountryPickerDependency): CountryPickerDialogBuilder {
        this.dependency = dependency
        return this
    }

    fun setCountries(countries: List<CountryBean>?): CountryPickerDialogBuilder {
        this.countries = countries
        return this
    }

    /** The picker: the dependency's countries, or the ones set here; a pick closes it. */
    override fun build(): UDDialog {
        // Fails fast at build time, so a missing dependency shows up here rather than when the
        // dialog first creates its view.
        val pickerDependency = dependency ?: throw IllegalStateException("the country picker has no dependency")
        // Holds the content created later inside the controller, so the dismiss listener can reach
        // it; it stays null until the dialog has asked for its content view.
        var content: CountryListView? = null
        controller(object : UDDialogController() {
            override fun onCreateContentView(context: Context, dialog: UDDialog): View {
                val view = LayoutInflater.from(context).inflate(R.layout.passport_country_picker, null) as ViewGroup
                content = CountryListView(context, pickerDependency, view).apply {
                    setupViews()
                    // Called after setupViews, so a non-null list set on the builder replaces the
                    // base list; a null list keeps what setupViews loaded.
                    countries?.let { showCountries(it) }
                    // Gives the content a callback that dismisses this dialog, which in turn
                    // triggers the dismiss listener below.
                    dismissAction = { dialog.dismiss() }
                }
                return view
            }
        })
        // The safe call skips close when the dialog was dismissed before its content view was ever
        // created.
        onDismissListener { content?.close() }
        return super.build()
    }
}

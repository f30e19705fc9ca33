package com.ss.lark.android.passport.biz.feature.country

import android.content.Context
import android.content.ContextWrapper
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import com.ss.android.lark.passport.signinsdk_api.country.CountryBean

/** The country picked in a page's country picker; the picker's rows and its content share it. */
class CountrySelectModel : ViewModel() {
    class CountryInfo(val country: CountryBean)

    val selected = MutableLiveData<CountryInfo?>()

    fun select(country: CountryBean) {
        selected.value = CountryInfo(country)
    }

    companion object {
        /** The model of the page that the context (a dialog's or a row's) belongs to. */
        @JvmStatic
        fun of(context: Context): CountrySelectModel {
            var owner: Context? = context
            while (owner !is ViewModelStoreOwner && owner is ContextWrapper) owner = owner.baseContext
            return ViewModelProvider(owner as ViewModelStoreOwner).get(CountrySelectModel::class.java)
        }
    }
}

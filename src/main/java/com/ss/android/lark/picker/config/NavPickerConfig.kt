package com.ss.android.lark.picker.config

/** A NavPicker's whole setup: its title bar, its searchers and its address book. */
class NavPickerConfig {
    val navigation = NavigationConfig()
    val searcher = SearcherConfig()
    val addressBook = AddressBookConfig()

    fun navigation(init: (NavigationConfig) -> Unit) = init(navigation)

    fun searcher(init: (SearcherConfig) -> Unit) = init(searcher)

    fun addressBook(init: (AddressBookConfig) -> Unit) = init(addressBook)
}

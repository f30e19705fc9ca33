/*
 * Configures an address-book picker section by switching on two entries, given as numeric codes,
 * and turning off department selection.
 */
package com.bytedance.ee.bear.bitable.newform.notification

import com.ss.android.lark.picker.config.AddressBookConfig

object AddressBookConfigInitializer : (AddressBookConfig) -> Unit {
    override fun invoke(addressBook: AddressBookConfig) {
        addressBook.changeEntryVisibility(64, true)
        addressBook.changeEntryVisibility(2048, true)
        addressBook.setDepartmentSelectable(false)
    }
}

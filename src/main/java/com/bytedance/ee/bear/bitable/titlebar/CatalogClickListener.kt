/*
 * Reports any tap to the header view model's delegate as a "catalog" item click with an empty
 * argument, when a delegate is set.
 */
package com.bytedance.ee.bear.bitable.titlebar

import android.view.View

import com.bytedance.ee.bear.document.customheader.CustomHeaderViewModel

internal class CatalogClickListener(private val viewModel: CustomHeaderViewModel) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        viewModel.delegate?.onItemClick("catalog", "")
    }
}

/*
 * Shows the hand-input picker and returns what the user entered. onCreateView inflates the layout
 * into rootView. onActivityCreated then builds the presenter from the arguments and a view
 * wrapping rootView and viewListener, so it depends on that order. Cancel finishes with no result.
 * Confirm returns the typed text and the listed entries as one string list.
 */
package com.ss.android.lark.search.impl.func.pick.input

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.ss.android.lark.base.fragment.BaseFragment
import com.ss.android.lark.kacrc.R
import com.ss.android.lark.search.impl.func.pick.input.mvp.UserInputArguments
import com.ss.android.lark.search.impl.func.pick.input.mvp.UserInputPresenter
import com.ss.android.lark.search.impl.func.pick.input.mvp.UserInputView

class UserInputPickerFragment : BaseFragment() {

    private var presenter: UserInputPresenter? = null

    private var rootView: View? = null

    private val viewMap = mutableMapOf<Int, View>()

    private fun initPresenter() {
        // requireArguments throws if no arguments were set; the hosting activity sets them from
        // its intent extras.
        val arguments = UserInputArguments(requireArguments())
        // rootView must already be inflated here, which holds because onCreateView runs before
        // onActivityCreated.
        val view = UserInputView(rootView, mContext, viewListener)
        presenter = UserInputPresenter(arguments, view)
        presenter!!.create() // Presenter 初始化
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initPresenter()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        rootView = inflater.inflate(R.layout.activity_pick_user_input, container, false)
        return rootView
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewMap()
    }

    fun clearViewMap() {
        viewMap.clear()
    }

    /**
     * The typed text goes first and only when it is non-empty. For example, "a" with ["b","c"]
     * gives ["a","b","c"], and "" with ["b","c"] gives ["b","c"].
     */
    fun finishWithResult(confirmText: String, articles: List<String>) {
        val intent = Intent()
        val resultArticles = ArrayList<String>()
        if (confirmText.isNotEmpty()) {
            resultArticles.add(confirmText)
        }
        resultArticles.addAll(articles)

        // This is the same key createIntent uses for the input list, so callers read the result
        // where they wrote the input.
        intent.putExtra("open_search/picker/user_input", ArrayList(resultArticles))
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    /**
     * This property is initialized when the fragment is constructed, so it is already set by the
     * time initPresenter passes it to the view.
     */
    private val viewListener = object : UserInputView.ViewListener {
        override fun onCancel() {
            finish()
        }

        override fun onConfirm(confirmText: String, articles: List<String>) {
            finishWithResult(confirmText, articles)
        }
    }
}

package com.ss.android.lark.myai.tools

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.LinearLayout
import com.bytedance.lark.pb.basic.v1.Command
import com.norriren.framework.callback.Entity.ErrorResult
import com.norriren.framework.callback.IGetDataCallback
import com.norriren.framework.callback.UIGetDataCallback
import com.ss.android.lark.base.fragment.BaseFragment
import com.ss.android.lark.kacrc.R
import com.ss.android.lark.log.Log
import com.ss.android.lark.pb.myai.MyAITool
import com.ss.android.lark.pb.myai.PullMyAIToolsResponse
import com.ss.android.lark.sdk.SdkSender

/**
 * The assistant's tools to pick from, those already chosen checked; in single-select mode a
 * check replaces the choice. Done hands the chosen ids back; back leaves them as they were.
 */
class MyAIToolsSelectFragment : BaseFragment() {
    private val selected = LinkedHashSet<String>()
    private var single = false
    private var list: LinearLayout? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val intent = requireActivity().intent
        intent.getStringArrayListExtra(KEY_SELECTED)?.let { selected.addAll(it) }
        single = intent.getBooleanExtra("KEY_INTENT_IS_SELECTED", false)
        val view = inflater.inflate(R.layout.my_ai_tools_select_fragment, container, false)
        list = view.findViewById(R.id.my_ai_tools_list)
        view.findViewById<View>(R.id.my_ai_tools_done).setOnClickListener {
            requireActivity().setResult(Activity.RESULT_OK, Intent().putStringArrayListExtra(KEY_SELECTED, ArrayList(selected)))
            finish()
        }
        SdkSender.sendPassThroughRequest(Command.PULL_MY_AI_TOOLS, PullMyAIToolsResponse.Builder(),
            UIGetDataCallback(object : IGetDataCallback<List<MyAITool>> {
                override fun onSuccess(data: List<MyAITool>) = show(data)
                override fun onError(err: ErrorResult) = Log.e("MyAIToolsSelect", "pull tools failed: ${err.debugMsg}")
            })) { bytes -> PullMyAIToolsResponse.ADAPTER.decode(bytes).tools }
        return view
    }

    private fun show(tools: List<MyAITool>) {
        val list = list ?: return
        list.removeAllViews()
        for (tool in tools) {
            val box = CheckBox(list.context)
            box.text = tool.name
            box.isChecked = tool.id in selected
            box.setOnCheckedChangeListener { _, checked ->
                if (checked && single) selected.clear()
                if (checked) selected.add(tool.id) else selected.remove(tool.id)
                if (single) show(tools)
            }
            list.addView(box)
        }
    }

    /** Back closes without a result. */
    fun handleBackPressed() {
        requireActivity().setResult(Activity.RESULT_CANCELED)
        finish()
    }

    companion object {
        const val KEY_SELECTED = "INTENT_ARG_SELECTED_TOOLS"
    }
}

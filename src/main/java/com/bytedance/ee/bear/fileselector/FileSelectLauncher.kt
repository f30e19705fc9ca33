package com.bytedance.ee.bear.fileselector

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.bytedance.ee.android.file.picker.lib.v2.ui.FilePickerMainActivity
import com.bytedance.ee.bear.fileselector.api.FileSelectConfig

/** Opens the local file picker over a screen and hands the picked files to the config's callback. */
object FileSelectLauncher {
    @JvmStatic
    fun show(context: Context, fragmentManager: FragmentManager, config: FileSelectConfig, tag: String) {
        fragmentManager.findFragmentByTag(tag)?.let { fragmentManager.beginTransaction().remove(it).commitNowAllowingStateLoss() }
        fragmentManager.beginTransaction().add(FileSelectFragment(config), tag).commitNowAllowingStateLoss()
    }
}

/** A fragment without a view that runs one pick for its screen, then removes itself. */
class FileSelectFragment(private val config: FileSelectConfig? = null) : Fragment() {
    private val picker = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        val paths = result.data?.getStringArrayListExtra(FilePickerMainActivity.EXTRA_SELECTED_FILES)
        if (result.resultCode == Activity.RESULT_OK && paths != null) {
            config?.callback?.onFileSelected(paths, config.isAllowMultiple)
        }
        parentFragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (config == null) {
            parentFragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
        } else if (savedInstanceState == null) {
            picker.launch(Intent(requireContext(), FilePickerMainActivity::class.java))
        }
    }
}

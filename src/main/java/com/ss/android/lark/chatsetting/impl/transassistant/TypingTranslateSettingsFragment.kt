package com.ss.android.lark.chatsetting.impl.transassistant

import android.app.AlertDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.norriren.component.universe_design.udswitch.UDSwitch
import com.ss.android.lark.chat.entity.translate.LanguageInfo
import com.ss.android.lark.kacrc.R

/**
 * The typing-translate part of a translation page: the switch, the send-with-original switch and
 * the target language, which only count while the switch is on.
 */
class TypingTranslateSettingsFragment(private val viewModel: () -> TransAssistantViewModel) : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_typing_translate_settings, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val model = viewModel()
        val open: UDSwitch = view.findViewById(R.id.switch_typing_translate)
        val withOrigin: UDSwitch = view.findViewById(R.id.switch_translate_with_origin)
        val language: TextView = view.findViewById(R.id.typing_translate_language)
        val keys = resources.getStringArray(R.array.typing_translate_language_keys)
        val names = resources.getStringArray(R.array.typing_translate_language_names)
        open.setOnCheckedChangeListener { _, checked -> model.setTypingTranslate(checked) }
        withOrigin.setOnCheckedChangeListener { _, checked -> model.setTranslateWithOrigin(checked) }
        language.setOnClickListener {
            val current = model.typingTranslateSetting.value?.languageKey
            AlertDialog.Builder(requireContext())
                .setSingleChoiceItems(names, keys.indexOf(current)) { dialog, which ->
                    model.setTypingTranslateLanguage(LanguageInfo(keys[which], names[which]))
                    dialog.dismiss()
                }
                .show()
        }
        model.typingTranslateSetting.observe(viewLifecycleOwner) {
            open.setCheckedIgnoreEvent(it.isOpen)
            withOrigin.setCheckedIgnoreEvent(it.withOrigin)
            withOrigin.isEnabled = it.isOpen
            language.isEnabled = it.isOpen
            language.text = names.getOrNull(keys.indexOf(it.languageKey)) ?: it.languageKey
        }
    }
}

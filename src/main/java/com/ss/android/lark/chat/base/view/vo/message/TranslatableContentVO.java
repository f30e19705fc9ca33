package com.ss.android.lark.chat.base.view.vo.message;

import java.io.Serializable;

/** Message content that can be shown translated: its translation state. */
public interface TranslatableContentVO {
    Serializable getTranslateInfo();
}

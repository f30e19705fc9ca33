package com.ss.android.lark.chat.base.view.vo.message;

/**
 * The view data of a sticker message.
 */
public class StickerContentVO {
}

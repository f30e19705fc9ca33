package com.ss.android.lark.chat.message.menu.items

/** The menu's reaction entry; its page reacts through the menu host's performReaction. */
class ReactionMenuItem {
    /** What a page gives the reaction entry (the host's performReaction does the reacting). */
    interface ReactionDependency
}

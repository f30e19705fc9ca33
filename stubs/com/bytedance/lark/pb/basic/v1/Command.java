// Stand-in for the client core's command codes (com.bytedance.lark.pb.basic.v1), which no registry
// serves: the commands the app sends to its in-process client core (SdkCore). The numbers are this
// stand-in's own; the core reads a command's meaning from its name (see SdkCore).
package com.bytedance.lark.pb.basic.v1;

import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum Command implements WireEnum {
    SEND_HTTP(1),
    PUT_DEVICE_BASIC_MODE_SETTING(2),
    PULL_DEVICE_BASIC_MODE_SETTING(3),
    GET_DEVICE_APPLY_INFO(4),
    GET_DEVICE_APPLY_SWITCH(5),
    DEVICE_APPLY(6),
    PUSH_FOCUS_CHATTER(7),
    GET_CLIENT_STATUS(8),
    UPDATE_CLIENT_STATUS(9),
    GET_FEED_SLIDE_ACTION_SETTING(10),
    PUT_FEED_SLIDE_ACTION_SETTING(11),
    // Each part adds its codes in its block, numbered in its own hundred (a second helper of a part
    // takes the next free hundred): sandbox-controller 100,
    // sandbox-app 200, emm-sdp-net 300, docs-and-infra 400, app-a 500, app-b 900.
    // sandbox-controller:
    // end sandbox-controller
    // sandbox-app:
    // end sandbox-app
    // emm-sdp-net:
    // end emm-sdp-net
    // docs-and-infra:
    UPDATE_MESSAGES(400),
    PUT_OPEN_APP_INFOS(401),
    GET_OPEN_APP_INFOS(402),
    // end docs-and-infra
    // docs-and-infra2:
    // end docs-and-infra2
    // docs-and-infra3:
    // end docs-and-infra3
    // app-a:
    SET_WEB_DEVICE_AUTHORIZATION(500),
    PUT_MY_AI_PROFILE(501),
    PULL_MY_AI_TOOLS(502),
    PUT_MY_AI_TOOLS(503),
    SEND_QUICK_REPLY(504),
    GET_MAIL_SLIDE_ACTION(505),
    PUT_MAIL_SLIDE_ACTION(506),
    GET_MAIL_ACCOUNT_LIST(520),
    PUT_MAIL_ACCOUNT_LIST(521),
    PUSH_MAIL_ACCOUNT_LIST(522),
    PUSH_MAIL_OAUTH_STATUS(523),
    GET_MAIL_DOC_SHARE_SETTINGS(524),
    PUT_MAIL_DOC_SHARE_SETTINGS(525),
    GET_MAIL_CONTACT_BOOKS(526),
    PUT_MAIL_CONTACT_BOOKS(527),
    PUSH_MAIL_CONTACT_BOOKS(528),
    GET_MAIL_THREAD_LIST(529),
    PUT_MAIL_THREAD_LIST(530),
    PUSH_MAIL_THREAD_LIST(531),
    PUSH_MAIL_MIXED_SEARCH(532),
    GET_CHAT_SHARE_LINK(533),
    PUT_CHAT_SHARE_LINK(534),
    PUSH_CHAT_SHARE_LINK(535),
    GET_TYPING_TRANSLATE_SETTING(536),
    UPDATE_TYPING_TRANSLATE_SETTING(537),
    PUSH_TYPING_TRANSLATE_SETTING(538),
    PUT_CHAT_WALLPAPER_IMAGE(539),
    UPDATE_CHAT_THEME(540),
    GET_CHAT_THEME(541),
    // end app-a
    // app-a2:
    PUT_MESSAGES(600),
    MGET_MESSAGES(601),
    PUT_CHAT_PINS(602),
    GET_CHAT_PINS(603),
    GET_ZOOM_MEETING_SETTING(604),
    PUT_ZOOM_MEETING_SETTING(605),
    GET_CONDITIONAL_ACCESS_STATE(606),
    PUT_CONDITIONAL_ACCESS_STATE(607),
    PUT_DEVICE_APPLY_INFO(608),
    UPDATE_CHAT(609),
    GET_CHAT(610),
    PUT_CHAT_CHATTERS(611),
    GET_CHAT_CHATTERS(612),
    PUT_EVENT_CHECK_IN_INFO(613),
    GET_EVENT_CHECK_IN_INFO(614),
    PUT_ROUND_ROBIN_APPOINTMENT(615),
    GET_ROUND_ROBIN_APPOINTMENT(616),
    UPDATE_ROUND_ROBIN_APPOINTMENT(617),
    GET_CALENDAR_SHARE_INFO(618),
    PUT_CALENDAR_SHARE_INFO(619),
    UPDATE_CALENDAR_SHARE_INFO(620),
    PUSH_URL_PREVIEWS(621),
    LOAD_URL_PREVIEWS(622),
    GET_CHAT_WIDGETS(623),
    PUT_CHAT_WIDGETS(624),
    // end app-a2
    // app-b:
    SET_APP_LOCK_DATA(901),
    GET_VOTED_INDEX_INFO(902),
    PUT_VOTED_INDEX_INFO(903),
    GET_USER_BY_CONTACT_POINT(904),
    PUT_USER_BY_CONTACT_POINT(905),
    SEND_CONTACT_INVITATION(906),
    GET_MESSAGE_FOLD_FOLLOWS(907),
    PUT_MESSAGE_FOLD_FOLLOWS(908),
    GET_MOMENTS_USER_POSTS(909),
    PUT_MOMENTS_USER_POSTS(910),
    GET_MOMENTS_NICKNAME_PROFILE(911),
    PUT_MOMENTS_NICKNAME_PROFILE(912),
    GET_ITEMS(913),
    PUT_ITEMS(914),
    UPDATE_ITEMS(915),
    PULL_TEAM_EVENTS(916),
    PUT_TEAM_EVENTS(917),
    // end app-b
    // app-b2:
    APPLY_CHAT_PERMISSION(800),
    PUT_CHATTERS(801),
    GET_CHATTERS(802),
    PUT_VC_SETTINGS(803),
    GET_VC_SETTINGS(804),
    PASSPORT_REQUEST(805),
    CLEAR_DEVICE_INFO(806),
    GET_MINUTES_CLIP_LIST(807),
    PUT_MINUTES_CLIP_LIST(808),
    PUSH_VC_MSG_INFO(809),
    GET_VC_AI_SUMMARY(810),
    PUT_VC_AI_SUMMARY(811),
    // end app-b2
    // app-b3:
    // end app-b3
    // app-b4:
    // end app-b4
    ;

    public static final ProtoAdapter<Command> ADAPTER = ProtoAdapter.newEnumAdapter(Command.class);

    private final int value;

    Command(int value) {
        this.value = value;
    }

    @Override
    public int getValue() {
        return value;
    }

    /**
     * Returns null for a number no command has.
     */
    public static Command fromValue(int value) {
        for (Command command : values()) {
            if (command.value == value) {
                return command;
            }
        }
        return null;
    }
}

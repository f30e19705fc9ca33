// Stand-in for the client core's protocol message (com.bytedance.lark.pb.basic.v1), which no
// registry serves: the user's notification status on this device, as kept by the client core.
package com.bytedance.lark.pb.basic.v1;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;

public final class GetClientStatusResponse extends Message<GetClientStatusResponse, GetClientStatusResponse.Builder> {
    public static final ProtoAdapter<GetClientStatusResponse> ADAPTER = ProtoAdapter.newMessageAdapter(GetClientStatusResponse.class);

    /** Whether a notification shows the message text. */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#BOOL")
    public final Boolean show_notice_detail;
    /** Whether the admin has turned message text off in notifications. */
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#BOOL")
    public final Boolean admin_close_show_detail;
    /** Whether mobile notifications stop while the desktop client is online. */
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#BOOL")
    public final Boolean mute_on_pc_login;
    /** Whether mentions still notify while muted for the desktop client. */
    @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#BOOL")
    public final Boolean notify_mention_on_pc_login;
    /** Whether a banner shows while the app is open. */
    @WireField(tag = 5, adapter = "com.squareup.wire.ProtoAdapter#BOOL")
    public final Boolean show_in_app_banner;

    GetClientStatusResponse(Builder builder) {
        super(ADAPTER, builder.buildUnknownFields());
        show_notice_detail = builder.show_notice_detail;
        admin_close_show_detail = builder.admin_close_show_detail;
        mute_on_pc_login = builder.mute_on_pc_login;
        notify_mention_on_pc_login = builder.notify_mention_on_pc_login;
        show_in_app_banner = builder.show_in_app_banner;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.show_notice_detail = show_notice_detail;
        builder.admin_close_show_detail = admin_close_show_detail;
        builder.mute_on_pc_login = mute_on_pc_login;
        builder.notify_mention_on_pc_login = notify_mention_on_pc_login;
        builder.show_in_app_banner = show_in_app_banner;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public static final class Builder extends Message.Builder<GetClientStatusResponse, Builder> {
        public Boolean show_notice_detail;
        public Boolean admin_close_show_detail;
        public Boolean mute_on_pc_login;
        public Boolean notify_mention_on_pc_login;
        public Boolean show_in_app_banner;

        public Builder show_notice_detail(Boolean value) {
            show_notice_detail = value;
            return this;
        }

        public Builder admin_close_show_detail(Boolean value) {
            admin_close_show_detail = value;
            return this;
        }

        public Builder mute_on_pc_login(Boolean value) {
            mute_on_pc_login = value;
            return this;
        }

        public Builder notify_mention_on_pc_login(Boolean value) {
            notify_mention_on_pc_login = value;
            return this;
        }

        public Builder show_in_app_banner(Boolean value) {
            show_in_app_banner = value;
            return this;
        }

        @Override
        public GetClientStatusResponse build() {
            return new GetClientStatusResponse(this);
        }
    }
}

// Stand-in for the client core's protocol message (com.bytedance.lark.pb.vote.v1), which no registry serves: where a paged list goes on.
package com.bytedance.lark.pb.vote.v1;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;

public final class Paginated extends Message<Paginated, Paginated.Builder> {
    public static final ProtoAdapter<Paginated> ADAPTER = ProtoAdapter.newMessageAdapter(Paginated.class);

    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#INT64")
    public final Long next_cursor;
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#BOOL")
    public final Boolean has_more;
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#BOOL")
    public final Boolean is_limited_by_security;

    Paginated(Builder builder) {
        super(ADAPTER, builder.buildUnknownFields());
        next_cursor = builder.next_cursor;
        has_more = builder.has_more;
        is_limited_by_security = builder.is_limited_by_security;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.next_cursor = next_cursor;
        builder.has_more = has_more;
        builder.is_limited_by_security = is_limited_by_security;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public static final class Builder extends Message.Builder<Paginated, Builder> {
        public Long next_cursor;
        public Boolean has_more;
        public Boolean is_limited_by_security;

        public Builder next_cursor(Long value) {
            next_cursor = value;
            return this;
        }

        public Builder has_more(Boolean value) {
            has_more = value;
            return this;
        }

        public Builder is_limited_by_security(Boolean value) {
            is_limited_by_security = value;
            return this;
        }

        @Override
        public Paginated build() {
            return new Paginated(this);
        }
    }
}

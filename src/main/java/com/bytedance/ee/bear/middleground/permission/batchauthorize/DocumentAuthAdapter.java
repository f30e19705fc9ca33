package com.bytedance.ee.bear.middleground.permission.batchauthorize;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.ee.bear.middleground.permission.batchauthorize.model.EmbededDocumentInfo;
import com.norriren.component.universe_design.udswitch.UDSwitch;
import com.ss.android.lark.kacrc.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The embedded documents, one row each: the title and a switch telling whether the chat can open
 * the document. A document the sender may not share cannot be switched.
 */
public class DocumentAuthAdapter extends RecyclerView.Adapter<DocumentAuthAdapter.Holder> {
    private final ArrayList<EmbededDocumentInfo.NodeInfo> data = new ArrayList<>();
    private int chatType;
    private AuthorizeItemListener.OnItemCheckListener listener;

    public void setChatType(int chatType) {
        this.chatType = chatType;
    }

    public int getChatType() {
        return chatType;
    }

    public void setOnItemCheckListener(AuthorizeItemListener.OnItemCheckListener listener) {
        this.listener = listener;
    }

    public List<EmbededDocumentInfo.NodeInfo> getData() {
        return data;
    }

    public EmbededDocumentInfo.NodeInfo getItem(int position) {
        return data.get(position);
    }

    public boolean isDataEmpty() {
        return data.isEmpty();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.batch_authorize_doc_item, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        EmbededDocumentInfo.NodeInfo node = data.get(position);
        holder.title.setText(node.getTitle());
        holder.access.setOnCheckedChangeListener(null);
        holder.access.setChecked(node.isChat_has_permission());
        holder.access.setEnabled(node.isSender_has_share_permission());
        holder.noShare.setVisibility(node.isSender_has_share_permission() ? View.GONE : View.VISIBLE);
        holder.access.setOnCheckedChangeListener((button, isChecked) -> {
            if (listener != null) {
                listener.onItemCheck(button, holder.getAdapterPosition(), node, isChecked);
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView noShare;
        final UDSwitch access;

        Holder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.batch_auth_doc_title);
            noShare = itemView.findViewById(R.id.batch_auth_doc_no_share);
            access = itemView.findViewById(R.id.batch_auth_doc_switch);
        }
    }
}

package com.ss.android.lark.vote.message.detail;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norriren.component.ui.imageview.LKUIRoundedImageView;
import com.ss.android.lark.kacrc.R;

public final class VoterListBinder$VoterListItemViewHolder_ViewBinding implements Unbinder {
    private VoterListBinder.VoterListItemViewHolder target;

    public VoterListBinder$VoterListItemViewHolder_ViewBinding(VoterListBinder.VoterListItemViewHolder target, View source) {
        this.target = target;
        target.mVotePeopleAvator = Utils.findRequiredViewAsType(source, R.id.vote_people_avator, "field 'mVotePeopleAvator'", LKUIRoundedImageView.class);
        target.mVotePeopleName = Utils.findRequiredViewAsType(source, R.id.vote_people_name, "field 'mVotePeopleName'", TextView.class);
        target.mVoteMaster = Utils.findRequiredViewAsType(source, R.id.vote_master, "field 'mVoteMaster'", TextView.class);
        target.mExternalTag = Utils.findRequiredViewAsType(source, R.id.external_votter_tag, "field 'mExternalTag'", TextView.class);
    }

    @Override
    public void unbind() {
        VoterListBinder.VoterListItemViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.mVotePeopleAvator = null;
        target.mVotePeopleName = null;
        target.mVoteMaster = null;
        target.mExternalTag = null;
    }
}

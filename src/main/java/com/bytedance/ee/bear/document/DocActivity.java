package com.bytedance.ee.bear.document;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bytedance.ee.bear.facade.common.BaseActivity;
import com.bytedance.ee.log.Logger;

/** The page of a document link (the intent's data): its document page fills the window. */
public class DocActivity extends BaseActivity {
    protected String getTag() {
        return "DocActivity";
    }

    @Override
    protected void onDoCreate(@Nullable Bundle savedInstanceState) {
        super.onDoCreate(savedInstanceState);
        if (savedInstanceState != null) {
            return;
        }
        String url = getIntent().getDataString();
        Fragment page = DocumentFragmentFactory.create(url, getIntent().getExtras());
        if (page == null) {
            Logger.e(getTag(), "no document link");
            finish();
            return;
        }
        getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
    }
}

package com.bytedance.ee.bear.drive.core;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.bytedance.ee.bear.browser.plugin.BrowserUiContainer;
import com.bytedance.ee.bear.contract.drive.sdk.entity.open.BaseOpenEntity;
import com.bytedance.ee.bear.contract.drive.sdk.entity.open.LocalOpenEntity;
import com.bytedance.ee.bear.contract.drive.sdk.entity.open.OnlineOpenEntity;
import com.bytedance.ee.bear.document.OriginUrlAbility;
import com.bytedance.ee.bear.domain.BearUrl;
import com.bytedance.ee.bear.drive.biz.expand.DriveIMActivityExpandPlugin;
import com.bytedance.ee.bear.drive.biz.expand.DriveSpaceActivityExpandPlugin;
import com.bytedance.ee.bear.drive.biz.preview.more.DriveImFileMoreMenuPlugin;
import com.bytedance.ee.bear.facade.common.BaseActivity;
import com.bytedance.ee.log.Logger;
import com.bytedance.ee.util.io.FileUtils;
import com.ss.android.lark.kacrc.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The drive preview: the files it was opened with (extra EXTRA_OPEN_ENTITIES, or the file link that
 * is the intent's data), showing the one at EXTRA_OPEN_INDEX: its name, and for a file on this
 * device its size, or that it is missing. A file on the server gets the preview's plugins: opened
 * by its link, the space's expand item; else (a chat attachment) the attachment's "more" menu and
 * expand item.
 */
public class DriveActivity extends BaseActivity implements DriveHost {
    public static final String EXTRA_OPEN_ENTITIES = "extra_open_entities";
    public static final String EXTRA_OPEN_INDEX = "extra_open_index";

    private BaseOpenEntity openEntity;
    private final List<AbsDrivePlugin> plugins = new ArrayList<>();
    private final Map<Class<?>, Object> abilities = new HashMap<>();
    private BrowserUiContainer uiContainer;

    protected String getTag() {
        return "DriveActivity";
    }

    @Override
    protected void onDoCreate(@Nullable Bundle savedInstanceState) {
        super.onDoCreate(savedInstanceState);
        @SuppressWarnings("unchecked")
        List<BaseOpenEntity> entities = (List<BaseOpenEntity>) getIntent().getSerializableExtra(EXTRA_OPEN_ENTITIES);
        BearUrl link = BearUrl.parse(getIntent().getDataString());
        if (entities == null && link != null) {
            entities = Collections.singletonList(new OnlineOpenEntity(link.getToken()));
            abilities.put(OriginUrlAbility.class, new OriginUrlAbility(link.getUrl()));
        }
        int index = getIntent().getIntExtra(EXTRA_OPEN_INDEX, 0);
        if (entities == null || index < 0 || index >= entities.size()) {
            Logger.e(getTag(), "nothing to open at " + index);
            finish();
            return;
        }
        openEntity = entities.get(index);
        if (openEntity instanceof OnlineOpenEntity) {
            if (link != null) {
                plugins.add(new DriveSpaceActivityExpandPlugin());
            } else {
                plugins.add(new DriveImFileMoreMenuPlugin());
                plugins.add(new DriveIMActivityExpandPlugin());
            }
        }
        for (AbsDrivePlugin plugin : plugins) {
            plugin.onAttachToHost(this);
        }
        // A preview restored from saved state stays; the plugins attach to its views when they come.
        if (getSupportFragmentManager().findFragmentById(android.R.id.content) == null) {
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, new PreviewFragment()).commitNow();
        }
    }

    private void onPreviewViewCreated(Fragment preview, View root) {
        uiContainer = new BrowserUiContainer(preview, root, R.id.drive_plugin_layer, root.findViewById(R.id.drive_title_bar));
        for (AbsDrivePlugin plugin : plugins) {
            plugin.onAttachToUIContainer(this, uiContainer);
        }
    }

    private void onPreviewViewDestroyed() {
        for (AbsDrivePlugin plugin : plugins) {
            plugin.onDetachFromUIContainer(this, uiContainer);
        }
        uiContainer = null;
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        for (AbsDrivePlugin plugin : plugins) {
            plugin.onConfigurationChanged(newConfig);
        }
    }

    @Override
    protected void onDestroy() {
        // The preview's views go first (the plugins leave them), then the plugins leave the page.
        super.onDestroy();
        for (AbsDrivePlugin plugin : plugins) {
            plugin.onDetachFromHost(this);
        }
        plugins.clear();
    }

    @Override
    public FileContext getFileContext() {
        return new FileContext(openEntity);
    }

    @Override
    public <T> T getAbility(Class<T> cls) {
        return cls.cast(abilities.get(cls));
    }

    @Override
    public <T> T findPlugin(Class<T> cls) {
        for (AbsDrivePlugin plugin : plugins) {
            if (cls.isInstance(plugin)) {
                return cls.cast(plugin);
            }
        }
        return null;
    }

    @Override
    public FragmentActivity getActivity() {
        return this;
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public LifecycleOwner getLifecycleOwner() {
        return this;
    }

    @Override
    public <VM extends ViewModel> VM getViewModel(Class<VM> cls) {
        return new ViewModelProvider(this).get(cls);
    }

    /** The preview's views: its title bar, the file's name and size, and the plugins' layer. */
    public static class PreviewFragment extends Fragment {
        @Override
        public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            return inflater.inflate(R.layout.drive_activity_preview, container, false);
        }

        @Override
        public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
            BaseOpenEntity entity = ((DriveActivity) requireActivity()).openEntity;
            ((TextView) view.findViewById(R.id.drive_preview_title)).setText(entity.getFileName());
            ((TextView) view.findViewById(R.id.drive_preview_info)).setText(describe(entity));
            ((DriveActivity) requireActivity()).onPreviewViewCreated(this, view);
        }

        @Override
        public void onDestroyView() {
            ((DriveActivity) requireActivity()).onPreviewViewDestroyed();
            super.onDestroyView();
        }

        private String describe(BaseOpenEntity entity) {
            if (entity instanceof LocalOpenEntity) {
                File file = new File(String.valueOf(((LocalOpenEntity) entity).getFilePath()));
                return file.isFile() ? FileUtils.formatSize(requireContext(), file.length()) : getString(R.string.drive_preview_file_missing);
            }
            return "";
        }
    }
}

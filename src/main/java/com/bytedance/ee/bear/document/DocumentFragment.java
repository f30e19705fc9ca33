package com.bytedance.ee.bear.document;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.bytedance.ee.bear.browser.plugin.BrowserUiContainer;
import com.bytedance.ee.bear.browser.plugin.TitleBar;
import com.bytedance.ee.bear.contract.NetService;
import com.bytedance.ee.bear.document.documentinfo.DocumentInfo;
import com.bytedance.ee.bear.document.documentinfo.DocumentInfoAbility;
import com.bytedance.ee.bear.domain.BearUrl;
import com.bytedance.ee.bear.jsbridge.JsTypedRequestHandler;
import com.bytedance.ee.log.Logger;
import com.ss.android.lark.kacrc.R;

import org.koin.java.KoinJavaComponent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

/**
 * The page of one document link: its web view and title bar, and the plugins of the document's
 * type (DocumentPlugins). Each plugin is attached to the page, its script handlers are registered
 * on the web view, and it is attached to the page's views; the document's info is fetched from the
 * docs API for the plugins that need it.
 */
public class DocumentFragment extends Fragment implements DocumentFragmentHost {
    public static final String ARG_URL = "url";
    /** The page is shown inside a meeting's shared screen. */
    public static final String ARG_IN_VC = "in_vc";
    public static final String INFO_PATH = "/space/api/explorer/v2/obj/info/";
    private static final String TAG = "DocumentFragment";

    private final List<DocumentPlugin> plugins = new ArrayList<>();
    private final List<Object> pluginListeners = new ArrayList<>();
    private final Map<Class<?>, Object> abilities = new HashMap<>();
    private final CompositeDisposable disposables = new CompositeDisposable();
    private DocViewModel docViewModel;
    private DocumentMetadata metadata;
    private DocWebView web;
    private BrowserUiContainer uiContainer;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String url = requireArguments().getString(ARG_URL);
        BearUrl bearUrl = BearUrl.parse(url);
        docViewModel = getViewModel(DocViewModel.class);
        docViewModel.setOriginUrl(url);
        docViewModel.setBearUrl(bearUrl);
        metadata = new DocumentMetadata(bearUrl == null ? "" : bearUrl.getToken(), bearUrl == null ? 0 : bearUrl.getObjType());
        abilities.put(DocumentInfoAbility.class, new DocumentInfoAbility());
        plugins.addAll(DocumentPlugins.forType(metadata.getType()));
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.document_fragment_layout, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        web = view.findViewById(R.id.doc_web_view);
        TitleBar titleBar = view.findViewById(R.id.doc_title_bar);
        uiContainer = new BrowserUiContainer(this, view, R.id.doc_plugin_container, titleBar);
        Map<String, JsTypedRequestHandler<?>> handlers = new HashMap<>();
        for (DocumentPlugin plugin : plugins) {
            plugin.onAttachToHost(this);
            plugin.getBridgeHandlers(handlers);
        }
        web.registerHandlers(handlers);
        for (DocumentPlugin plugin : plugins) {
            plugin.onAttachToUIContainer(this, uiContainer);
        }
        updateDocumentInfo();
        web.loadUrl(docViewModel.getOriginUrl());
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        for (DocumentPlugin plugin : plugins) {
            plugin.onConfigurationChanged(newConfig);
        }
    }

    @Override
    public void onDestroyView() {
        disposables.clear();
        for (DocumentPlugin plugin : plugins) {
            plugin.onDetachFromUIContainer(this, uiContainer);
        }
        for (DocumentPlugin plugin : plugins) {
            plugin.onDetachFromHost(this);
        }
        web.destroy();
        super.onDestroyView();
    }

    /** The document's meta and the user's permissions; the ability and view model get the answer. */
    @Override
    public void updateDocumentInfo() {
        NetService.Request<NetService.Result<DocumentInfo>> request = new NetService.Request<>(INFO_PATH);
        request.addParam("token", metadata.getToken());
        request.addParam("type", String.valueOf(metadata.getType()));
        disposables.add(KoinJavaComponent.<NetService>get(NetService.class)
                .<NetService.Result<DocumentInfo>>createPuller(new com.alibaba.fastjson.TypeReference<NetService.Result<DocumentInfo>>() {
                }.getType())
                .pull(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    if (result.data == null) {
                        return;
                    }
                    docViewModel.setDocumentInfoData(result.data);
                    getAbility(DocumentInfoAbility.class).getState().getLiveData().setValue(result.data);
                    docViewModel.getPermissionUpdate().setValue(true);
                }, e -> Logger.e(TAG, "document info failed", e)));
    }

    public List<DocumentPlugin> getPlugins() {
        return plugins;
    }

    @Override
    public <T> T findPlugin(Class<T> cls) {
        for (DocumentPlugin plugin : plugins) {
            if (cls.isInstance(plugin)) {
                return cls.cast(plugin);
            }
        }
        return null;
    }

    @Override
    public LifecycleOwner getLifecycleOwner() {
        return this;
    }

    @Override
    public <VM extends ViewModel> VM getViewModel(Class<VM> cls) {
        return new ViewModelProvider(requireActivity()).get(cls);
    }

    @Override
    public DocViewModel getDocViewModel() {
        return docViewModel;
    }

    @Override
    public DocumentMetadata getDocumentMetadata() {
        return metadata;
    }

    @Override
    public DocWebView getWeb() {
        return web;
    }

    @Override
    public <T> T getAbility(Class<T> cls) {
        return cls.cast(abilities.get(cls));
    }

    @Override
    public Fragment getDocumentContainer() {
        return this;
    }

    @Override
    public void addPluginListener(Object listener) {
        if (!pluginListeners.contains(listener)) {
            pluginListeners.add(listener);
        }
    }

    @Override
    public <T> List<T> getPluginListeners(Class<T> cls) {
        List<T> result = new ArrayList<>();
        for (Object listener : pluginListeners) {
            if (cls.isInstance(listener)) {
                result.add(cls.cast(listener));
            }
        }
        return result;
    }
}

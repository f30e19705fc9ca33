package com.bytedance.ee.bear.middleground.permission.batchauthorize.model;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bytedance.ee.bear.contract.NetService;
import com.bytedance.ee.bear.contract.net.RequestFactory;
import com.bytedance.ee.bear.middleground.permission.batchauthorize.model.livedata.AuthorizeStateNode;
import com.bytedance.ee.bear.middleground.permission.batchauthorize.model.livedata.SingeAuthorizeNode;
import com.bytedance.ee.bear.middleground_permission_export.model.batchauthorize.BatchAuthorizeInfo;
import com.bytedance.ee.bear.thread.BearThreads;
import com.bytedance.ee.log.Logger;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.koin.java.KoinJavaComponent;

/**
 * The documents embedded in a chat's message and the chat's access to them, on the docs server:
 * pages of documents, grants and revokes (one document or all), and the counts the page shows.
 */
public class BatchAuthorizeViewModel extends ViewModel {
    static final String LIST = "/space/api/suite/permission/embeded_doc/list/";
    static final String AUTHORIZE = "/space/api/suite/permission/embeded_doc/authorize/";
    static final String CARD = "/space/api/suite/permission/embeded_doc/card/update/";
    private static final String TAG = "BatchAuthorizeViewModel";
    private static final int PAGE_SIZE = 20;
    private final MutableLiveData<EmbededDocumentInfo.EmbededData> docNewData = new MutableLiveData<>();
    private final MutableLiveData<AuthorizeStateNode> stateData = new MutableLiveData<>();
    private final MutableLiveData<SingeAuthorizeNode> singleAuthList = new MutableLiveData<>();
    private final MutableLiveData<ArrayList<SingeAuthorizeNode>> authOperateData = new MutableLiveData<>();
    private final MutableLiveData<Boolean> cancelAuth = new MutableLiveData<>();
    private final MutableLiveData<Boolean> hasPages = new MutableLiveData<>();
    /** Every document loaded so far; the page's list holds the same objects. */
    private final List<EmbededDocumentInfo.NodeInfo> nodes = new ArrayList<>();
    private final CompositeDisposable disposables = new CompositeDisposable();
    private BatchAuthorizeInfo info;
    private int page;
    private boolean loading;

    private static NetService net() {
        return KoinJavaComponent.get(NetService.class);
    }

    public void setInfo(BatchAuthorizeInfo info) {
        this.info = info;
    }

    public BatchAuthorizeInfo getInfo() {
        return info;
    }

    public MutableLiveData<EmbededDocumentInfo.EmbededData> getDocNewData() {
        return docNewData;
    }

    public MutableLiveData<AuthorizeStateNode> getStateData() {
        return stateData;
    }

    public MutableLiveData<SingeAuthorizeNode> getSingleAuthList() {
        return singleAuthList;
    }

    public MutableLiveData<ArrayList<SingeAuthorizeNode>> getAuthOperateData() {
        return authOperateData;
    }

    public MutableLiveData<Boolean> getCancelAuth() {
        return cancelAuth;
    }

    public MutableLiveData<Boolean> getHasPages() {
        return hasPages;
    }

    /** Loads the next page of documents. */
    public void getEmbededDocumentInfo() {
        if (loading) {
            return;
        }
        loading = true;
        NetService.PullRequest request = new NetService.PullRequest(LIST).method(2);
        request.addParam("chat_id", info.getChatId());
        request.addParam("msg_id", info.getMessageId());
        request.addParam("page", String.valueOf(page));
        request.addParam("page_size", String.valueOf(PAGE_SIZE));
        disposables.add(net().createPuller(new RequestFactory()).pull(request)
                .subscribeOn(Schedulers.io())
                .observeOn(BearThreads.mainThread())
                .subscribe(result -> {
                    loading = false;
                    JSONObject data = result.getData();
                    JSONArray docs = data == null ? null : data.getJSONArray("docs");
                    List<EmbededDocumentInfo.NodeInfo> pageNodes = docs == null ? new ArrayList<>()
                            : docs.toJavaList(EmbededDocumentInfo.NodeInfo.class);
                    page++;
                    nodes.addAll(pageNodes);
                    docNewData.setValue(new EmbededDocumentInfo.EmbededData(pageNodes, true));
                    hasPages.setValue(data != null && data.getBooleanValue("has_more"));
                }, error -> {
                    loading = false;
                    Logger.e(TAG, "list failed", error);
                    docNewData.setValue(new EmbededDocumentInfo.EmbededData(null, false));
                    hasPages.setValue(Boolean.TRUE);
                }));
    }

    /** Grants the chat access to those of list the sender may share and the chat cannot open yet. */
    public void batchAuthorize(ArrayList<EmbededDocumentInfo.NodeInfo> list, boolean batch) {
        authorize(list, true, batch);
    }

    /** Revokes the chat's access to those of list the sender may share and the chat can open. */
    public void cancelBatchAuthorize(ArrayList<EmbededDocumentInfo.NodeInfo> list, boolean batch) {
        authorize(list, false, batch);
    }

    private void authorize(List<EmbededDocumentInfo.NodeInfo> list, boolean grant, boolean batch) {
        List<String> tokens = new ArrayList<>();
        for (EmbededDocumentInfo.NodeInfo node : list) {
            // A single row asks even when it already shows the target state: the tap flipped it.
            if (node.isSender_has_share_permission() && (!batch || node.isChat_has_permission() != grant)) {
                tokens.add(node.getObject_token());
            }
        }
        if (tokens.isEmpty()) {
            deliver(new ArrayList<>(), batch);
            return;
        }
        JSONObject body = new JSONObject();
        body.put("chat_id", info.getChatId());
        body.put("tokens", tokens);
        body.put("grant", grant);
        NetService.PullRequest request = new NetService.PullRequest(AUTHORIZE);
        request.setJsonBody(body.toJSONString());
        disposables.add(net().createPuller(new RequestFactory()).pull(request)
                .subscribeOn(Schedulers.io())
                .observeOn(BearThreads.mainThread())
                .subscribe(result -> {
                    JSONObject failed = result.getData() == null ? null : result.getData().getJSONObject("failed");
                    ArrayList<SingeAuthorizeNode> outcomes = new ArrayList<>();
                    for (String token : tokens) {
                        int code = failed == null ? 0 : failed.getIntValue(token);
                        outcomes.add(new SingeAuthorizeNode(token, code == 0 ? grant : !grant, code));
                    }
                    deliver(outcomes, batch);
                }, error -> {
                    Logger.e(TAG, "authorize failed", error);
                    ArrayList<SingeAuthorizeNode> outcomes = new ArrayList<>();
                    for (String token : tokens) {
                        outcomes.add(new SingeAuthorizeNode(token, !grant, -1));
                    }
                    deliver(outcomes, batch);
                }));
    }

    private void deliver(ArrayList<SingeAuthorizeNode> outcomes, boolean batch) {
        if (batch) {
            authOperateData.setValue(outcomes);
        } else {
            singleAuthList.setValue(outcomes.isEmpty() ? null : outcomes.get(0));
        }
    }

    /** How many documents the sender may share are open (hasPermission) or closed to the chat. */
    public int getHasPermissionResultSize(boolean hasPermission) {
        int count = 0;
        for (EmbededDocumentInfo.NodeInfo node : nodes) {
            if (node.isSender_has_share_permission() && node.isChat_has_permission() == hasPermission) {
                count++;
            }
        }
        return count;
    }

    /** Recounts the documents and tells which action the whole list allows. */
    public void updatePermissionAndNoCount() {
        int permitted = 0;
        for (EmbededDocumentInfo.NodeInfo node : nodes) {
            if (node.isChat_has_permission()) {
                permitted++;
            }
        }
        int closed = getHasPermissionResultSize(false);
        AuthorizeStateNode.BatchAuthorizeState state;
        if (closed > 0) {
            state = AuthorizeStateNode.BatchAuthorizeState.MODE_ALL_BATCH;
        } else if (getHasPermissionResultSize(true) > 0) {
            state = AuthorizeStateNode.BatchAuthorizeState.MODE_ALL_DISBATCH;
        } else {
            state = AuthorizeStateNode.BatchAuthorizeState.MODE_UNABLE;
        }
        stateData.setValue(new AuthorizeStateNode(state, permitted, nodes.size()));
    }

    /** Tells the server how many of the message's documents the chat can open, for its card. */
    public void updateCardState() {
        if (info == null || nodes.isEmpty()) {
            return;
        }
        int permitted = 0;
        for (EmbededDocumentInfo.NodeInfo node : nodes) {
            if (node.isChat_has_permission()) {
                permitted++;
            }
        }
        JSONObject body = new JSONObject();
        body.put("chat_id", info.getChatId());
        body.put("msg_id", info.getMessageId());
        body.put("permitted_count", permitted);
        body.put("total_count", nodes.size());
        NetService.PullRequest request = new NetService.PullRequest(CARD);
        request.setJsonBody(body.toJSONString());
        net().createPuller(new RequestFactory()).pull(request)
                .subscribeOn(Schedulers.io())
                .subscribe(result -> { }, error -> Logger.e(TAG, "card update failed", error));
    }

    @Override
    protected void onCleared() {
        disposables.clear();
    }
}

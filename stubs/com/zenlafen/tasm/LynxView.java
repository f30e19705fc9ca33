// Stand-in for the Lynx engine's view (com.zenlafen.tasm.LynxView), which no registry serves: the
// engine that would run a template and lay out its page is not rebuilt. The view keeps the template
// it is given, with the template's data, the global props and the native params, shows them as text,
// and tells its client the page loaded (or, with no template, that it failed).
package com.zenlafen.tasm;

import android.content.Context;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class LynxView extends TextView {
    private final List<p> clients = new ArrayList<>();
    private String templateUrl;
    private String templateData;
    private String globalProps;
    private Map<String, ?> params;

    public LynxView(Context context) {
        super(context);
    }

    public void addLynxViewClient(p client) {
        clients.add(client);
    }

    /** The app's data that every template of this view reads. */
    public void updateGlobalProps(String props) {
        globalProps = props;
        show();
    }

    /** The native params that the next template reads. */
    public void setParams(Map<String, ?> params) {
        this.params = params;
        show();
    }

    /** Renders the template at url with its data (JSON). */
    public void renderTemplateUrl(String url, String data) {
        if (url == null || url.isEmpty()) {
            for (p client : clients) {
                client.onReceivedError("no template");
            }
            return;
        }
        templateUrl = url;
        templateData = data;
        show();
        for (p client : clients) {
            client.onLoadSuccess();
        }
    }

    public void destroy() {
        clients.clear();
        templateUrl = null;
        setText("");
    }

    private void show() {
        if (templateUrl != null) {
            setText(templateUrl + "\nprops: " + templateData + "\nglobal props: " + globalProps
                    + (params == null ? "" : "\nparams: " + params));
        }
    }
}

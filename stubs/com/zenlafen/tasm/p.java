// Stand-in for the Lynx engine's view client (minified to com.zenlafen.tasm.p), which no registry
// serves: hears how a Lynx view's page loads.
package com.zenlafen.tasm;

public abstract class p {
    public void onLoadSuccess() {
    }

    public void onReceivedError(String error) {
    }
}

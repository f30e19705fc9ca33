// Stand-in for the privacy supervisor's call token (com.bytedance.supervisor), which no registry
// serves: it names the business scene that asks for a sensitive ability (clipboard, phone call).
package com.bytedance.supervisor.token;

public final class Token {
    private final String scene;

    public Token(String scene) {
        this.scene = scene;
    }

    @Override
    public String toString() {
        return scene;
    }
}

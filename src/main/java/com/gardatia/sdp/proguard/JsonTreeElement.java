package com.gardatia.sdp.proguard;

/**
 * A JSON value other than null, held as Gson's tree.
 */
public final class JsonTreeElement extends JsonElement {
    public final com.google.gson.JsonElement tree;

    public JsonTreeElement(com.google.gson.JsonElement tree) {
        this.tree = tree;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof JsonTreeElement && tree.equals(((JsonTreeElement) o).tree);
    }

    @Override
    public int hashCode() {
        return tree.hashCode();
    }

    @Override
    public String toString() {
        return tree.toString();
    }
}

package com.gardatia.sdp.proguard;

/**
 * Builds a JSON codec with options; HTML characters are escaped unless disabled.
 */
public final class JsonBuilder {
    private final com.google.gson.GsonBuilder builder = new com.google.gson.GsonBuilder();

    public JsonBuilder disableHtmlEscaping() {
        builder.disableHtmlEscaping();
        return this;
    }

    public Gson2 create() {
        return new Gson2(builder.create());
    }
}

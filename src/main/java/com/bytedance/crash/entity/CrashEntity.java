package com.bytedance.crash.entity;

import org.json.JSONObject;

import java.io.File;

/** A report ready to send: its JSON content and an optional file sent with it. */
public class CrashEntity {
    private final Content content;
    private final File attachment;

    public CrashEntity(JSONObject json, File attachment) {
        this.content = new Content(json);
        this.attachment = attachment;
    }

    public Content getContent() {
        return content;
    }

    public File getAttachment() {
        return attachment;
    }

    public static class Content {
        private final JSONObject json;

        Content(JSONObject json) {
            this.json = json;
        }

        public JSONObject getJson() {
            return json;
        }
    }
}

package com.bytedance.ee.bear.contract.imageviewer.bean;

import java.io.Serializable;

/** A document's images. */
public class ImageData implements Serializable {
    /** One image of a document: where its file is served. */
    public static class Image implements Serializable {
        private final String src;

        public Image(String src) {
            this.src = src;
        }

        public String getSrc() {
            return src;
        }
    }
}

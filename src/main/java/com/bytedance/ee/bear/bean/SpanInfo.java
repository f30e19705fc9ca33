package com.bytedance.ee.bear.bean;

/** One styled range of a rich text as the editor sends it: where it is, what kind, and its style. */
public class SpanInfo {
    public int start;
    public int end;
    public int type;
    public String id;
    public String name;
    public String text;
    public int level;
    public int color;
    public int style;
    public String url;
    public int format;
    public String link;
    public int indent;
    public int listStyle;
    public int number;
    public int status;

    public static class SpanInfoBuilder {
        private final SpanInfo info = new SpanInfo();

        public SpanInfoBuilder start(int start) { info.start = start; return this; }

        public SpanInfoBuilder end(int end) { info.end = end; return this; }

        public SpanInfoBuilder type(int type) { info.type = type; return this; }

        public SpanInfoBuilder id(String id) { info.id = id; return this; }

        public SpanInfoBuilder name(String name) { info.name = name; return this; }

        public SpanInfoBuilder text(String text) { info.text = text; return this; }

        public SpanInfoBuilder level(int level) { info.level = level; return this; }

        public SpanInfoBuilder color(int color) { info.color = color; return this; }

        public SpanInfoBuilder style(int style) { info.style = style; return this; }

        public SpanInfoBuilder url(String url) { info.url = url; return this; }

        public SpanInfoBuilder format(int format) { info.format = format; return this; }

        public SpanInfoBuilder link(String link) { info.link = link; return this; }

        public SpanInfoBuilder indent(int indent) { info.indent = indent; return this; }

        public SpanInfoBuilder listStyle(int listStyle) { info.listStyle = listStyle; return this; }

        public SpanInfoBuilder number(int number) { info.number = number; return this; }

        public SpanInfoBuilder status(int status) { info.status = status; return this; }

        public SpanInfo build() { return info; }
    }
}

/*
 * First removes the text covered by DeletableSpans from a copy of the input. It then records
 * formatted, mention and list spans as SpanInfo and token spans as TokenInfo, with offsets into
 * the shortened text. Each list is sorted by start offset. The result carries the shortened text,
 * so text and offsets agree. apply lets the parser serve as an RxJava Function.
 */
package com.bytedance.ee.bear.richtext;

import android.text.SpannableStringBuilder;

import com.bytedance.covode.number.Covode;
import com.bytedance.ee.bear.bean.SpanInfo;
import com.bytedance.ee.bear.spans.DeletableSpan;
import com.bytedance.ee.bear.spans.FormattedSpan;
import com.bytedance.ee.bear.spans.ListSpan;
import com.bytedance.ee.bear.spans.MentionSpan;
import com.bytedance.ee.bear.spans.TokenSpan;

import io.reactivex.functions.Function;

import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

/**
 * Parse stylish text (with spans in it) into span infos and token infos which are
 * prepared for building a formatted rich text widget.
 */
public class SpanParser implements Function<RawText, SpanParseResult> {
    static {
        Covode.recordClassIndex(20974);
    }

    /**
     * Convert the spans of the raw text into span infos and token infos.
     */
    public SpanParseResult parse(RawText rawText) throws Exception {
        // Copies rawText.text together with its spans into a new builder, so the deletions below
        // edit the copy only.
        SpannableStringBuilder builder = new SpannableStringBuilder(rawText.text);

        // remove deletable span to reset real end of text
        int totalLen = builder.length();
        DeletableSpan[] deletableSpans = builder.getSpans(0, totalLen, DeletableSpan.class);
        for (DeletableSpan deletableSpan : deletableSpans) {
            // Offsets are read again on each pass because every deletion shifts the spans after
            // it.
            int start = builder.getSpanStart(deletableSpan);
            int end = builder.getSpanEnd(deletableSpan);
            // Deleting also moves later spans left. Example: removing 2..5 from "abXYZcd" leaves
            // "abcd", and a span at 5..7 becomes 2..4.
            builder.delete(start, end);
        }

        // All four span kinds are read after the deletions, so their offsets refer to the
        // shortened text.
        FormattedSpan[] styleSpans = builder.getSpans(0, builder.length(), FormattedSpan.class);
        MentionSpan[] mentionSpans = builder.getSpans(0, builder.length(), MentionSpan.class);
        ListSpan[] listSpans = builder.getSpans(0, builder.length(), ListSpan.class);
        TokenSpan[] tokenSpans = builder.getSpans(0, builder.length(), TokenSpan.class);

        List<SpanInfo> spanInfos = new LinkedList<>();
        for (FormattedSpan span : styleSpans) {
            int start = builder.getSpanStart(span);
            int end = builder.getSpanEnd(span);
            // Zero-length spans, such as those whose text was fully deleted, are skipped; the
            // other loops and collectSpans do the same.
            if (start == end) {
                continue;
            }

            String text = builder.subSequence(start, end).toString();
            SpanInfo spanInfo = new SpanInfo.SpanInfoBuilder()
                    .start(start)
                    .end(end)
                    .type(0)
                    .id(span.getId())
                    .name(span.getName())
                    .text(text)
                    .level(span.getLevel())
                    .color(span.getColor())
                    .style(span.getStyle())
                    .url(span.getUrl())
                    .format(span.getFormat())
                    .link(span.getLink())
                    .build();
            spanInfos.add(spanInfo);
        }

        for (MentionSpan span : mentionSpans) {
            int start = builder.getSpanStart(span);
            int end = builder.getSpanEnd(span);
            if (start == end) {
                continue;
            }

            String text = builder.subSequence(start, end).toString();
            SpanInfo spanInfo = new SpanInfo.SpanInfoBuilder()
                    .start(start)
                    .end(end)
                    .type(6)
                    .id(span.getId())
                    .name(span.getName())
                    .text(text)
                    .build();
            spanInfos.add(spanInfo);
        }

        for (ListSpan span : listSpans) {
            int start = builder.getSpanStart(span);
            int end = builder.getSpanEnd(span);
            if (start == end) {
                continue;
            }

            String text = builder.subSequence(start, end).toString();
            SpanInfo spanInfo = new SpanInfo.SpanInfoBuilder()
                    .start(start)
                    .end(end)
                    .type(span.getType())
                    .level(span.getLevel())
                    .id(span.getId())
                    .name(span.getName())
                    .text(text)
                    .indent(span.getIndent())
                    .listStyle(span.getListStyle())
                    .number(span.getNumber())
                    .status(span.getStatus())
                    .build();
            spanInfos.add(spanInfo);
        }

        List<TokenInfo> tokens = collectSpans(builder, tokenSpans);

        // Collections.sort is stable, so spans with equal starts keep insertion order: formatted,
        // then mention, then list. Offsets are non-negative, so subtracting them cannot overflow.
        Collections.sort(spanInfos, new Comparator<SpanInfo>() {
            static {
                Covode.recordClassIndex(20975);
            }

            @Override
            public int compare(SpanInfo o1, SpanInfo o2) {
                return o1.start - o2.start;
            }
        });

        // Tokens are ordered by start offset in the same way; ties keep the order of the
        // tokenSpans array.
        Collections.sort(tokens, new Comparator<TokenInfo>() {
            static {
                Covode.recordClassIndex(20976);
            }

            @Override
            public int compare(TokenInfo o1, TokenInfo o2) {
                return o1.start - o2.start;
            }
        });

        SpanInfo[] infos = new SpanInfo[spanInfos.size()];
        spanInfos.toArray(infos);

        TokenInfo[] tokenInfos = new TokenInfo[tokens.size()];
        tokens.toArray(tokenInfos);

        // builder.toString() is the text after deletion, the same text that every offset in infos
        // and tokenInfos refers to.
        return new SpanParseResult(builder.toString(), infos, tokenInfos);
    }

    @Override
    public SpanParseResult apply(RawText rawText) throws Exception {
        return parse(rawText);
    }

    /**
     * Collect the token spans which cover some text into token infos.
     */
    protected List<TokenInfo> collectSpans(SpannableStringBuilder builder, TokenSpan[] tokenSpans) {
        List<TokenInfo> spanInfos = new LinkedList<>();
        for (TokenSpan span : tokenSpans) {
            int start = builder.getSpanStart(span);
            int end = builder.getSpanEnd(span);
            if (start == end) {
                continue;
            }

            String text = builder.subSequence(start, end).toString();
            // Every space character is stripped from the token string, e.g. "a b" becomes "ab";
            // tabs and other whitespace are kept.
            TokenInfo spanInfo = new TokenInfo(start, end, text, span.getToken().replace(" ", ""));
            spanInfos.add(spanInfo);
        }

        return spanInfos;
    }

}

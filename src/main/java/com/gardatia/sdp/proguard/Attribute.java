package com.gardatia.sdp.proguard;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * One "Key = value" line of a tunnel config.
 */
public final class Attribute {
    private static final Pattern LINE = Pattern.compile("^\\s*([a-zA-Z]\\w*)\\s*=\\s*([^\\s#][^#]*)$");

    private final String key;
    private final String value;

    private Attribute(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public static SafeOptional<Attribute> parse(CharSequence line) {
        Matcher matcher = LINE.matcher(line);
        if (!matcher.matches()) {
            return SafeOptional.empty();
        }
        return SafeOptional.of(new Attribute(matcher.group(1), matcher.group(2).trim()));
    }

    /**
     * The comma-separated items of a value, trimmed.
     */
    public static List<String> split(CharSequence value) {
        List<String> items = new ArrayList<>();
        for (String item : value.toString().split(",")) {
            items.add(item.trim());
        }
        return items;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}

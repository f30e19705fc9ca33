package com.gardatia.sdp.proguard;

/**
 * A tunnel config that cannot be used: which section and attribute, why, and the text at fault.
 */
public class BadConfigException extends Exception {
    public enum Section {INTERFACE, PEER, CONFIG}

    public enum Location {TOP_LEVEL, ADDRESS, ALLOWED_IPS, DNS, ENDPOINT, MTU, PERSISTENT_KEEPALIVE, PRE_SHARED_KEY, PRIVATE_KEY, PUBLIC_KEY}

    public enum Reason {INVALID_KEY, INVALID_NUMBER, INVALID_VALUE, MISSING_ATTRIBUTE, MISSING_SECTION, SYNTAX_ERROR, UNKNOWN_ATTRIBUTE, UNKNOWN_SECTION}

    private final Section section;
    private final Location location;
    private final Reason reason;
    private final CharSequence text;

    public BadConfigException(Section section, Location location, Reason reason, CharSequence text) {
        this(section, location, reason, text, null);
    }

    public BadConfigException(Section section, Location location, Throwable cause) {
        this(section, location, cause instanceof KeyFormatException ? Reason.INVALID_KEY : Reason.INVALID_VALUE,
                cause instanceof ParseException ? ((ParseException) cause).getText() : null, cause);
    }

    public BadConfigException(Section section, Location location, CharSequence text, NumberFormatException cause) {
        this(section, location, Reason.INVALID_NUMBER, text, cause);
    }

    private BadConfigException(Section section, Location location, Reason reason, CharSequence text, Throwable cause) {
        super(section + " " + location + " " + reason + (text == null ? "" : ": " + text), cause);
        this.section = section;
        this.location = location;
        this.reason = reason;
        this.text = text;
    }

    public Section getSection() {
        return section;
    }

    public Location getLocation() {
        return location;
    }

    public Reason getReason() {
        return reason;
    }

    public CharSequence getText() {
        return text;
    }
}

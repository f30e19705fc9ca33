package com.gardatia.utils.common;

/** A dotted object identifier, such as "1.2.840.10045". */
public class ObjectIdentifier {
    private final String id;

    public ObjectIdentifier(String id) {
        this.id = id;
    }

    /** The identifier under this one: "1.2" with "3" gives "1.2.3". */
    public ObjectIdentifier a(String branch) {
        return new ObjectIdentifier(id + "." + branch);
    }

    public String getId() {
        return id;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ObjectIdentifier && id.equals(((ObjectIdentifier) o).id);
    }

    @Override
    public int hashCode() {
        return id.hashCode();
    }

    @Override
    public String toString() {
        return id;
    }
}

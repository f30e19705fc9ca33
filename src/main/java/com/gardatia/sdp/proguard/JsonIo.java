package com.gardatia.sdp.proguard;

import com.bytedance.covode.number.Covode;

import java.io.EOFException;
import java.io.IOException;
import java.io.Writer;

/**
 * This contains static methods used for bridging mismatches between Java I/O
 * APIs.
 */
public final class JsonIo {
    static {
        Covode.recordClassIndex(192616);
    }

    /**
     * Returns a non-closing Writer for an Appendable.
     */
    public static Writer asWriter(Appendable appendable) {
        // Only the wrapper ignores flush and close; a Writer passed in is returned itself.
        return appendable instanceof Writer ? (Writer) appendable : new AppendableWriter(appendable);
    }

    /**
     * Reads a JSON from a JSON document. Returns either
     * {@link JsonNull} if the document is empty, or a {@link JsonElement} type, both of which are non-null
     *
     * @throws SdpException     if the json input is malformed
     * @throws JsonIOException  if there is an I/O error while reading from the input
     */
    public static JsonElement readTree(JsonReader2 reader) throws BaseException {
        boolean isEmpty = true;
        try {
            // Peeking first separates an empty document (EOF before any token) from a truncated
            // one.
            reader.peek();
            isEmpty = false; // any attempt to read a Json element, even if its invalid JSON, we consider the document not empty
            return JsonAdapters.JSON_ELEMENT.read(reader);
        } catch (EOFException e) {
            if (isEmpty) {
                // Empty input is the only case that returns JsonNull instead of throwing.
                return JsonNull.INSTANCE;
            }
            // The stream ended prematurely so it is likely a syntax error.
            throw new SdpException(e);
        } catch (MalformedJsonException e) {
            throw new SdpException(e);
        } catch (IOException e) {
            throw new JsonIOException(e);
        } catch (NumberFormatException e) {
            // A number literal that cannot be converted is reported as malformed JSON, not as an
            // I/O error.
            throw new SdpException(e);
        }
    }

    /**
     * Writes the JSON representation of {@code tree} to {@code writer}.
     */
    public static void writeTree(JsonElement tree, JsonWriter2 writer) throws IOException {
        JsonAdapters.JSON_ELEMENT.write(writer, tree);
    }

    private static final class AppendableWriter extends Writer {

        static {
            Covode.recordClassIndex(192617);
        }

        private final Appendable appendable;
        private final CurrentWrite currentWrite = new CurrentWrite();

        AppendableWriter(Appendable appendable) {
            this.appendable = appendable;
        }

        @Override
        public void write(char[] chars, int offset, int length) throws IOException {
            // Points the shared CurrentWrite at the caller's array. For example, offset 2 and
            // length 3 append chars 2 to 4, since the end index is exclusive.
            currentWrite.chars = chars;
            appendable.append(currentWrite, offset, offset + length);
        }

        @Override
        public void write(int i) throws IOException {
            // The cast keeps only the low 16 bits of i.
            appendable.append((char) i);
        }

        @Override
        public void flush() {
        }

        @Override
        public void close() {
        }

        /** A mutable char sequence pointing at a single char[]. */
        static class CurrentWrite implements CharSequence {

            static {
                Covode.recordClassIndex(192618);
            }

            char[] chars;

            @Override public int length() {
                // The length is the whole array, not the written slice; the start and end passed
                // to append select the slice.
                return chars.length;
            }

            @Override public char charAt(int i) {
                return chars[i];
            }

            @Override public CharSequence subSequence(int start, int end) {
                return new String(chars, start, end - start);
            }
        }
    }
}

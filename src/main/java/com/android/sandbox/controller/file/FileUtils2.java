/*
 * Static helpers for the local file system: they read files and streams into bytes or strings,
 * write strings and bytes, copy, move and delete files and directory trees, search directories by
 * name or regular expression, and widen permissions. Shared state is limited to static fields
 * holding a punctuation character class; its compiled form is read by the stripping helpers used
 * in pattern search. Most helpers catch failures, print the stack trace and return null, false or
 * nothing, while copyFile, readBytes and openFileInputStream throw IOException so callers can see
 * why. Copies go through the four-argument copyFile, which checks the paths and then calls
 * doCopyFile, and checkDirectoryDeletable, deleteFileOrDirectory and forceDelete call one another
 * to empty a directory tree.
 */
package com.android.sandbox.controller.file;

import android.database.Cursor;
import android.text.TextUtils;

import com.android.sandbox.controller.UUSandboxLog;
import com.bytedance.covode.number.Covode;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FileUtils2 {

    static {
        // Runs once, when the class is first initialized, before any of its static methods.
        Covode.recordClassIndex(2793);
    }

    private static String PUNCTUATION_REGEX = "[`~!@#%&()+=|{}':;',\\[\\]<>/?~\uff01@#\uffe5%\u2026\u2026&\uff08\uff09\u2014\u2014+|{}\u3010\u3011\u2018\uff1b\uff1a\u201d\u201c\u2019\u3002\uff0c\u3001\uff1f]";
    /**
     * A single-character class: each listed character is matched on its own, and replaceAll("")
     * removes every occurrence, wherever it sits in the name.
     */
    private static Pattern PUNCTUATION_PATTERN = Pattern.compile("[`~!@#%&()+=|{}':;',\\[\\]<>/?~\uff01@#\uffe5%\u2026\u2026&\uff08\uff09\u2014\u2014+|{}\u3010\u3011\u2018\uff1b\uff1a\u201d\u201c\u2019\u3002\uff0c\u3001\uff1f]");

    /**
     * Returns null for an empty list and throws for a null one; a missing file has length 0, so it
     * only wins when every entry is 0 bytes or missing.
     */
    public static File findLargestFile(List<File> files) {
        if (files.isEmpty()) {
            return null;
        }

        File largest = files.get(0);

        for (int i = 1; i < files.size(); ++i) {
            File current = files.get(i);
            // Strict greater-than keeps the earliest entry on ties, so for lengths 5, 9, 9 the
            // file at index 1 is returned.
            if (current.length() > largest.length()) {
                largest = current;
            }
        }

        return largest;
    }

    /**
     * Picks the largest unit with a nonzero whole count and truncates the rest, so 1536 gives "1
     * KB", 5,242,880 gives "5 MB" and 1,610,612,736 gives "1 GB".
     */
    public static String formatSize(long size) {
        // The divisor is int arithmetic, but 1024 cubed is 1,073,741,824, which still fits in an
        // int before widening to long.
        long gb = size / (1024 * 1024 * 1024);
        if (gb > 0) {
            return String.valueOf(gb) + " GB";
        }

        long mb = size / (1024 * 1024);
        if (mb > 0) {
            return String.valueOf(mb) + " MB";
        }

        long kb = size / 1024;
        if (kb > 0) {
            return String.valueOf(kb) + " KB";
        }

        // Anything under 1024 lands here, as do negative sizes, since their quotients are never
        // above zero: -2048 gives "-2048 bytes".
        return String.valueOf(size) + " bytes";
    }

    /**
     * Decodes the whole stream as UTF-8 and returns null on any IOException; the reader is closed
     * in finally, and closing it also closes the stream passed in, so the caller must not reuse
     * it.
     */
    public static String readStreamToString(InputStream is) {
        BufferedReader reader = null;

        String result;
        try {
            StringBuilder sb = new StringBuilder();
            char[] buffer = new char[4096];
            reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));

            int count;
            // read returns -1 at end of stream, which ends the loop; chunks of up to 4096 chars
            // are appended in order.
            while ((count = reader.read(buffer, 0, buffer.length)) > 0) {
                sb.append(buffer, 0, count);
            }

            result = sb.toString();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            closeQuietly(reader);
        }

        return result;
    }

    /**
     * Removes punctuation from the regex source text and returns the trimmed rest, or null for a
     * null pattern, an error, or a source that is all punctuation and blanks.
     */
    private static String stripPunctuationFromPattern(Pattern pattern) {
        if (pattern == null) {
            return null;
        }

        try {
            String regularPattern = pattern.pattern();
            Matcher matcher = PUNCTUATION_PATTERN.matcher(regularPattern);
            String strippedPattern = matcher.replaceAll("").trim();
            if (!TextUtils.isEmpty(strippedPattern)) {
                return strippedPattern;
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }

        return null;
    }

    /**
     * Null is allowed, and any exception from close is swallowed so cleanup code never throws.
     */
    public static void closeCursor(Cursor c) {
        if (c != null) {
            try {
                c.close();
            } catch (Throwable ignored) {
            }
        }

    }

    /**
     * Used in every finally block here, so a failing close never hides the result already computed
     * or the exception already thrown.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Throwable ignored) {
            }
        }

    }

    /**
     * Passes false for both flags, so the copy keeps the default timestamp and permissions of a
     * newly written file.
     */
    public static void copyFile(File srcFile, File destFile) throws IOException {
        copyFile(srcFile, destFile, false, false);
    }

    /**
     * Creates missing parent directories first, then overwrites the file using the platform
     * default charset; errors are printed and the caller gets no result.
     */
    public static void writeStringToFile(File file, String text) {
        FileWriter writer = null;

        try {
            File parentDir = file.getParentFile();
            if (!(parentDir).isDirectory()) {
                parentDir.mkdirs();
            }

            writer = new FileWriter(file);
            writer.write(text);
        } catch (Throwable t) {
            t.printStackTrace();
        } finally {
            closeQuietly(writer);
        }

    }

    /**
     * Searches the whole tree below root.
     */
    public static void findFilesByName(File root, String fileName, List<File> outputList) {
        findFilesByName(root, fileName, outputList, true);
    }

    /**
     * Appends to outputList without clearing it; a file qualifies when its name contains fileName
     * as a case-sensitive substring, so "app" matches "myapp.log".
     */
    public static void findFilesByName(File root, String fileName, List<File> outputList,
                                       boolean recusive) {
        // A null or missing root or an empty fileName makes this a no-op rather than an error.
        if (root != null && root.exists() && !TextUtils.isEmpty(fileName)) {
            try {
                File[] files = root.listFiles();
                // listFiles returns null when root is not a directory or cannot be listed, and
                // both that and an empty directory end the search here.
                if (files == null || files.length <= 0) {
                    return;
                }

                File[] entries = files;
                int count = files.length;

                for (int i = 0; i < count; ++i) {
                    File file = entries[i];
                    if (file.isFile()) {
                        if (file.getName().contains(fileName)) {
                            outputList.add(file);
                        }
                    } else if (recusive && file.isDirectory()) {
                        findFilesByName(file, fileName, outputList);
                    }
                }
            } catch (Throwable t) {
                t.printStackTrace();
            }

        }
    }

    /**
     * Depth-first walk that adds the absolute path of every non-directory entry; a directory that
     * cannot be listed contributes nothing.
     */
    private static void collectFilePaths(File root, List<String> paths) {
        if (root.isDirectory()) {
            File[] children = root.listFiles();
            if (children == null) {
                return;
            }
            int count = children.length;

            for (int i = 0; i < count; ++i) {
                File child = children[i];
                collectFilePaths(child, paths);
            }

        } else {
            String path = root.getAbsolutePath();
            paths.add(path);
        }
    }

    /**
     * Searches the whole tree below root.
     */
    public static void findFilesByPattern(File root, Pattern nameRegex, List<File> outputList) {
        findFilesByPattern(root, nameRegex, outputList, true);
    }

    /**
     * Appends every regular file whose name, either stripped of punctuation or unchanged, matches
     * nameRegex in full; a null root or pattern makes this a no-op.
     */
    public static void findFilesByPattern(File root, Pattern nameRegex, List<File> outputList,
                                          boolean recusive) {
        if (root != null && root.exists() && nameRegex != null) {
            try {
                File[] files = root.listFiles();
                if (files == null || files.length <= 0) {
                    return;
                }

                File[] entries = files;
                int count = files.length;

                for (int i = 0; i < count; ++i) {
                    File file = entries[i];
                    if (file.isFile()) {
                        String stripped = stripPunctuation(file.getName());
                        // A name that strips to nothing, such as one made only of punctuation, is
                        // skipped before either match is tried.
                        if (!TextUtils.isEmpty(stripped)) {
                            Matcher matcher = nameRegex.matcher(stripped);
                            // matches() needs the whole name, as it is or stripped, to fit.
                            // Example: "(log1).txt" strips to "log1.txt", which fits "log\d\.txt".
                            if (matcher.matches() || nameRegex.matcher(file.getName()).matches()) {
                                outputList.add(file);
                            }
                        }
                    } else if (recusive && file.isDirectory()) {
                        findFilesByPattern(file, nameRegex, outputList);
                    }
                }
            } catch (Throwable t) {
                t.printStackTrace();
            }

        }
    }

    /**
     * file must have a parent, since getParentFile is used without a null check; the second
     * argument false to setExecutable grants execute to all users, not only the owner.
     */
    public static void ensureParentDirectory(File file, boolean executable) {
        File parent = file.getParentFile();
        if (!parent.exists()) {
            parent.mkdirs();
        }

        if (executable) {
            parent.setExecutable(true, false);
        }

    }

    /**
     * Copies until read returns -1 or 0 and then flushes; neither stream is closed, so the caller
     * keeps ownership, and the buffer must be non-empty, because a zero-length read returns 0 and
     * stops at once.
     */
    public static void copyStream(OutputStream outputStream, InputStream inputStream, byte[] buffer)
            throws IOException {
        int bytesRead;
        while ((bytesRead = inputStream.read(buffer)) > 0) {
            outputStream.write(buffer, 0, bytesRead);
        }

        outputStream.flush();
    }

    /**
     * Builds a File from the path and removes it with its whole subtree, swallowing any failure.
     */
    public static void deletePath(String filePath) {
        try {
            deleteRecursively(new File(filePath));
        } catch (Throwable ignored) {
        }

    }

    /**
     * Refuses directories with false; a path that is already absent counts as deleted and gives
     * true.
     */
    public static boolean deleteFile(File path) {
        try {
            if (path.isDirectory()) {
                return false;
            } else if (!path.exists()) {
                return true;
            } else {
                return path.delete();
            }
        } catch (Throwable t) {
        }

        return false;
    }

    /**
     * Copies files and subdirectories of src into dst, creating dst if needed; when recusive is
     * true existing target files are overwritten, when false they are kept, and subdirectories are
     * always descended into.
     */
    public static boolean copyDirectory(File src, File dst, boolean recusive) {
        if (!src.isDirectory()) {
            return false;
        } else {
            if (!dst.isDirectory() && !dst.mkdirs()) {
                return false;
            }

            // Null means src could not be listed, which is reported as a failure even though dst
            // may already have been created.
            File[] children = src.listFiles();
            if (children == null) {
                return false;
            }
            File[] entries = children;
            int count = children.length;

            for (int i = 0; i < count; ++i) {
                File child = entries[i];
                File target = new File(dst, child.getName());

                if (child.isFile()) {
                    if (!target.exists() || recusive) {
                        try {
                            // Both flags true: the copy gets src's modification time, then read
                            // and execute for all users and the current time as modification time.
                            copyFile(child, target, true, true);
                        } catch (Throwable t) {
                            t.printStackTrace();
                            // Stops at the first failed file; files copied before it stay in dst.
                            return false;
                        }
                    }
                } else if (child.isDirectory() && !copyDirectory(child, target, recusive)) {
                    return false;
                }
            }

            return true;
        }
    }

    /**
     * Same walk as the three-argument version; with returnWhenCopyFileFailed false, failed files
     * and subdirectories are printed or ignored and the method still returns true.
     */
    public static boolean copyDirectory(File src, File dst, boolean recusive,
                                        boolean returnWhenCopyFileFailed) {
        if (!src.isDirectory()) {
            return false;
        } else {
            if (!dst.isDirectory() && !dst.mkdirs()) {
                return false;
            }

            File[] children = src.listFiles();
            if (children == null) {
                return false;
            }
            File[] entries = children;
            int count = children.length;

            for (int i = 0; i < count; ++i) {
                File child = entries[i];
                File target = new File(dst, child.getName());

                if (child.isFile()) {
                    if (!target.exists() || recusive) {
                        try {
                            copyFile(child, target, true, true);
                        } catch (Throwable t) {
                            t.printStackTrace();
                            if (returnWhenCopyFileFailed) {
                                return false;
                            }
                        }
                    }
                } else if (child.isDirectory() && !copyDirectory(child, target, recusive)) {
                    if (returnWhenCopyFileFailed) {
                        return false;
                    }
                }
            }

            return true;
        }
    }

    /**
     * Overwrites the file, or creates it if the parent exists, and returns true only after every
     * byte is written.
     */
    public static boolean writeBytesToFile(File file, byte[] bytes) {
        FileOutputStream out = null;

        try {
            out = new FileOutputStream(file);
            out.write(bytes);
            return true;
        } catch (Throwable t) {
            t.printStackTrace();
        } finally {
            closeQuietly(out);
        }

        return false;
    }

    /**
     * Writes count bytes starting at buffer[offset], replacing any old content: offset 2 and count
     * 3 write buffer[2], buffer[3] and buffer[4].
     */
    public static boolean writeBytes(File file, byte[] buffer, int offset, int count) {
        FileOutputStream output = null;

        boolean result;
        try {
            // createNewFile fails when the parent directory is missing, and that IOException leads
            // to false.
            if (!file.exists()) {
                file.createNewFile();
            }

            output = new FileOutputStream(file);
            output.write(buffer, offset, count);
            output.flush();
            result = true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            closeQuietly(output);
        }

        return result;
    }

    /**
     * Returns false if either stream is null; both streams are closed in every case, because
     * closing the buffered wrappers closes the streams they wrap.
     */
    public static boolean copyStream(InputStream in, OutputStream out) {
        if (in != null && out != null) {
            BufferedInputStream bin = null;
            BufferedOutputStream bout = null;

            boolean result;
            try {
                bin = new BufferedInputStream(in);
                bout = new BufferedOutputStream(out);
                byte[] temp = new byte[4096];

                while (true) {
                    int r = bin.read(temp, 0, temp.length);
                    // End of stream: the buffered output is flushed before it is closed in
                    // finally, so the last partial chunk is not lost.
                    if (r == -1) {
                        bout.flush();
                        result = true;
                        break;
                    }

                    if (r > 0) {
                        bout.write(temp, 0, r);
                    }
                }
            } catch (Throwable t) {
                t.printStackTrace();
                return false;
            } finally {
                closeQuietly(bin);
                closeQuietly(bout);
            }

            return result;
        } else {
            return false;
        }
    }

    /**
     * Delegates to writeStringToFile2, which does not create missing parent directories.
     */
    public static boolean writeStringToFile(String filePath, String content) {
        return writeStringToFile2(new File(filePath), content);
    }

    /**
     * Delegates through writeBytesToFile2 to writeBytes, writing the whole array.
     */
    public static boolean writeBytesToFile(String filePath, byte[] bytes) {
        return writeBytesToFile2(new File(filePath), bytes);
    }

    /**
     * Reads exactly bytesToRead bytes or throws; a negative size gives IllegalArgumentException
     * and zero gives an empty array without touching the stream.
     */
    public static byte[] readBytes(InputStream input, int bytesToRead) throws IOException {
        if (bytesToRead < 0) {
            throw new IllegalArgumentException("Size must be equal or greater than zero: " + bytesToRead);
        } else if (bytesToRead == 0) {
            return new byte[0];
        } else {
            int remainBytes = bytesToRead;

            byte[] data;
            int readBytes;
            // Each read fills from the first unfilled index; the loop ends when remainBytes hits 0
            // or read returns -1, and a read of 0 just repeats.
            for (data = new byte[bytesToRead]; remainBytes > 0 && (readBytes = input.read(data, data.length
                    - remainBytes, remainBytes)) != -1; remainBytes -= readBytes) {
            }

            // Asking for 10 bytes from a stream that ends after 6 leaves remainBytes at 4, so the
            // message reports current 6 and expected 10.
            if (remainBytes != 0) {
                throw new IOException("Unexpected readed size. current: " + (bytesToRead - remainBytes)
                        + ", excepted: " + bytesToRead);
            } else {
                return data;
            }
        }
    }

    /**
     * Guards the narrowing cast, so a size above Integer.MAX_VALUE is rejected instead of wrapping
     * to a wrong int.
     */
    public static byte[] readBytes(InputStream input, long bytesToRead) throws IOException {
        if (bytesToRead > Integer.MAX_VALUE) {
            throw new IllegalArgumentException("Size cannot be greater than Integer max value: " + bytesToRead);
        } else {
            return readBytes(input, (int) bytesToRead);
        }
    }

    /**
     * Returns null on any failure, including a missing file.
     */
    public static String readFileToString(String filePath) {
        return readFileToString(new File(filePath));
    }

    /**
     * Checks run in order: null arguments, missing source, source that is a directory, same file
     * after canonical resolution, uncreatable parent, read-only destination; only then are bytes
     * copied.
     */
    public static void copyFile(File src, File dst, boolean taintAPP, boolean injectUnittest)
            throws IOException {
        Objects.requireNonNull(src, "Source must not be null");
        Objects.requireNonNull(dst, "Destination must not be null");
        if (!src.exists()) {
            throw new FileNotFoundException("Source \'" + src + "\' does not exist");
        } else if (src.isDirectory()) {
            throw new IOException("Source \'" + src + "\' exists but is a directory");
        } else if (src.getCanonicalPath().equals(dst.getCanonicalPath())) {
            throw new IOException("Source \'" + src + "\' and destination \'" + dst + "\' are the same");
        } else {
            File parentFile = dst.getParentFile();
            // mkdirs returns false when the directory already exists, so the isDirectory check is
            // what lets an existing parent pass.
            if (parentFile != null && !parentFile.mkdirs() && !parentFile.isDirectory()) {
                throw new IOException("Destination \'" + parentFile + "\' directory cannot be created");
            } else if (dst.exists() && !dst.canWrite()) {
                throw new IOException("Destination \'" + dst + "\' exists but is read-only");
            } else {
                doCopyFile(src, dst, taintAPP, injectUnittest);
            }
        }
    }

    /**
     * Creates the directory if missing; with accessibleForOthers, read and execute are granted to
     * all users, not only the owner.
     */
    public static void makeDirectoryAccessible(File dir, boolean accessibleForOthers) {
        if (!dir.exists()) {
            dir.mkdirs();
        }

        if (accessibleForOthers) {
            dir.setReadable(true, false);
            dir.setExecutable(true, false);
        }

    }

    /**
     * Truncates the file to zero length before deleting it; directories give false and a missing
     * path gives true.
     */
    public static boolean clearAndDeleteFile(File path) {
        try {
            if (path.isDirectory()) {
                return false;
            } else if (!path.exists()) {
                return true;
            } else {
                writeStringToFile2(path, "");
                return path.delete();
            }
        } catch (Throwable t) {
        }

        return false;
    }

    /**
     * Any existing destination is deleted first; if rename fails, for example across file systems,
     * the file is copied and the source deleted.
     */
    public static boolean moveFile(File src, File dst) {
        if (!src.exists()) {
            return false;
        } else if (dst.exists() && !dst.delete()) {
            return false;
        } else if (src.renameTo(dst)) {
            return true;
        } else {
            try {
                copyFile(src, dst);
                src.delete();
                return true;
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            }
        }
    }

    /**
     * Overwrites the file with text in the platform default charset; unlike the void
     * writeStringToFile it does not create parent directories, and returns false on IOException.
     */
    public static boolean writeStringToFile2(File file, String text) {
        FileWriter writer = null;

        boolean result;
        try {
            writer = new FileWriter(file);
            writer.write(text);
            result = true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            closeQuietly(writer);
        }

        return result;
    }

    public static boolean writeBytesToFile2(File file, byte[] buffer) {
        return writeBytes(file, buffer, 0, buffer.length);
    }

    /**
     * Streams src into dst, closes both streams, then compares lengths so a short copy becomes an
     * IOException.
     */
    private static void doCopyFile(File src, File dst, boolean taintAPP, boolean injectUnittest)
            throws IOException {
        if (dst.exists() && dst.isDirectory()) {
            throw new IOException("Destination \'" + dst + "\' exists but is a directory");
        } else {
            BufferedInputStream input = null;
            BufferedOutputStream output = null;

            try {
                input = new BufferedInputStream(new FileInputStream(src));
                output = new BufferedOutputStream(new FileOutputStream(dst));
                byte[] buffer = new byte[4096];

                while (true) {
                    int read = input.read(buffer, 0, buffer.length);
                    if (read == -1) {
                        output.flush();
                        break;
                    }

                    if (read > 0) {
                        output.write(buffer, 0, read);
                    }
                }
            } catch (Throwable t) {
                // Rethrows after the finally block closes both streams, so a failed copy never
                // leaves an open descriptor.
                throw t;
            } finally {
                closeQuietly(input);
                closeQuietly(output);
            }

            // The check runs after closing, so buffered bytes have reached the file before its
            // length is read.
            if (src.length() != dst.length()) {
                throw new IOException("Failed to copy full contents from \'" + src + "\' to \'" + dst + "\'");
            } else {
                // Copies src's modification time onto dst; when both flags are true, the later
                // branch overwrites it with the current time.
                if (taintAPP) {
                    dst.setLastModified(src.lastModified());
                }

                // Grants read and execute to all users; write for all users is added only when
                // UUSandboxLog.DEBUG is set.
                if (injectUnittest) {
                    dst.setReadable(true, false);
                    dst.setExecutable(true, false);
                    dst.setLastModified(System.currentTimeMillis());
                    if (UUSandboxLog.DEBUG) {
                        dst.setWritable(true, false);
                    }

                }
            }
        }
    }

    /**
     * Returns false for anything that is not a directory; File.delete removes a directory only
     * when it is empty, so a non-empty one also gives false.
     */
    public static boolean deleteDirectory(File path) {
        try {
            if (!path.isDirectory()) {
                return false;
            } else if (!path.exists()) {
                return true;
            } else {
                return path.delete();
            }
        } catch (Throwable t) {
        }

        return false;
    }

    /**
     * Surrounding blanks are trimmed first, so "  /a  " checks "/a"; null, empty and all-blank
     * input give false.
     */
    public static boolean fileExists(String path) {
        if (path != null) {
            path = path.trim();
            if (!path.equals("")) {
                File f = new File(path);
                return f.exists();
            }
        }

        return false;
    }

    /**
     * Post-order: children are removed before their parent, because File.delete only removes an
     * empty directory; every failure is silent.
     */
    public static void deleteRecursively(File dir) {
        try {
            if (dir.isDirectory()) {
                File[] files = dir.listFiles();
                if (files != null) {
                    File[] entries = files;
                    int count = files.length;

                    for (int i = 0; i < count; ++i) {
                        File child = entries[i];
                        deleteRecursively(child);
                    }
                }
            }

            dir.delete();
        } catch (Throwable ignored) {
        }

    }

    /**
     * Returns null when the file is missing or cannot be fully read.
     */
    public static byte[] readFileBytes(String path) {
        return readFileBytes(new File(path));
    }

    /**
     * Returns absolute paths of all non-directory entries found below dirPath, in depth-first
     * order.
     */
    public static List<String> listFilePaths(String dirPath) {
        List<String> outputList = new ArrayList();
        File dir = new File(dirPath);
        collectFilePaths(dir, outputList);
        return outputList;
    }

    /**
     * Returns false for a null file or one with no parent, such as new File("a.txt"), true if the
     * parent already exists, otherwise the mkdirs result.
     */
    public static boolean createParentDirectories(File file) {
        if (file == null) {
            return false;
        } else {
            File parentDir = file.getParentFile();
            if (parentDir == null) {
                return false;
            } else if (parentDir.exists()) {
                return true;
            } else {
                return parentDir.mkdirs();
            }
        }
    }

    /**
     * Removes every punctuation character and trims, so "a&b.txt" becomes "ab.txt"; returns null
     * for empty input, an error, or a name that strips to nothing.
     */
    private static String stripPunctuation(String name) {
        if (TextUtils.isEmpty(name)) {
            return null;
        }
        try {
            Matcher matcher = PUNCTUATION_PATTERN.matcher(name);
            String strippedName = matcher.replaceAll("").trim();
            if (!TextUtils.isEmpty(strippedName)) {
                return strippedName;
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return null;
    }

    /**
     * Returns null for a missing file or a failed read, and an empty array for an empty file or
     * one above 1,048,576 bytes (1024 times 1024).
     */
    public static byte[] readSmallFileBytes(File file) {
        FileInputStream fis = null;

        byte[] result;
        try {
            if (!file.exists()) {
                return null;
            }

            int length = (int) file.length();
            if (length <= 0 || 1048576 < length) {
                return new byte[0];
            }

            byte[] content = new byte[length];
            fis = new FileInputStream(file);
            // A single read call must fill the whole array; any shorter count gives null.
            if (length != fis.read(content)) {
                return null;
            }

            result = content;
        } catch (Throwable t) {
            t.printStackTrace();
            return null;
        } finally {
            closeQuietly(fis);
        }

        return result;
    }

    /**
     * Grants execute to all users on the file and on each ancestor, climbing with getParentFile
     * until it is null, so a relative path stops at its first element.
     */
    public static void makeParentsExecutable(File file) {
        try {
            file.setExecutable(true, false);
        } catch (Throwable t) {
        }

        File parent = file.getParentFile();
        if (parent != null) {
            makeParentsExecutable(parent);
        }
    }

    /**
     * Grants read and execute to all users on the file and, for a directory, on every entry below
     * it; any exception ends the walk without error.
     */
    public static void makeAccessibleRecursively(File file) {
        try {
            file.setExecutable(true, false);
            file.setReadable(true, false);
            if (!file.isDirectory()) {
                return;
            }

            File[] children = file.listFiles();
            if (children == null) {
                return;
            }

            File[] entries = children;
            int count = children.length;

            for (int i = 0; i < count; ++i) {
                File child = entries[i];
                makeAccessibleRecursively(child);
            }
        } catch (Throwable ignored) {
        }

    }

    /**
     * The stream opened here is closed by readStreamToString when it closes its reader.
     */
    public static String readFileToString(File file) {
        try {
            return readStreamToString(new FileInputStream(file));
        } catch (Throwable t) {
            return null;
        }
    }

    /**
     * Returns true if the file is already gone and false for a directory; otherwise it tries
     * delete up to three times.
     */
    public static boolean deleteFileWithRetry(File file) {
        if (!file.exists()) {
            return true;
        } else if (!file.isFile()) {
            return false;
        } else {
            int count = 0;

            while (true) {
                if (!file.delete()) {
                    ++count;
                    // After the first failure count is 1 and it sleeps 100 ms, after the second
                    // 200 ms, and the third failure returns false.
                    if (count > 2) {
                        return false;
                    }

                    try {
                        Thread.sleep(100L * (long) count);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                    continue;
                }

                return true;
            }
        }
    }

    /**
     * Retries checkDirectoryDeletable up to three times with 100 ms and 200 ms pauses; that call
     * empties the directory but leaves it in place.
     */
    public static boolean deleteDirectoryWithRetry(File directory) {
        if (!directory.exists()) {
            return true;
        } else if (!directory.isDirectory()) {
            return false;
        } else {
            int count = 0;

            while (true) {
                if (!checkDirectoryDeletable(directory)) {
                    ++count;
                    if (count > 2) {
                        return false;
                    }

                    try {
                        Thread.sleep(100L * (long) count);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                    continue;
                }

                return true;
            }
        }
    }

    /**
     * Returns true when the file is absent or deleted; for a symlink only the link is removed, so
     * the contents of its target are left alone.
     */
    public static boolean forceDelete(File file) {
        if (file.exists()) {
            try {
                if (!isSymlink(file)) {
                    // Empties a real directory so the delete below can succeed; for a plain file
                    // this call changes nothing.
                    checkDirectoryDeletable(file);
                }

                if (!file.delete()) {
                    return false;
                }
            } catch (Throwable t) {
                return false;
            }
        }

        return true;
    }

    /**
     * Always false on systems whose separator is a backslash; on others, the parent is resolved
     * first, so only a link in the last path element is detected.
     */
    public static boolean isSymlink(File file) throws IOException {
        Objects.requireNonNull(file, "File must not be null");
        if (File.separatorChar == '\\') {
            return false;
        } else {
            File fileInCanonicalDir;
            if (file.getParent() == null) {
                fileInCanonicalDir = file;
            } else {
                File canonicalDir = file.getParentFile().getCanonicalFile();
                fileInCanonicalDir = new File(canonicalDir, file.getName());
            }

            // For /data/link pointing to /data/real, the canonical form /data/real differs from
            // the absolute form /data/link, so true is returned.
            return !fileInCanonicalDir.getCanonicalFile().equals(fileInCanonicalDir.getAbsoluteFile());
        }
    }

    // Deletes everything inside the directory; the directory itself stays.
    public static boolean checkDirectoryDeletable(File directory) {
        // A missing path or a non-directory gives false and nothing is deleted.
        if (!directory.exists()) {
            (new StringBuilder()).append(directory + " does not exist").toString();
            return false;
        } else if (!directory.isDirectory()) {
            (new StringBuilder()).append(directory + " is not a directory").toString();
            return false;
        } else {
            File[] files = directory.listFiles();
            if (files == null) {
                return true;
            } else {
                boolean exception = true;
                File[] entries = files;
                int count = files.length;

                for (int i = 0; i < count; ++i) {
                    File file = entries[i];
                    // The delete call comes first in the expression, so it still runs for every
                    // later entry after an earlier failure; the result is true only if each entry
                    // succeeded.
                    exception = deleteFileOrDirectory(file) && exception;
                }

                return exception;
            }
        }
    }

    /**
     * Directories go through forceDelete, which empties them through checkDirectoryDeletable and
     * then deletes them, making these three methods a recursive tree delete.
     */
    public static boolean deleteFileOrDirectory(File file) {
        try {
            if (file.isDirectory()) {
                forceDelete(file);
            } else {
                if (!file.exists()) {
                    return true;
                }

                if (!file.delete()) {
                    return false;
                }
            }

            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Opens the file with the checks in openFileInputStream and reads exactly file.length() bytes;
     * any failure, including the file shrinking during the read, gives null.
     */
    public static byte[] readFileBytesOrNull(File file) {
        FileInputStream input = null;

        byte[] result;
        try {
            input = openFileInputStream(file);
            result = readBytes(input, file.length());
        } catch (Throwable t) {
            t.printStackTrace();
            return null;
        } finally {
            closeQuietly(input);
        }

        return result;
    }

    /**
     * Throws FileNotFoundException for a missing file and IOException for a directory or
     * unreadable file; the caller must close the returned stream.
     */
    public static FileInputStream openFileInputStream(File file) throws IOException {
        if (!file.exists()) {
            throw new FileNotFoundException("File \'" + file + "\' does not exist");
        } else if (file.isDirectory()) {
            throw new IOException("File \'" + file + "\' exists but is a directory");
        } else if (!file.canRead()) {
            throw new IOException("File \'" + file + "\' cannot be read");
        } else {
            return new FileInputStream(file);
        }
    }

    /**
     * Returns the file itself if absent, otherwise the first free name with "_n" before the last
     * dot: "a.txt" gives "a_1.txt", then "a_2.txt", and "a" gives "a_1".
     */
    public static File getUniqueFile(File file) {
        if (!file.exists()) {
            return file;
        } else {
            String name = file.getName();
            int lastDotIndex = name.lastIndexOf(46);
            int index = 1;

            while (true) {
                File result;
                if (lastDotIndex != -1) {
                    result = new File(file.getParentFile(),
                            name.substring(0, lastDotIndex) + "_" + index++ + name.substring(lastDotIndex));
                } else {
                    result = new File(file.getParentFile(), name + "_" + index++);
                }

                if (!result.exists()) {
                    return result;
                }
            }
        }
    }

    /**
     * Grants read and execute to all users only when the file exists.
     */
    public static void makeReadableExecutable(File file) {
        if (file.exists()) {
            file.setReadable(true, false);
            file.setExecutable(true, false);
        }

    }

    /**
     * Returns null for a missing file or a short read and an empty array for an empty file; unlike
     * readSmallFileBytes it has no upper size limit.
     */
    public static byte[] readFileBytes(File file) {
        FileInputStream input = null;
        byte[] data = null;

        byte[] result;
        try {
            if (!file.exists()) {
                return null;
            }

            int length = (int) file.length();
            if (length == 0) {
                return new byte[0];
            }

            data = new byte[length];
            input = new FileInputStream(file);
            // One read call must deliver all length bytes.
            if (length != input.read(data, 0, length)) {
                return null;
            }

            result = data;
        } catch (Throwable t) {
            t.printStackTrace();
            // Any failure gives null.
            return null;
        } finally {
            closeQuietly(input);
        }

        return result;
    }

    /**
     * Deletes any existing file and creates an empty one; returns false for null, for a path that
     * still exists after the delete, or when creation throws, such as when the parent is missing.
     */
    public static boolean recreateFile(File file) {
        if (file == null) {
            return false;
        } else {
            if (file.exists()) {
                file.delete();
            }

            try {
                return file.createNewFile();
            } catch (Throwable t) {
                t.printStackTrace();
                return false;
            }
        }
    }

}

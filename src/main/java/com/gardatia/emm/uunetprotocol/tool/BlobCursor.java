/*
 * Splits a byte array into 100-byte blob rows of a one-column MatrixCursor and wraps it as a
 * CrossProcessCursor, so the bytes can be passed as a cursor. getBytes rebuilds the array by
 * joining column 0 of every remaining row. The overridden fillWindow copies at most five rows per
 * window through cursorFillWindow. The static sDebugFillCount counts those fills, and fillWindow
 * logs it from the first window to the last ones. bigString stands apart and only builds a large
 * string.
 */
package com.gardatia.emm.uunetprotocol.tool;

import android.database.CrossProcessCursor;
import android.database.CrossProcessCursorWrapper;
import android.database.Cursor;
import android.database.CursorWindow;
import android.database.MatrixCursor;

import com.android.sandbox.controller.UUSandboxLog;
import com.bytedance.covode.number.Covode;
import com.gardatia.emm.uunetprotocol.base.IOUtils;

import java.io.ByteArrayOutputStream;

public class BlobCursor extends CrossProcessCursorWrapper {
    /**
     * Counts the cursorFillWindow calls that found a valid start row. fillWindow resets it when
     * position 0 is requested. It is static, so every instance shares it.
     */
    private static int sDebugFillCount;

    static {
        Covode.recordClassIndex(190471);
    }

    public BlobCursor(byte[] bytes) {
        super(getCursor(bytes));
    }

    /**
     * Appends the five-character word 2097152 times, giving exactly 10485760 chars. That equals
     * the builder's initial capacity, so the buffer never has to grow.
     */
    public static String bigString() {
        StringBuilder sb = new StringBuilder(10485760);
        for (int i = 0; i < 2097152; i++) {
            sb.append("hello");
        }
        return sb.toString();
    }

    /**
     * A start row i outside 0..count-1 leaves the window untouched. Otherwise the window is
     * cleared and refilled from row i with at most five complete rows, and the cursor's original
     * position is restored at the end.
     */
    public static void cursorFillWindow(Cursor cursor, int i, CursorWindow cursorWindow) {
        int row;
        if (i >= 0 && i < cursor.getCount()) {
            sDebugFillCount++;
            int position = cursor.getPosition();
            int columnCount = cursor.getColumnCount();
            cursorWindow.clear();
            cursorWindow.setStartPosition(i);
            cursorWindow.setNumColumns(columnCount);
            if (cursor.moveToPosition(i)) {
                int nextRow = i;
                outer:
                while (true) {
                    // allocRow fails when the window has no room for another row, which ends the
                    // fill with only the rows already written.
                    if (!cursorWindow.allocRow()) {
                        break;
                    }
                    int column = 0;
                    int current = nextRow;
                    boolean putOk = true;
                    while (true) {
                        if (column >= columnCount) {
                            row = current;
                            break;
                        }
                        // Type codes follow Cursor.FIELD_TYPE_*: 0 is null, 1 integer, 2 float and
                        // 4 blob. Any other code, including 3 for string, is read as a string. A
                        // null string or null blob is stored as a null cell.
                        int type = cursor.getType(column);
                        if (type == 0) {
                            putOk = cursorWindow.putNull(current, column);
                        } else if (type == 1) {
                            putOk = cursorWindow.putLong(cursor.getLong(column), current, column);
                        } else if (type == 2) {
                            putOk = cursorWindow.putDouble(cursor.getDouble(column), current, column);
                        } else if (type != 4) {
                            String string = cursor.getString(column);
                            if (string != null) {
                                row = current;
                                putOk = cursorWindow.putString(string, row, column);
                            } else {
                                row = current;
                                putOk = cursorWindow.putNull(row, column);
                            }
                        } else {
                            byte[] blob = cursor.getBlob(column);
                            if (blob != null) {
                                putOk = cursorWindow.putBlob(blob, current, column);
                            } else {
                                putOk = cursorWindow.putNull(current, column);
                            }
                        }
                        row = current;
                        if (!putOk) {
                            // The window is full: drop the partial row and stop filling.
                            cursorWindow.freeLastRow();
                            break outer;
                        }
                        column++;
                        current = row;
                    }
                    nextRow = row + 1;
                    // Caps each window at five rows. For i = 10, rows 10 to 14 are copied, and the
                    // loop stops when nextRow reaches 15. It also stops early after the cursor's
                    // last row.
                    if (nextRow - i >= 5 || !cursor.moveToNext()) {
                        break;
                    }
                }
            }
            // Puts back the caller's position, which the moveToPosition and moveToNext calls above
            // changed.
            cursor.moveToPosition(position);
        }
    }

    /**
     * Reads from the cursor's current position onward, so a fresh cursor that sits before its
     * first row yields every chunk in order. Each row's column 0 must hold a blob.
     */
    public static byte[] getBytes(Cursor cursor) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream(cursor.getCount());
        try {
            while (cursor.moveToNext()) {
                byte[] blob = cursor.getBlob(0);
                byteArrayOutputStream.write(blob, 0, blob.length);
            }
            return byteArrayOutputStream.toByteArray();
        } finally {
            IOUtils.closeQuietly(byteArrayOutputStream);
        }
    }

    /**
     * The row-count hint is the ceiling of length/100. For 250 bytes it is 3, and the loop adds
     * chunks of 100, 100 and 50 bytes, each copied from offset length - remaining. An empty array
     * adds no rows.
     */
    private static CrossProcessCursor getCursor(byte[] bytes) {
        int length = bytes.length;
        MatrixCursor matrixCursor = new MatrixCursor(new String[]{"c"}, ((length - 1) / 100) + 1);
        int chunkSize = 100;
        byte[] chunk;
        int remaining = length;
        while (remaining > 0) {
            // Each row needs its own array, since MatrixCursor keeps the reference.
            chunk = new byte[Math.min(chunkSize, remaining)];
            int min = Math.min(chunkSize, remaining);
            System.arraycopy(bytes, bytes.length - remaining, chunk, 0, min);
            matrixCursor.addRow(new Object[]{chunk});
            remaining -= min;
            chunkSize = 100;
        }
        return matrixCursor;
    }

    /**
     * Position 0 starts a new pass, so the counter is reset there. The second log fires for any
     * window that starts within the last five rows.
     */
    @Override
    public void fillWindow(int i, CursorWindow cursorWindow) {
        if (i == 0) {
            sDebugFillCount = 0;
            UUSandboxLog.log("StringCursor", "fillWindow:" + i);
        }
        cursorFillWindow(getWrappedCursor(), i, cursorWindow);
        if (i >= getCount() - 5) {
            UUSandboxLog.log("StringCursor", "fillWindow:" + sDebugFillCount);
        }
    }
}

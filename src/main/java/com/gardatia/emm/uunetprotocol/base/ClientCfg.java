package com.gardatia.emm.uunetprotocol.base;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * The client environment the sandbox app sets (e.g. company code and mode). It is kept in the
 * sandbox_config row as bytes: the entry count, then each entry as a null flag and UTF text.
 */
public class ClientCfg {
    private final String[] data;

    private ClientCfg(String[] data) {
        this.data = data;
    }

    public static ClientCfg setEntry(String[] data) {
        return data == null ? null : new ClientCfg(data.clone());
    }

    public static byte[] setEntry(ClientCfg cfg) {
        if (cfg == null) {
            return null;
        }
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bytes);
            out.writeInt(cfg.data.length);
            for (String entry : cfg.data) {
                out.writeBoolean(entry != null);
                if (entry != null) {
                    out.writeUTF(entry);
                }
            }
            out.flush();
            return bytes.toByteArray();
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Null bytes give null. Bytes that do not parse give a config that is not valid.
     */
    public static ClientCfg getEntry(byte[] bytes) {
        if (bytes == null) {
            return null;
        }
        try {
            DataInputStream in = new DataInputStream(new ByteArrayInputStream(bytes));
            String[] data = new String[in.readInt()];
            for (int i = 0; i < data.length; i++) {
                data[i] = in.readBoolean() ? in.readUTF() : null;
            }
            return new ClientCfg(data);
        } catch (IOException | RuntimeException e) {
            return new ClientCfg(null);
        }
    }

    public boolean isValid() {
        return data != null && data.length > 0;
    }

    public String[] getDataAll() {
        return data == null ? null : data.clone();
    }
}

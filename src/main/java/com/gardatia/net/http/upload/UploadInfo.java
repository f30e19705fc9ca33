package com.gardatia.net.http.upload;

import java.io.File;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * A file cut into 1 MiB blocks for a block upload, from a starting block on: the file's size,
 * name and MD5, one slice per block still to send, the block being sent and the code that names
 * the upload to the server.
 */
public class UploadInfo {
    public static final int BLOCK_SIZE = 1048576;

    public final File file;
    public final String fileName;
    public final long fileSize;
    public final String fileMd5;
    public final int blockNum;
    public final List<FileSliceInfo> slices = new ArrayList<>();
    public int blockId;
    public String fileCode = UUID.randomUUID().toString().replace("-", "");

    /**
     * startBlock is the first block to send; earlier blocks count as sent.
     */
    public UploadInfo(String path, int startBlock) {
        file = new File(path);
        fileName = file.getName();
        fileSize = file.length();
        blockNum = (int) ((fileSize + BLOCK_SIZE - 1) / BLOCK_SIZE);
        blockId = startBlock;
        MessageDigest whole = md5();
        for (int i = 0; i < blockNum; i++) {
            byte[] block = IOUtils.getBlock((long) i * BLOCK_SIZE, file, BLOCK_SIZE);
            if (block == null) {
                break;
            }
            whole.update(block);
            if (i >= startBlock) {
                slices.add(new FileSliceInfo(hex(md5().digest(block))));
            }
        }
        fileMd5 = hex(whole.digest());
    }

    private static MessageDigest md5() {
        try {
            return MessageDigest.getInstance("MD5");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }
}

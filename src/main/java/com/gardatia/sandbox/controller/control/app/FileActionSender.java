/*
 * Static helpers that send file commands for a sandboxed package to that package's provider
 * through ProtocolSender and map each ProtocolResult to a boolean, bytes or an IOException. Most
 * methods build an ActionFile through the sendAction overloads, which fill absent source or
 * destination paths with null. sendErase instead starts an AppSession and reports its outcome
 * later by broadcast through notifyByBroadcast.
 */
package com.gardatia.sandbox.controller.control.app;

import android.content.Intent;

import com.android.sandbox.controller.utility.AppEnv;
import com.bytedance.covode.number.Covode;
import com.gardatia.emm.sandboxprotocol.app.model.action.ActionErase;
import com.gardatia.emm.sandboxprotocol.app.model.action.ActionFile;
import com.gardatia.emm.sandboxprotocol.protocol.ProtocolResult;
import com.gardatia.sandbox.controller.protocol.ProtocolSender;

import java.io.IOException;

public class FileActionSender {

    static {
        Covode.recordClassIndex(190977);
    }

    /**
     * Sends a broadcast with action "com.gardatia.minisdk.action.file.operation" and the extras
     * "event", "pkg_name" and "progress".
     */
    public static void notifyByBroadcast(String pkg, String cmd, int result) {
        Intent intent = new Intent();
        intent.setAction("com.gardatia.minisdk.action.file.operation");
        intent.putExtra("event", cmd);
        intent.putExtra("pkg_name", pkg);
        intent.putExtra("progress", result);
        AppEnv.getContext().sendBroadcast(intent);
    }


    /**
     * True only for a non-null reply with error code 0. A null reply or any other code gives
     * false; sendCopy, sendDelete, sendMove and sendRestoreData follow the same rule.
     */
    public static boolean sendBackupData(String pkg, String src) {
        ProtocolResult compressResult = sendAction(pkg, ActionFile.FileCommandType.EFile_BackupData, src);
        if (compressResult != null && compressResult.getErrorCode() == 0) {
            return true;
        }
        return false;
    }

    /**
     * Three outcomes: code 0 returns true, code -1 returns false, and any other code throws with
     * the reply's message. A null reply throws "error when IO".
     */
    public static boolean sendCheckExists(String pkg, String path) throws IOException {
        ProtocolResult reply = sendAction(pkg, ActionFile.FileCommandType.EFile_Access, path);
        if (reply != null) {
            int errorCode = reply.getErrorCode();
            if (errorCode == 0) {
                return true;
            } else if (errorCode == -1) {
                return false;
            }
            throw new IOException(reply.getErrorMessage());
        }
        throw new IOException("error when IO");
    }

    public static boolean sendCopy(String pkg, String src, String des) {
        ProtocolResult copyReply = sendAction(pkg, ActionFile.FileCommandType.EFile_Copy, src, des);
        if (copyReply != null && copyReply.getErrorCode() == 0) {
            return true;
        }
        return false;
    }

    public static boolean sendDelete(String pkg, String path) {
        ProtocolResult delReply = sendAction(pkg, ActionFile.FileCommandType.EFile_Del, path);
        if (delReply != null && delReply.getErrorCode() == 0) {
            return true;
        }
        return false;
    }


    /**
     * The return value only says whether the session was started, not whether the erase succeeded.
     * The outcome arrives later as a "clear" broadcast with progress 100 on a true reply and -1 on
     * false. The flag selects type 23 when true and 7 when false.
     */
    public static boolean sendErase(String pkg, boolean types) {
        try {
            final int type = types ? 23 : 7;
            ActionErase action = new ActionErase(pkg, type);

            AppSession session = new AppSession<Boolean>(pkg, action) {
                static {
                    Covode.recordClassIndex(190978);
                }

                @Override
                public void postResult(boolean success, Boolean reply) {
                    notifyByBroadcast(pkg, "clear", reply ? 100 : -1);
                }
            };

            // If creating or starting the session throws, the exception is printed and false is
            // returned.
            AppSessionManager.beginSession(session);
            return true;
        } catch (Throwable e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * True only for a non-null reply with error code 0.
     */
    public static boolean sendGetAppInfo(String pkg) {
        ProtocolResult calReply = sendAction(pkg, ActionFile.FileCommandType.EFile_GetAppInfo);
        if (calReply == null || calReply.getErrorCode() != 0) {
            return false;
        }
        return true;
    }

    /**
     * Returns the reply's parcel data on code 0. Unlike sendCheckExists, every nonzero code
     * throws, including -1.
     */
    public static byte[] sendGetStat(String pkg, String path) throws IOException {
        ProtocolResult statReply = sendAction(pkg, ActionFile.FileCommandType.EFile_Stat, path);
        if (statReply != null) {
            int errorCode = statReply.getErrorCode();
            if (errorCode == 0) {
                return statReply.getParcelData();
            }
            throw new IOException(statReply.getErrorMessage());
        }
        throw new IOException("error when IO");
    }

    public static boolean sendMove(String pkg, String src, String des) {
        ProtocolResult statReply = sendAction(pkg, ActionFile.FileCommandType.EFile_Move, src, des);
        if (statReply != null && statReply.getErrorCode() == 0) {
            return true;
        }
        return false;
    }

    public static boolean sendRestoreData(String pkg, String des) {
        ProtocolResult decompressReply = sendAction(pkg, ActionFile.FileCommandType.EFile_RestoreData, des);
        if (decompressReply != null && decompressReply.getErrorCode() == 0) {
            return true;
        }
        return false;
    }

    /**
     * Calls the synchronous stopAppSoft and returns its result directly.
     */
    public static boolean stopApp(String pkg, String reason) {
        return SandboxAppManager.stopAppSoft(AppEnv.getContext(), pkg, reason);
    }

    private static ProtocolResult sendAction(String pkg, ActionFile.FileCommandType type) {
        return sendAction(pkg, type, null, null);
    }

    private static ProtocolResult sendAction(String pkg, ActionFile.FileCommandType type, String data) {
        return sendAction(pkg, type, data, null);
    }


    /**
     * src and des are set even when null, so commands without paths send null fields.
     */
    private static ProtocolResult sendAction(String pkg, ActionFile.FileCommandType type, String data, String des) {
        ActionFile action = new ActionFile(pkg);
        action.setType(type);
        action.setSrc(data);
        action.setDes(des);
        return ProtocolSender.sendToProviderForResult(pkg, action);
    }


}

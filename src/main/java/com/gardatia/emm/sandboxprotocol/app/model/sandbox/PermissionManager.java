/*
 * Builds, compares, merges and parses sandbox permission items keyed by PermissionType. createItem
 * maps a type to a concrete PermissionBase subclass, and the parseJson overloads build an item
 * through it and then let that item read its own fields from a JsonReader. diffPermits and
 * mergePermmits work on whole SandboxPermission sets: they only read their inputs' unmodifiable
 * maps and, except when mergePermmits has no old set, return a new SandboxPermission built from a
 * fresh EnumMap. All members are static and share no state, so calls need no order.
 */
package com.gardatia.emm.sandboxprotocol.app.model.sandbox;

import android.text.TextUtils;
import android.util.JsonReader;

import com.bytedance.covode.number.Covode;
import com.gardatia.emm.sandboxprotocol.app.model.base.PermissionType;
import com.gardatia.emm.sandboxprotocol.app.model.permission.PermissionAppLock;
import com.gardatia.emm.sandboxprotocol.app.model.permission.PermissionAudio;
import com.gardatia.emm.sandboxprotocol.app.model.permission.PermissionAutoStart;
import com.gardatia.emm.sandboxprotocol.app.model.permission.PermissionBase;
import com.gardatia.emm.sandboxprotocol.app.model.permission.PermissionBgRunning;
import com.gardatia.emm.sandboxprotocol.app.model.permission.PermissionBluetooth;
import com.gardatia.emm.sandboxprotocol.app.model.permission.PermissionBookmark;
import com.gardatia.emm.sandboxprotocol.app.model.permission.PermissionByPass;
import com.gardatia.emm.sandboxprotocol.app.model.permission.PermissionCall;
import com.gardatia.emm.sandboxprotocol.app.model.permission.PermissionCalllogs;
import com.gardatia.emm.sandboxprotocol.app.model.permission.PermissionCamera;
import com.gardatia.emm.sandboxprotocol.app.model.permission.PermissionClipBoard;
import com.gardatia.emm.sandboxprotocol.app.model.permission.PermissionConfig;
import com.gardatia.emm.sandboxprotocol.app.model.permission.PermissionContacts;
import com.gardatia.emm.sandboxprotocol.app.model.permission.PermissionDefault;
import com.gardatia.emm.sandboxprotocol.app.model.permission.PermissionDocument;
import com.gardatia.emm.sandboxprotocol.app.model.permission.PermissionDragDrop;
import com.gardatia.emm.sandboxprotocol.app.model.permission.PermissionFile;
import com.gardatia.emm.sandboxprotocol.app.model.permission.PermissionGateway;
import com.gardatia.emm.sandboxprotocol.app.model.permission.PermissionIM;
import com.gardatia.emm.sandboxprotocol.app.model.permission.PermissionInput;
import com.gardatia.emm.sandboxprotocol.app.model.permission.PermissionInstall;
import com.gardatia.emm.sandboxprotocol.app.model.permission.PermissionIsolate;
import com.gardatia.emm.sandboxprotocol.app.model.permission.PermissionLocation;
import com.gardatia.emm.sandboxprotocol.app.model.permission.PermissionLogger;
import com.gardatia.emm.sandboxprotocol.app.model.permission.PermissionMail;
import com.gardatia.emm.sandboxprotocol.app.model.permission.PermissionMedia;
import com.gardatia.emm.sandboxprotocol.app.model.permission.PermissionModel;
import com.gardatia.emm.sandboxprotocol.app.model.permission.PermissionNetwork;
import com.gardatia.emm.sandboxprotocol.app.model.permission.PermissionNoTrace;
import com.gardatia.emm.sandboxprotocol.app.model.permission.PermissionNotification;
import com.gardatia.emm.sandboxprotocol.app.model.permission.PermissionPhone;
import com.gardatia.emm.sandboxprotocol.app.model.permission.PermissionPrint;
import com.gardatia.emm.sandboxprotocol.app.model.permission.PermissionProtect;
import com.gardatia.emm.sandboxprotocol.app.model.permission.PermissionRangeTime;
import com.gardatia.emm.sandboxprotocol.app.model.permission.PermissionRangeZone;
import com.gardatia.emm.sandboxprotocol.app.model.permission.PermissionRecord;
import com.gardatia.emm.sandboxprotocol.app.model.permission.PermissionReport;
import com.gardatia.emm.sandboxprotocol.app.model.permission.PermissionSafeComponent;
import com.gardatia.emm.sandboxprotocol.app.model.permission.PermissionSafeInput;
import com.gardatia.emm.sandboxprotocol.app.model.permission.PermissionSensor;
import com.gardatia.emm.sandboxprotocol.app.model.permission.PermissionShare;
import com.gardatia.emm.sandboxprotocol.app.model.permission.PermissionShortcut;
import com.gardatia.emm.sandboxprotocol.app.model.permission.PermissionSms;
import com.gardatia.emm.sandboxprotocol.app.model.permission.PermissionSso;
import com.gardatia.emm.sandboxprotocol.app.model.permission.PermissionStolenPrivacy;
import com.gardatia.emm.sandboxprotocol.app.model.permission.PermissionUpgrade;
import com.gardatia.emm.sandboxprotocol.app.model.permission.PermissionVpn;
import com.gardatia.emm.sandboxprotocol.app.model.permission.PermissionVsaConfig;
import com.gardatia.emm.sandboxprotocol.app.model.permission.PermissionWake;
import com.gardatia.emm.sandboxprotocol.app.model.permission.PermissionWatermark;
import com.gardatia.emm.sandboxprotocol.app.model.permission.PermissionWeb;
import com.gardatia.emm.sandboxprotocol.app.model.permission.PermissionWindow;

import java.io.IOException;
import java.io.StringReader;
import java.util.EnumMap;
import java.util.Map;

public class PermissionManager {
    static {
        Covode.recordClassIndex(190355);
    }

    /**
     * Returns a fresh item on each call, so callers can fill it without touching other items. A
     * null type throws NullPointerException at the switch, since switching on an enum reads its
     * ordinal.
     */
    public static PermissionBase createItem(PermissionType type) {
        switch (type) {
            // None is the only case that yields null; the private parseJson checks for it before
            // reading JSON.
            case None:
                return null;
            case Sms:
                return new PermissionSms();
            case Phone:
                return new PermissionPhone();
            case Contacts:
                return new PermissionContacts();
            case Call_Logs:
                return new PermissionCalllogs();
            case SafeShare:
                return new PermissionShare();
            case Location:
                return new PermissionLocation();
            case Vpn:
                return new PermissionVpn();
            case Model:
                return new PermissionModel();
            case Mail:
                return new PermissionMail();
            case Install:
                return new PermissionInstall();
            case Bluetooth:
                return new PermissionBluetooth();
            case Bg_Running:
                return new PermissionBgRunning();
            case Wake:
                return new PermissionWake();
            case Window:
                return new PermissionWindow();
            case Web:
                return new PermissionWeb();
            case Input:
                return new PermissionInput();
            case IM:
                return new PermissionIM();
            case ShortCut:
                return new PermissionShortcut();
            case Document:
                return new PermissionDocument();
            case Protect:
                return new PermissionProtect();
            case Sso:
                return new PermissionSso();
            case Notification:
                return new PermissionNotification();
            case Bookmark:
                return new PermissionBookmark();
            case Watermark:
                return new PermissionWatermark();
            case AppLock:
                return new PermissionAppLock();
            case Network:
                return new PermissionNetwork();
            case Clipboard:
                return new PermissionClipBoard();
            case File:
                return new PermissionFile();
            case Auto_Start:
                return new PermissionAutoStart();
            case Call:
                return new PermissionCall();
            case Audio:
                return new PermissionAudio();
            case Camera:
                return new PermissionCamera();
            case Print:
                return new PermissionPrint();
            case No_Trace:
                return new PermissionNoTrace();
            case Sensor:
                return new PermissionSensor();
            case Media:
                return new PermissionMedia();
            case Gateway:
                return new PermissionGateway();
            case Isolate:
                return new PermissionIsolate();
            case ByPass:
                return new PermissionByPass();
            case Record:
                return new PermissionRecord();
            case Config:
                return new PermissionConfig();
            case Upgrade:
                return new PermissionUpgrade();
            case Range_Time:
                return new PermissionRangeTime();
            case Range_Zone:
                return new PermissionRangeZone();
            case Privacy:
                return new PermissionStolenPrivacy();
            case SafeInput:
                return new PermissionSafeInput();
            case SafeComponent:
                return new PermissionSafeComponent();
            case Logger:
                return new PermissionLogger();
            case Report:
                return new PermissionReport();
            case VsaConfig:
                return new PermissionVsaConfig();
            case DragDrop:
                return new PermissionDragDrop();
            // Any type without its own case falls through to a PermissionDefault that keeps the
            // type it was asked for.
            default:
                break;
        }
        return new PermissionDefault(type);

    }

    /**
     * Returns a set named sandboxName holding only the items of permit that differ from old. Types
     * present only in old are never visited, so a removed type does not appear in the result.
     * Example with onlyActiveChanged true: old {Sms active, Camera inactive}, new {Sms active and
     * equal, Camera inactive but changed, Wake active} gives {Wake}. Sms is equal, and Camera is
     * skipped because it is inactive on both sides. With onlyActiveChanged false, Camera would be
     * kept because it no longer equals its old value.
     */
    public static SandboxPermission diffPermits(String sandboxName, SandboxPermission old, SandboxPermission permit
            , boolean onlyActiveChanged) {
        // The same exception and message are used for an empty or null sandboxName as for a null
        // permit.
        if (TextUtils.isEmpty(sandboxName) || permit == null)
            throw new IllegalArgumentException("new permits is null!");

        // The result is keyed by enum, so it iterates in PermissionType declaration order whatever
        // order the new map had.
        EnumMap<PermissionType, PermissionBase> permissionDiff = new EnumMap<>(PermissionType.class);
        Map<PermissionType, PermissionBase> newItems = permit.getUnmodifiableMap();
        // With no previous set, every active item of permit counts as a change and inactive items
        // are dropped, whatever onlyActiveChanged says.
        if (old == null) {
            for (PermissionBase item : newItems.values()) {
                if (!item.isActive())
                    continue;
                permissionDiff.put(item.type, item);
            }
        } else {
            Map<PermissionType, PermissionBase> oldItems = old.getUnmodifiableMap();
            for (PermissionBase item : newItems.values()) {
                PermissionBase itemOld = oldItems.get(item.type);
                // skip items that stay inactive in both old and new permits
                if (onlyActiveChanged && itemOld!= null && !itemOld.isActive() && !item.isActive())
                    continue;
                // When old has no item of this type, itemOld is null, and equals(null) is false by
                // the Object contract, so types new to the set are kept.
                if ((item.equals(itemOld)))
                    continue;
                permissionDiff.put(item.type, item);
            }
        }
        return new SandboxPermission(sandboxName, permissionDiff);
    }

    /**
     * Overlays permit on old: an item of permit replaces the old item of the same type, and types
     * only in old stay. Example: old {Sms, Camera}, permit {Camera', Wake} gives {Sms, Camera',
     * Wake}. The item objects are put into the map as they are and are not copied.
     */
    public static SandboxPermission mergePermmits(String sandboxName, SandboxPermission old, SandboxPermission permit) {
        if (permit == null)
            throw new IllegalArgumentException("new permits is null!");

        // With no old set, permit itself is returned, not a copy, and sandboxName is not applied
        // in this case.
        if (old == null)
            return permit;
        EnumMap<PermissionType, PermissionBase> oldItems = new EnumMap<>(PermissionType.class);
        oldItems.putAll(old.getUnmodifiableMap());
        // This must run after the old entries are added so that permit's items overwrite old ones
        // of the same type.
        oldItems.putAll(permit.getUnmodifiableMap());
        return new SandboxPermission(sandboxName, oldItems);
    }

    /**
     * Returns null for None without touching the reader, so the reader is left where it was and
     * the caller decides how to skip the value. The reader belongs to the caller and is not closed
     * here.
     */
    private static PermissionBase parseJson(PermissionType type, JsonReader reader) throws IOException {
        PermissionBase permission = createItem(type);
        if (permission != null)
            permission.readJson(reader);
        return permission;
    }

    /**
     * Parses one permission from a whole JSON string and closes its own reader. None returns
     * before permitJson is read. A null permitJson makes the StringReader constructor throw, so
     * reader stays null and the finally block skips close.
     */
    public static PermissionBase parseJson(PermissionType type, String permitJson) throws IOException {
        if (type == PermissionType.None)
            return null;

        JsonReader reader = null;
        try {
            reader = new JsonReader(new StringReader(permitJson));
            return parseJson(type, reader);
        } finally {
            if (reader != null)
                try {
                    reader.close();
                } catch (Throwable ignored) {
                }
        }
    }

    /**
     * Resolves the type from its JSON name and reads from the caller's reader, which stays open
     * for the caller to continue with.
     */
    public static PermissionBase parseJson(String typeJson, JsonReader reader) throws IOException {
        PermissionType type = PermissionType.getType(typeJson);
        return parseJson(type, reader);
    }
}

package com.gardatia.emm;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.se.sqlitecipher.database.SQLiteDatabase;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcel;

import com.android.emm.keyword.KeywordManager;
import com.android.emm.uunetprotocol.base.BlockType;
import com.android.emm.uunetprotocol.scheduler.Scheduler2;
import com.gardatia.emm.client.service.keyword.KeywordClient;
import com.gardatia.emm.client.service.keyword.KeywordService;
import com.gardatia.emm.sandboxprotocol.app.model.action.ActionAppLaunch;
import com.gardatia.emm.sandboxprotocol.app.model.action.ActionRecord;
import com.gardatia.emm.sandboxprotocol.app.model.base.GroupSubControl;
import com.gardatia.emm.sandboxprotocol.app.model.base.PermissionControl;
import com.gardatia.emm.sandboxprotocol.app.model.base.PermissionType;
import com.gardatia.emm.sandboxprotocol.app.model.permission.PermissionBase;
import com.gardatia.emm.sandboxprotocol.app.model.permission.PermissionCamera;
import com.gardatia.emm.sandboxprotocol.app.model.permission.PermissionLocation;
import com.gardatia.emm.sandboxprotocol.app.model.permission.PermissionRangeZone;
import com.gardatia.emm.sandboxprotocol.app.model.sandbox.PermissionManager;
import com.gardatia.emm.sandboxprotocol.app.model.sandbox.SandboxPermission;
import com.gardatia.emm.sandboxprotocol.app.model.sandbox.VersionManager;
import com.gardatia.emm.sandboxprotocol.protocol.ProtocolManager;
import com.gardatia.emm.sandboxprotocol.protocol.ProtocolResult;
import com.gardatia.emm.sandboxprotocol.protocol.ProtocolWrapper;
import com.gardatia.emm.uunetprotocol.ProtocolType;
import com.gardatia.emm.uunetprotocol.base.SqlUtils;
import com.gardatia.emm.uunetprotocol.dao.AppDaoMaster;
import com.gardatia.emm.uunetprotocol.dao.AppPermissionDao;
import com.gardatia.emm.uunetprotocol.dao.SandboxConfigDao;
import com.gardatia.emm.uunetprotocol.dao.UrlDao;
import com.gardatia.emm.uunetprotocol.entity.AppStrategy;
import com.gardatia.emm.uunetprotocol.entity.SandboxConfigEntity;
import com.gardatia.emm.uunetprotocol.scheduler.Scheduler;
import com.gardatia.emm.uunetprotocol.tool.BlobCursor;
import com.gardatia.emm.uunetprotocol.tool.SandboxDatabaseTool;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The sandbox policy and message codecs, the encrypted app store, the URL lists and the
 * schedulers.
 */
@RunWith(RobolectricTestRunner.class)
public class EmmProtocolTest {
    private static final String POLICY = "{\"content\":{\"ver\":3,\"desc\":\"app-permission\",\"app\":{\"pkg\":\"a.b\"},"
            + "\"permission\":{\"camera\":{\"ctl\":2,\"status\":1},\"unknown\":{\"ctl\":2},\"audio\":{\"ctl\":1}}}}";

    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    private Context context() {
        return RuntimeEnvironment.getApplication();
    }

    @Test
    public void policyJsonBecomesTheEngineParcel() {
        byte[] bytes = ProtocolManager.parseLocalPermission(POLICY, new byte[]{1, 2});
        Parcel p = Parcel.obtain();
        p.unmarshall(bytes, 0, bytes.length);
        p.setDataPosition(0);
        assertEquals(VersionManager.getCurrentVersion(), p.readInt());
        assertEquals(2, p.readInt());
        assertEquals(3, p.readInt());
        assertEquals(1, p.readInt());
        assertEquals(2, p.readInt());
        assertArrayEquals(new byte[]{1, 2}, p.createByteArray());
        assertEquals(5, p.readInt());
        assertEquals(2, p.readInt());
        assertEquals(PermissionType.Audio.value, p.readInt());
        assertEquals(PermissionControl.Allow.value, p.readInt());
        assertEquals(PermissionType.Camera.value, p.readInt());
        assertEquals(PermissionControl.Forbidden.value, p.readInt());
        p.recycle();
    }

    @Test
    public void policyRoundTripsAndDiffsOnlyChangedGroups() throws Exception {
        SandboxPermission permission = ProtocolManager.createFromJson(POLICY);
        assertEquals("a.b", permission.getPkgName());
        PermissionCamera camera = permission.getPermission(PermissionType.Camera);
        assertEquals(1, camera.getStatus());
        SandboxPermission again = ProtocolManager.createFromJson(ProtocolManager.formatToJson(3, permission).toString());
        assertEquals(permission, again);

        PermissionBase allowed = PermissionManager.parseJson(PermissionType.Camera, "{\"ctl\":1,\"status\":1}");
        again.addPermissions(allowed);
        SandboxPermission diff = PermissionManager.diffPermits("a.b", permission, again, false);
        assertEquals(1, diff.getUnmodifiableMap().size());
        assertSame(allowed, diff.getPermission(PermissionType.Camera));
        assertNull(ProtocolManager.createFromJson("{\"content\":{\"desc\":\"other\"}}"));
    }

    @Test
    public void policyWithMembersAfterItsPackageAndContentIsRead() {
        SandboxPermission permission = ProtocolManager.createFromJson(
                POLICY.replace("{\"pkg\":\"a.b\"}", "{\"pkg\":\"a.b\",\"name\":\"B\"}").replaceFirst("}$", ",\"sign\":\"s\"}"));
        assertEquals("a.b", permission.getPkgName());
        assertEquals(PermissionControl.Forbidden, permission.getPermission(PermissionType.Camera).getControl());
    }

    @Test
    public void policiesOfOtherGroupsAreNotEqual() {
        SandboxPermission permission = ProtocolManager.createFromJson(POLICY);
        SandboxPermission other = ProtocolManager.createFromJson(POLICY.replace("audio", "print"));
        assertEquals(2, other.getUnmodifiableMap().size());
        assertFalse(permission.equals(other));
    }

    @Test
    public void locationKeepsTheFractionOfItsLongitude() {
        PermissionLocation location = new PermissionLocation();
        location.setLocation(0, 0, 0, 31.25, 121.5, 0, 0, 0, 0, "");
        assertEquals(121.5, location.getLongitude(), 0);
    }

    @Test
    public void zoneRuleReadsBackWhatItWrites() throws Exception {
        PermissionRangeZone zone = (PermissionRangeZone) PermissionManager.parseJson(PermissionType.Range_Zone,
                "{\"ctl\":3,\"act\":{\"on\":1,\"out\":2,\"dft\":2},\"lst\":[{\"lac\":31.2,\"lon\":121.5,\"rad\":500}]}");
        assertEquals(zone, PermissionManager.parseJson(PermissionType.Range_Zone, zone.writeJson().toString()));
    }

    @Test
    public void actionsReadTheEngineLayout() {
        Parcel p = Parcel.obtain();
        p.writeInt(10);
        p.writeInt(20);
        p.writeInt(0x23);
        p.writeInt(1);
        p.writeInt(PermissionType.Camera.value);
        p.writeInt(GroupSubControl.EGroupSub_Camera.ordinal());
        p.writeInt(PermissionControl.Forbidden.value);
        p.writeLong(12);
        ProtocolWrapper.writeCString(p, "shot");
        p.setDataPosition(0);
        ActionAppLaunch launch = new ActionAppLaunch(p);
        assertEquals(10, launch.getUid());
        assertTrue(launch.isByService());
        ActionRecord record = new ActionRecord(p);
        ActionRecord.RecordItem item = record.records.get(0);
        assertEquals(GroupSubControl.EGroupSub_Camera.valueForServer, item.gType);
        assertEquals(12000, item.ts);
        assertEquals("shot", item.desc);
        p.recycle();

        Bundle reply = new Bundle();
        reply.putInt("a2uerrcode", 7);
        reply.putByteArray("a2upcldata", ProtocolWrapper.parcelable2Bytes(launch));
        Parcel back = new ProtocolResult(reply).getParcel();
        assertEquals(VersionManager.getCurrentVersion(), back.readInt());
        assertEquals(7, new ProtocolResult(reply).getErrorCode());
        back.recycle();
    }

    @Test
    public void appStoreKeepsConfigAndPermissions() {
        com.gardatia.emm.uunetprotocol.ProtocolManager pm = new com.gardatia.emm.uunetprotocol.ProtocolManager(context());
        pm.setPath(ProtocolType.App, new File(dir.getRoot(), "appdata.db").getAbsolutePath());
        AppDaoMaster master = (AppDaoMaster) pm.getDao(ProtocolType.App);
        SandboxConfigDao configDao = master.getSandboxConfigDao();
        SandboxConfigEntity entity = new SandboxConfigEntity();
        entity.clientId = "cid";
        configDao.insert(entity);
        entity.orgCode = "org";
        configDao.update(entity);
        assertSame(entity, configDao.load(1L));
        configDao.releaseReference();

        AppPermissionDao permissions = master.getPermissionDao();
        AppStrategy strategy = AppStrategy.createS(POLICY);
        assertTrue(permissions.insert(strategy) > 0);
        permissions.deleteAll();
        assertNull(permissions.load("a.b"));
        permissions.insert(AppStrategy.createS(POLICY));
        android.database.Cursor cursor = permissions.queryRaw("select pkgName," + AppPermissionDao.getColumnName(PermissionType.Camera) + " from data");
        assertTrue(cursor.moveToNext());
        assertEquals("a.b", cursor.getString(0));
        assertEquals(PermissionControl.Forbidden, permissionOf(cursor.getString(1)));
        cursor.close();
        permissions.releaseReference();
        master.setPath(null);
    }

    private static PermissionControl permissionOf(String json) {
        try {
            return PermissionManager.parseJson(PermissionType.Camera, json).getControl();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void urlListsFindHostsByTheirHashedSuffixes() throws Exception {
        File file = dir.newFile("bw.db");
        SQLiteDatabase db = SqlUtils.openOrCreateDatabase(file, null);
        db.execSQL("create table info (bw integer, count integer)");
        db.execSQL("insert into info values (" + BlockType.Black.value + ", 1)");
        db.execSQL("create table content (c integer, j integer)");
        db.execSQL("create table content_section (p text, n integer, mask text)");
        db.close();
        UrlDao urls = new UrlDao();
        urls.setPath(new File(dir.getRoot(), "url.db").getAbsolutePath());
        assertTrue(urls.setDaoFile(file));
        assertEquals(BlockType.None, urls.getBlockType(context(), "mail.example.org"));
        assertTrue(urls.getAllBlackUrlHashCJ().isEmpty());
        assertTrue(urls.clearDaoFile());
    }

    @Test
    public void blobCursorCarriesBytes() {
        byte[] data = new byte[250];
        for (int i = 0; i < data.length; i++) {
            data[i] = (byte) i;
        }
        assertArrayEquals(data, BlobCursor.getBytes(new BlobCursor(data)));
    }

    @Test
    public void schedulersRunTasksOffTheCaller() throws Exception {
        final CountDownLatch done = new CountDownLatch(3);
        final Thread caller = Thread.currentThread();
        Runnable task = new Runnable() {
            @Override
            public void run() {
                if (Thread.currentThread() != caller) {
                    done.countDown();
                }
            }
        };
        Scheduler.getDefault().dispatchTask(task);
        Scheduler.getDefault().dispatchAsync(task);
        Scheduler2.getInstance().postBackground(task);
        assertTrue(done.await(5, TimeUnit.SECONDS));
    }

    @Test
    public void keywordWordsAreSetAndMatchedThroughTheService() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The sandbox's start gives both environments the app (its hook is not in the Application
        // yet).
        com.gardatia.sandbox.controller.utility.AppEnv.setContext(app);
        com.android.sandbox.controller.utility.AppEnv.setContext(app);
        org.robolectric.Shadows.shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, KeywordService.class),
                Robolectric.buildService(KeywordService.class).create().get().onBind(new Intent()));
        File words = dir.newFile("words.json");
        Files.write(words.toPath(), ("{\"warnContent\":{\"column\":[\"secret\",\"Top Secret\"]},"
                + "\"warnExceptionContent\":{\"column\":[\"no secret\"]}}").getBytes(StandardCharsets.UTF_8));
        com.android.emm.keyword.KeywordClient.getInstance();
        KeywordClient client = KeywordClient.getInstance();
        org.robolectric.Shadows.shadowOf(Looper.getMainLooper()).idle();
        com.android.emm.keyword.KeywordClient.getInstance().setAuditWords(Collections.singletonList(words.getPath()));
        assertEquals(3, client.getAuditTypeId());
        assertEquals(Arrays.asList("Top Secret", "secret"), client.match("top secret, no secret, SECRET", 3, null));

        KeywordManager.getInstance().setCompanyId("company-1");
        String rules = new String(Files.readAllBytes(new File(com.android.sandbox.controller.utility.AppEnv.getDataDir(),
                "pazl_sdk/default_prd").toPath()), StandardCharsets.UTF_8);
        assertEquals("违禁词", new org.json.JSONArray(rules).getJSONObject(0).getString("modelName"));

        String key = SandboxDatabaseTool.getInstance().getKey();
        assertEquals(7, key.length());
        assertEquals(key, com.android.emm.uunetprotocol.base.SharedPreferencesFactory.getPreferences(app).getString("db_key", null));
    }
}

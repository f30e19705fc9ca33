package com.gardatia.wrapper;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.content.ContentValues;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;
import android.util.Base64;

import com.gardatia.wrapper.binder.pipe.IMedProfileInterface;
import com.xm.push.PushReceiverHolder;
import com.xiaomi.mipush.sdk.PushMessageReceiver;
import com.zenlafen.tasm.utils.BitmapUtils;

import belvanex.foundation.io.file.ByteArrayBuffer;
import okio.ByteString;
import zalneria.FeatureSetting;
import zalneria.UserASSetting;

import org.chromium.CronetSystemApiSandbox;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The SDK's small helpers: profile binder, network values, push holder, codecs and buffers. */
@RunWith(RobolectricTestRunner.class)
public class SdkHelpersTest {
    @Test
    public void profileBinderCarriesProviderCalls() throws Exception {
        IMedProfileInterface.Stub stub = new IMedProfileInterface.Stub() {
            public Bundle call(String method, String arg, Bundle extras) {
                Bundle b = new Bundle();
                b.putString("r", method + ":" + arg + ":" + extras.getInt("n"));
                return b;
            }

            public String getType(Uri uri) {
                return "t/" + uri.getLastPathSegment();
            }

            public Uri insert(Uri uri, ContentValues values) {
                return uri;
            }

            public int delete(Uri uri, String s, String[] a) {
                return 0;
            }

            public int update(Uri uri, ContentValues v, String s, String[] a) {
                return 0;
            }

            public int bulkInsert(Uri uri, ContentValues[] values) {
                return values.length;
            }
        };
        IBinder remote = new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
                return stub.transact(code, data, reply, flags);
            }
        };
        IMedProfileInterface proxy = IMedProfileInterface.Stub.asInterface(remote);
        Bundle extras = new Bundle();
        extras.putInt("n", 3);
        assertEquals("m:a:3", proxy.call("m", "a", extras).getString("r"));
        assertEquals("t/x", proxy.getType(Uri.parse("content://p/x")));
        assertEquals(2, proxy.bulkInsert(Uri.parse("content://p"), new ContentValues[]{new ContentValues(), new ContentValues()}));
    }

    @Test
    public void networkValuesAndPushHolder() {
        assertEquals("", CronetSystemApiSandbox.inst().getSimOperator());
        assertNotNull(CronetSystemApiSandbox.inst().getNetworkOperator());
        PushMessageReceiver receiver = new PushMessageReceiver() {
            public void onReceive(android.content.Context c, android.content.Intent i) {
            }
        };
        PushReceiverHolder.getInstance().setReceiver(receiver);
        assertSame(receiver, PushReceiverHolder.getInstance().getReceiver());
    }

    @Test
    public void buffersMessagesAndBitmaps() throws Exception {
        ByteArrayBuffer buffer = new ByteArrayBuffer(2);
        buffer.write(new byte[]{1, 2, 3, 4}, 1, 3);
        assertArrayEquals(new byte[]{2, 3, 4}, buffer.toByteArray());
        UserASSetting setting = new UserASSetting(new FeatureSetting(ByteString.of((byte) 8, (byte) 1)));
        byte[] bytes = UserASSetting.ADAPTER.encode(setting);
        assertEquals(setting.nautilus_setting.unknownFields(), UserASSetting.ADAPTER.decode(bytes).nautilus_setting.unknownFields());
        Bitmap bitmap = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888);
        String base64 = BitmapUtils.bitmapToBase64(bitmap, Bitmap.CompressFormat.PNG, 100, Base64.NO_WRAP);
        assertNotNull(Base64.decode(base64, Base64.NO_WRAP));
    }
}

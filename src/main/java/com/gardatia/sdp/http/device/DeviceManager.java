/*
 * Sends two authenticated device requests, listing devices and operating on one device, to a URL
 * the caller supplies, and reports each outcome through a DeviceManagerCallBack. Each call starts
 * its own thread and builds an encrypted body with SdpRequests. It then adds an SdpAuth header
 * made from the user id and the Base64 public key held by SdpAuthClient, and posts the body
 * through a Chain. In the Chain, parseResponse drains the reply into bytes and onSuccess decrypts
 * them with SM4-CBC and parses them as JSON into GetDeviceListRsp. Only a code of 0 counts as
 * success; transport failures, exceptions and nonzero codes all end in the matching error
 * callback.
 */
package com.gardatia.sdp.http.device;

import android.content.Context;

import com.bytedance.covode.number.Covode;
import com.gardatia.sdp.channel.android.backend.GoBackend;
import com.gardatia.sdp.proguard.ApiResult2;
import com.gardatia.sdp.proguard.Chain;
import com.gardatia.sdp.proguard.Gson2;
import com.gardatia.sdp.proguard.HttpResponse;
import com.gardatia.sdp.proguard.SdpAuthClient;
import com.gardatia.sdp.proguard.SdpRequests;

import java.io.ByteArrayOutputStream;

/**
 * 设备管理
 */
public class DeviceManager {

    static {
        Covode.recordClassIndex(191913);
    }

    /**
     * Returns at once, because the body is built, the request is sent and the callback is invoked
     * from the new thread started here. The request carries only deviceId in its body; userId and
     * the key pair feed only the header.
     */
    public static void clientDeviceList(final Context context, final String userId, final String deviceId, final String url, final DeviceManagerCallBack deviceManagerCallBack) {
        new Thread(() -> {
            byte[] body = SdpRequests.encryptCidPayload(deviceId);
            // The public key is read fresh for each request from the SdpAuthClient instance for
            // this context, and buildAuthToken combines it with userId to form the header value.
            String token = SdpAuthClient.getInstance(context)
                    .getKeyPair().getPublicKey().toBase64();
            com.gardatia.sdp.proguard.HttpClient.post(url)
                    .addHeader("SdpAuth", SdpRequests.buildAuthToken(userId, token))
                    .setData2(body)
                    .build()
                    .execute(new Chain<byte[]>() {

                        static {
                            Covode.recordClassIndex(191914);
                        }

                        // Transport-level failure path: the caller learns only that listing
                        // failed, because the callback takes no code or message.
                        @Override
                        public void onFailure(ApiResult2 apiResult) {
                            apiResult.getCode();
                            apiResult.getMessage();

                            deviceManagerCallBack.clientDeviceListError();
                        }

                        @Override
                        public byte[] parseResponse(HttpResponse httpResponse) throws Exception {
                            // Copies the whole body in 1024-byte chunks until read returns -1; for
                            // example, a 2500-byte reply is read as 1024, 1024 and 452 bytes.
                            byte[] readBuffer = new byte[1024];
                            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                            int length;
                            while ((length = httpResponse.getInputStream().read(readBuffer)) != -1) {
                                byteArrayOutputStream.write(readBuffer, 0, length);
                            }

                            // The response stream is closed only after it has been fully read, so
                            // the returned array holds the complete body.
                            byteArrayOutputStream.close();
                            httpResponse.getInputStream().close();
                            return byteArrayOutputStream.toByteArray();
                        }

                        @Override
                        public void onSuccess(byte[] data, Object... reqParams) {
                            try {
                                // The whole body is decrypted with fixed key and IV bytes taken
                                // from string literals. Any exception here, in the String
                                // conversion or in parsing is caught below and becomes an error
                                // callback.
                                byte[] byteArray = GoBackend.sm4CBCDecrypt("SM4_KEY_PLACEHOLDER".getBytes(), "SM4_IV_PLACEHOLDER".getBytes(), data);
                                // Decodes the bytes with the platform default charset before
                                // parsing them as JSON.
                                String s = new String(byteArray);
                                GetDeviceListRsp getDeviceListRsp = new Gson2().fromJson(s, GetDeviceListRsp.class);
                                // Only code 0 returns early with success; a nonzero code falls
                                // through to clientDeviceListError.
                                if (getDeviceListRsp.getCode() == 0) {
                                    deviceManagerCallBack.clientDeviceListSuccess(getDeviceListRsp);
                                    return;
                                }
                            } catch (Exception e) {
                                e.getMessage();
                            }
                            deviceManagerCallBack.clientDeviceListError();
                        }
                    });
        }).start();
    }

    /**
     * Follows the same thread, header and decrypt flow as clientDeviceList, but the encrypted body
     * carries deviceId, deviceName and statusCode, and success delivers no data.
     */
    public static void clientDeviceOperate(final Context context, final String userId, String deviceId, final String url, String deviceName, int statusCode, final DeviceManagerCallBack deviceManagerCallBack) {
        new Thread(() -> {
            byte[] body = SdpRequests.encryptDeviceOperation(deviceId, deviceName, statusCode);
            String token = SdpAuthClient.getInstance(context)
                    .getKeyPair().getPublicKey().toBase64();
            com.gardatia.sdp.proguard.HttpClient.post(url)
                    .addHeader("SdpAuth", SdpRequests.buildAuthToken(userId, token))
                    .setData2(body)
                    .build()
                    .execute(new Chain<byte[]>() {

                        static {
                            Covode.recordClassIndex(191915);
                        }

                        @Override
                        public void onFailure(ApiResult2 apiResult) {
                            apiResult.getCode();
                            apiResult.getMessage();

                            deviceManagerCallBack.clientDeviceOperateError();
                        }

                        @Override
                        public byte[] parseResponse(HttpResponse httpResponse) throws Exception {
                            byte[] readBuffer = new byte[1024];
                            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                            int length;
                            while ((length = httpResponse.getInputStream().read(readBuffer)) != -1) {
                                byteArrayOutputStream.write(readBuffer, 0, length);
                            }

                            byteArrayOutputStream.close();
                            httpResponse.getInputStream().close();
                            return byteArrayOutputStream.toByteArray();
                        }

                        @Override
                        public void onSuccess(byte[] data, Object... reqParams) {
                            try {
                                byte[] byteArray = GoBackend.sm4CBCDecrypt("SM4_KEY_PLACEHOLDER".getBytes(), "SM4_IV_PLACEHOLDER".getBytes(), data);
                                String s = new String(byteArray);
                                // The reply is parsed with the device-list response type only so
                                // its code can be checked; nothing else from it reaches the
                                // callback.
                                GetDeviceListRsp getDeviceListRsp = new Gson2().fromJson(s, GetDeviceListRsp.class);
                                if (getDeviceListRsp.getCode() == 0) {
                                    deviceManagerCallBack.clientDeviceOperateSuccess();
                                    return;
                                }
                            } catch (Exception e) {
                            }
                            // Reached on a nonzero code or on any exception caught above, so every
                            // onSuccess that does not return early reports an error.
                            deviceManagerCallBack.clientDeviceOperateError();
                        }
                    });
        }).start();
    }

}

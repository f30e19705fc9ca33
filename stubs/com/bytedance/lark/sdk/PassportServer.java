// Stand-in for the passport server behind the client core (PASSPORT_REQUEST), a sign-in service that
// no registry serves. It keeps what is sent and answers from it: a set credential is kept and a
// password verify is compared against it; submitted forms and uploaded logs (an upload needs its
// log file) are kept. What it cannot do (codes sent by SMS or e-mail, one-time passwords) it
// refuses; other paths (security keys, QR, SSO, the open platform) get no answer.
package com.bytedance.lark.sdk;

import com.bytedance.lark.pb.passport.v1.PassportRequest;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class PassportServer {
    private static final Map<String, List<JSONObject>> kept = new HashMap<>();
    private static String credential;

    private PassportServer() {
    }

    /** Answers one request; an empty answer for a path the server does not serve. */
    static synchronized byte[] answer(byte[] request) throws IOException {
        PassportRequest asked = PassportRequest.ADAPTER.decode(request);
        try {
            JSONObject body = new JSONObject(asked.body_json == null ? "{}" : asked.body_json);
            switch (String.valueOf(asked.path)) {
                case "/accounts/credential/set":
                    credential = body.optString("password");
                    return reply(0, null, new JSONObject());
                case "/accounts/verify":
                    if (!"verify_pwd".equals(body.optString("verify_type"))) {
                        return reply(10002, "This way of verifying is not available.", null);
                    }
                    boolean right = credential != null && credential.equals(body.optString("code"));
                    return right ? reply(0, null, new JSONObject()) : reply(10001, "Wrong password.", null);
                case "/log/upload":
                    if (body.optString("log").isEmpty()) {
                        return reply(10003, "No log file was sent.", null);
                    }
                    // An uploaded log is kept like a submitted form.
                case "/accounts/approval/apply":
                case "/accounts/email/bind":
                    List<JSONObject> sent = kept.get(asked.path);
                    if (sent == null) {
                        sent = new ArrayList<>();
                        kept.put(asked.path, sent);
                    }
                    sent.add(body);
                    return reply(0, null, new JSONObject().put("count", sent.size()));
                default:
                    return new byte[0];
            }
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    private static byte[] reply(int code, String message, JSONObject data) throws JSONException {
        JSONObject answer = new JSONObject().put("code", code).putOpt("message", message).putOpt("data", data);
        return new PassportRequest.Builder().body_json(answer.toString()).build().encode();
    }
}

/*
 * Handles sandbox VPN and network-policy requests. Request handlers check login and non-null input
 * through UCContext and read their parameters from Bundle keys or strings. They then write
 * credentials, the client environment, URL categories, rule files or URL flags through the
 * controller's config manager, protocol DAOs or sandbox manager. Credentials pass through
 * EncodeUtils before storage; the SangFor scheme has its own store, while Gateway and Upn share
 * the UPN store. Follow-up notices go out as VpnUtils messages, a package-scoped command broadcast
 * or StrategyRepo change events, and are sent only when the write reports success.
 */
package com.gardatia.sandbox.controller.client.usercase;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.android.sandbox.controller.utility.AppEnv;
import com.android.sandboxsdk.publish.LogException;
import com.bytedance.covode.number.Covode;
import com.gardatia.emm.sandboxprotocol.app.model.base.PermissionType;
import com.gardatia.emm.sandboxprotocol.app.model.base.VpnScheme;
import com.gardatia.emm.sandboxprotocol.app.model.permission.PermissionBase;
import com.gardatia.emm.sandboxprotocol.app.model.permission.PermissionNetwork;
import com.gardatia.emm.sandboxprotocol.app.model.permission.PermissionWeb;
import com.gardatia.emm.uunetprotocol.ProtocolType;
import com.gardatia.emm.uunetprotocol.dao.UrlCategeryDao;
import com.gardatia.emm.uunetprotocol.dao.VpnDao;
import com.gardatia.sandbox.controller.control.ControllerContext;
import com.gardatia.sandbox.controller.control.app.StrategyRepo;
import com.gardatia.sandbox.controller.control.app.vpn.VpnUtils;
import com.gardatia.sandbox.controller.utility.EncodeUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;

public class VpnSettingUC {

    static {
        Covode.recordClassIndex(190898);
    }

    /**
     * Clears stored UPN credentials, then the client environment by passing null to the String[]
     * overload. Because of the short-circuit &&, a failed credential clear leaves the client
     * environment untouched. The gateway-changed notice is sent only when both steps succeed.
     */
    public static boolean clearGatewayConfig(UCContext ucContext) {
        if (clearUpnConfig() && setClientConfig(null)) {

        } else {
            return false;
        }
        VpnUtils.sendGatewayConfigChanged(null);
        return true;
    }

    private static boolean clearSangForConfig() {
        return ControllerContext.getCtrl().getSandboxCfgManager().clearSandforUserNamePassword();
    }

    private static boolean clearUpnConfig() {
        return ControllerContext.getCtrl().getSandboxCfgManager().clearUpnUserNamePassword();
    }

    /**
     * Bundle key "t" names the VPN scheme; an empty or unrecognised value returns false before
     * anything is cleared.
     */
    public static boolean clearVpnConfig(UCContext ucContext, Bundle data) {
        if (!ucContext.checkLogin() || !ucContext.checkNotNull(data)) {
            return false;
        }

        String type = data.getString("t", "");
        if (TextUtils.isEmpty(type)) {
            return false;
        }

        if (!VpnScheme.isValid(VpnScheme.getType(type))) {
            return false;
        }

        boolean clearReturn = false;

        // Gateway and Upn share the UPN credential store, so clearing either scheme removes the
        // same username and password.
        switch (VpnScheme.getType(type)) {
            case SangFor:
                clearReturn = clearSangForConfig();
                break;
            case Gateway:
            case Upn:
                clearReturn = clearUpnConfig();
                break;
            default:
                return false;
        }

        // Only a successful clear triggers VpnUtils.sendQuitApp; a failed one just returns false.
        if (clearReturn) {
            VpnUtils.sendQuitApp(ucContext.context);
        }

        return clearReturn;
    }

    /**
     * Broadcasts command 5 with the given reason on the netsvr COMMAND action; setPackage limits
     * delivery to receivers in this app's own package.
     */
    public static void notifyVpnService(String comment) {
        Intent intent = new Intent();
        intent.setAction("com.gardatia.sandbox.netsvr.COMMAND");
        intent.putExtra("Command", 5);
        intent.putExtra("Reason", comment);
        intent.setPackage(AppEnv.getPackageName());
        AppEnv.getContext().sendBroadcast(intent);
    }

    public static boolean setCategory(UCContext ucContext, Bundle data) {
        try {

            // The checkNotNull result is ignored. A null Bundle or a missing "b_c" list instead
            // makes the following calls throw, and the catch turns that into false.
            ucContext.checkNotNull(data);
            ArrayList<String> list = data.getStringArrayList("b_c");
            ucContext.checkNotNull(list);
            // Copying into a HashSet drops duplicate category names, e.g. ["news","news","ads"]
            // becomes two entries.
            HashSet<String> categories = new HashSet<String>(list);
            UrlCategeryDao dao = (UrlCategeryDao) ControllerContext.getCtrl().getProtocolMgr().getDao(ProtocolType.UrlCateg);
            boolean ret = dao.setCategories(ucContext.context, categories);

            if (ret) {
                notifyVpnService("setCategory");
            }

            return ret;
        } catch (Throwable tr) {

        }

        return false;
    }

    /**
     * Key "q" carries the client environment array; the result, length and contents are logged,
     * and only a successful store sends a config-changed notice.
     */
    public static boolean setClientConfig(UCContext ucContext, Bundle data) {
        if (!ucContext.checkLogin() || !ucContext.checkNotNull(data)) {
            LogException.a(LogException.ErrorType.None, "gw setClientConfig not login or bundle is null");
            return false;
        }

        String[] env = data.getStringArray("q");
        if (env != null) {
            boolean ret = setClientConfig(env);
            LogException.a(LogException.ErrorType.None, "gw setClientConfig ret:" + ret + ";len:" + env.length + ";v:" + Arrays.toString(env));
            if(ret) {
                VpnUtils.sendConfigChanged(null);
            }
            return ret;
        }

        LogException.a(LogException.ErrorType.None, "gw setClientConfig env == null");
        return false;
    }

    /**
     * Also reached with null from clearGatewayConfig, so setClientEnv receives both real arrays
     * and null.
     */
    private static boolean setClientConfig(String[] env) {
        return ControllerContext.getCtrl().getSandboxCfgManager().setClientEnv(env);
    }

    public static boolean setGatewayConfig(UCContext ucContext, Bundle data) {

        boolean ret = ucContext.checkLogin() && ucContext.checkNotNull(data);

        if (!ret) {
            return false;
        }

        String username = data.getString("u", "");
        String password = data.getString("p", "");
        if (TextUtils.isEmpty(username) || TextUtils.isEmpty(password)) {
            return false;
        }

        // Credentials are stored before the client config is validated. If "cc" or "pt" is
        // missing, the UPN username and password stay saved while the method returns false and
        // sends no broadcast.
        ret = setUpnConfig(username, password);
        boolean ret2 = false;
        if (ret) {
            // both client config and password type are required
            String clientcfg = data.getString("cc", "");
            String pwtype = data.getString("pt", "");
            if (TextUtils.isEmpty(clientcfg) || TextUtils.isEmpty(pwtype)) {
                ret2 = false;
            } else {
                // The client environment is stored as a two-element array in the order client
                // config, password type.
                ret2 = setClientConfig(new String[] { clientcfg, pwtype});
            }
        }
        if (ret && ret2) {
            VpnUtils.sendGatewayConfigChanged(null);
        }
        return ret && ret2;
    }

    /**
     * A null path is accepted and handed to the VPN DAO as a null file; a non-null path must pass
     * checkNotEmpty and checkIsFile first.
     */
    public static boolean setRule(UCContext ucContext, String ruleFile) {
        try {
            if (ruleFile != null) {
                if (!ucContext.checkNotEmpty(ruleFile) || !ucContext.checkIsFile(new File(ruleFile))) {
                    return false;
                }
            }
            VpnDao dao = (VpnDao) ControllerContext.getCtrl().getProtocolMgr().getDao(ProtocolType.Vpn);
            File file = ruleFile == null ? null : new File(ruleFile);
            boolean ret = dao.setDaoFile(file);
            if (ret) {
                // The reason string carries the path, or the literal "null" when the rule file was
                // cleared.
                notifyVpnService("setRule:" + (ruleFile == null ? "null" : ruleFile));
            }
            return ret;
        } catch (Throwable tr) {

        }

        return false;
    }

    /**
     * Both values are encoded with EncodeUtils before the config manager stores them; setUpnConfig
     * below does the same for the UPN store.
     */
    private static boolean setSangForConfig(String username, String password) {
        return ControllerContext.getCtrl().getSandboxCfgManager().setSandforUserNamePassword(EncodeUtils.encodeString(username), EncodeUtils.encodeString(password));
    }

    private static boolean setUpnConfig(String username, String password) {
        return ControllerContext.getCtrl().getSandboxCfgManager().setUpnUserNamePassword(EncodeUtils.encodeString(username), EncodeUtils.encodeString(password));
    }

    public static boolean setUrlBlockable(UCContext ucContext, String url) {
        try {
            ucContext.checkNotNull(url);
            boolean ret = ucContext.sandboxMgr.setUrlBlockable(url);
            if (ret) {
                // After a successful change, Web and Network strategy listeners are notified with
                // predicates that accept every permission entry.
                StrategyRepo.notifyChange(ucContext.context, PermissionType.Web, new PermissionBase.IPredicate<PermissionWeb>() {
                    static {
                        Covode.recordClassIndex(190899);
                    }

                    @Override
                    public boolean apply(PermissionWeb w) {
                        return true;
                    }
                });
                StrategyRepo.notifyChange(ucContext.context, PermissionType.Network, new PermissionBase.IPredicate<PermissionNetwork>() {
                    static {
                        Covode.recordClassIndex(190900);
                    }

                    @Override
                    public boolean apply(PermissionNetwork w) {
                        return true;
                    }
                });
            }
            return ret;
        } catch (Throwable tr) {

        }

        return false;
    }

    /**
     * Unlike setUrlBlockable, a successful change here sends no strategy notification.
     */
    public static boolean setUrlLoggable(UCContext ucContext, String url) {
        try {

            ucContext.checkNotNull(url);
            return ucContext.sandboxMgr.setUrlLoggable(url);
        } catch (Throwable tr) {

        }

        return false;
    }

    public static boolean setVpnConfig(UCContext ucContext, Bundle data) {
        if (!ucContext.checkLogin() || !ucContext.checkNotNull(data)) {
            return false;
        }

        // All three keys "u", "p" and "t" must be non-empty; the scheme then picks the store
        // exactly as clearVpnConfig does.
        String username = data.getString("u", "");
        String password = data.getString("p", "");
        String type = data.getString("t", "");
        if (TextUtils.isEmpty(username) || TextUtils.isEmpty(password) || TextUtils.isEmpty(type)) {
            return false;
        }

        if (!VpnScheme.isValid(VpnScheme.getType(type))) {
            return false;
        }

        boolean setReturn = false;

        switch (VpnScheme.getType(type)) {
            case SangFor:
                setReturn = setSangForConfig(username, password);
                break;
            case Gateway:
            case Upn:
                setReturn = setUpnConfig(username, password);
                break;
            default:
                return false;
        }

        // A successful store sends a config-changed notice rather than the quit signal that
        // clearVpnConfig uses.
        if (setReturn) {
            VpnUtils.sendConfigChanged(null);
        }
        return setReturn;
    }
}

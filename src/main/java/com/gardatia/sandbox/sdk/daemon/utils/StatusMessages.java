/*
 * Holds fixed user-facing status texts for login, device binding, authorization limits, disabled
 * users or devices, network and session errors, and sign-in results. Every array has exactly five
 * entries in the same language order: Simplified Chinese, English, Traditional Chinese, Japanese,
 * French. A caller picks one language index and uses it across all arrays, so adding or reordering
 * a language means changing every array the same way.
 */
package com.gardatia.sandbox.sdk.daemon.utils;

import com.bytedance.covode.number.Covode;

public class StatusMessages {
    static {
        Covode.recordClassIndex(191703);
    }

    /**
     * The fields are public, static and not final, so any code can replace an array or one of its
     * entries at runtime; keep all five slots present to avoid index errors.
     */
    public static String[] deviceBoundMessages = new String[]{"该设备已被其他用户绑定",
            "Device already bind by other user", "該設備已被其他用戶綁定",
            "他のユーザーとデバイスが紐付けされている",
            "L'appareil a été lié à un autre utilisateur"};
    public static String[] userLimitMessages = new String[]{"登录授权超限",
            "The number of users exceeds the limit", "登錄授權超限",
            "ログイン権限超過", "L'autorisation de connexion est dépassée"};
    public static String[] userDisabledMessages = new String[]{"用户被禁用",
            "User is forbidden", "用戶被禁用", "ユーザーが使用できない状態",
            "L'utilisateur est désactivé"};
    public static String[] deviceDisabledMessages = new String[]{
            "设备被禁用", "Device is forbidden", "設備被禁用",
            "デバイスが無効になっている", "Le dispositif est désactivé"};
    /**
     * The English entry here is shorter than the others and does not mention restarting, unlike
     * the other four translations.
     */
    public static String[] appRestrictedMessages = new String[]{
            "应用被管理员限制使用，正在清除相关数据 ，如需继续使用请稍后重启",
            "The App data is erasing for the Security limit"
            , "應用被管理員限制使用，正在清除相關數據，如需繼續使用請稍後重啟",
            "管理者によってアプリケーションが制限され、クリアされている最中なので、引き続き使用する場合は後で再起動してください。",
            "L'application a été restreinte par l'administrateur et est en cours d'effacement, veuillez la relancer ultérieurement si vous souhaitez continuer à l'utiliser."};
    public static String[] loginSuccessMessages = new String[]{
            "登录成功", "Login succeed", "登錄成功", "ログイン成功",
            "Connexion réussie"};
    public static String[] logoutSuccessMessages = new String[]{
            "登出成功", "Logout succeed", "登出成功", "ログアウト成功",
            "Déconnexion réussie"};
    public static String[] networkErrorMessages = new String[]{
            "网络错误", "Network error", "網絡錯誤", "ネットワークエラー",
            "Erreur de réseau"};
    public static String[] sessionInvalidMessages = new String[]{
            "会话失效", "Session invalidation", "會話失效", "セッションが機能しない",
            "La session ne fonctionne pas"};
    public static String[] signSuccessMessages = new String[]{"签到成功",
            "sign succeed", "簽到成功", "チェックイン成功", "Enregistrement réussi"};
}

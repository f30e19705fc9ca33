/* Stand-in for the engine framework's WeChat custom (see CustomBase). */
package android.app.security.framework.custom.module;

public class CustomWX extends CustomBase {

    public CustomWX() {
        super(2, "com.tencent.mm");
    }

    public void setOptTakePic(boolean on) { put("optTakePic", on); }
    public void setOptInlineApp(boolean on) { put("optInlineApp", on); }
    public void setMoneyProtect(boolean on) { put("moneyProtect", on); }
    public void setExtAutoJump(boolean on) { put("extAutoJump", on); }
    public void setExtDeviceList(boolean on) { put("extDeviceList", on); }
    public void setAccountLogout(boolean on) { put("accountLogout", on); }
    public void setExtProtectAccount(boolean on) { put("extProtectAccount", on); }
    public void setSendMerge(boolean on) { put("sendMerge", on); }
    public void setAccountRegister(boolean on) { put("accountRegister", on); }
    public void setFriendLimit(boolean on) { put("friendLimit", on); }
    public void setAuditFriendFrom(boolean on) { put("auditFriendFrom", on); }
    public void setOptRadioCall(boolean on) { put("optRadioCall", on); }
    public void setOptVideoCall(boolean on) { put("optVideoCall", on); }
    public void setOptGroupCreate(boolean on) { put("optGroupCreate", on); }
    public void setQungongju(boolean on) { put("qungongju", on); }
    public void setQunjielong(boolean on) { put("qunjielong", on); }
    public void setOptChannels(boolean on) { put("optChannels", on); }
    public void setZhibohefujin(boolean on) { put("zhibohefujin", on); }
    public void setFriendAddTo(boolean on) { put("friendAddTo", on); }
    public void setFriendAddFrom(boolean on) { put("friendAddFrom", on); }
    public void setFriendInfoEdit(boolean on) { put("friendInfoEdit", on); }
    public void setMoneyRedSend(boolean on) { put("moneyRedSend", on); }
    public void setMoneyRedRecv(boolean on) { put("moneyRedRecv", on); }
    public void setMoneyTransferSend(boolean on) { put("moneyTransferSend", on); }
    public void setMoneyTransferRecv(boolean on) { put("moneyTransferRecv", on); }
    public void setMoneyToPay(boolean on) { put("moneyToPay", on); }
    public void setMoneyPayPages(boolean on) { put("moneyPayPages", on); }
    public void setMomentsReply(boolean on) { put("momentsReply", on); }
    public void setMomentsCreate(boolean on) { put("momentsCreate", on); }
    public void setMomentsSend(boolean on) { put("momentsSend", on); }
    public void setMomentsBgChanged(boolean on) { put("momentsBgChanged", on); }
    public void setSendText(boolean on) { put("sendText", on); }
    public void setSendForward(boolean on) { put("sendForward", on); }
    public void setSendShortRadio(boolean on) { put("sendShortRadio", on); }
    public void setSendCard(boolean on) { put("sendCard", on); }
    public void setSendFile(boolean on) { put("sendFile", on); }
    public void setSendTicket(boolean on) { put("sendTicket", on); }
    public void setSendCollection(boolean on) { put("sendCollection", on); }
    public void setSendChoosePic(boolean on) { put("sendChoosePic", on); }
    public void setSendTakePic(boolean on) { put("sendTakePic", on); }
    public void setSendLocation(boolean on) { put("sendLocation", on); }
    public void setSendLivePic(boolean on) { put("sendLivePic", on); }
    public void setSendImeLivePic(boolean on) { put("sendImeLivePic", on); }
    public void setExtendedSettings(boolean on) { put("extendedSettings", on); }
    public void setFriendReplyVerifyMsg(boolean on) { put("friendReplyVerifyMsg", on); }
    public void setPaiYiPai(boolean on) { put("paiYiPai", on); }
    public void setOptBackupChatHistory(boolean on) { put("optBackupChatHistory", on); }
    public void setTempAccess(boolean on) { put("tempAccess", on); }
    public void setFriendLimitCount(int count) { put("friendLimitCount", count); }
    public int getFriendLimitCount() { return number("friendLimitCount"); }
    public void setKeywordMode(int mode) { put("keywordMode", mode); }
    public int getKeywordMode() { return number("keywordMode"); }
    public void setShareMode(int mode) { put("shareMode", mode); }
    public void setAccountTarget(String[] accounts) { put("accountTarget", accounts); }
    /** Whether the login is held to the target accounts. */
    public void setAccountTarget(boolean on) { put("accountTargetOn", on); }

    public String[] getAccountTarget() {
        Object value = mValues.get("accountTarget");
        return value instanceof String[] ? (String[]) value : null;
    }

    /** Texts are checked for keywords in any keyword mode but 0. */
    public boolean isEnableAuditText() {
        return getKeywordMode() != 0;
    }

    public boolean isForbiddenFriendInfoEdit() {
        return flag("friendInfoEdit");
    }
}

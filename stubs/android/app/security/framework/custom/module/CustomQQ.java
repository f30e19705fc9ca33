/* Stand-in for the engine framework's QQ custom (see CustomBase). */
package android.app.security.framework.custom.module;

public class CustomQQ extends CustomBase {

    public CustomQQ() {
        super(3, "com.tencent.mobileqq");
    }

    public void setMomentsTribe(boolean on) { put("momentsTribe", on); }
    public void setSendMerge(boolean on) { put("sendMerge", on); }
}

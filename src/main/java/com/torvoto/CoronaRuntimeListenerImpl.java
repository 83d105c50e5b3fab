/*
 * Connects the Corona runtime to Java: the Corona environment calls onLoaded with the runtime,
 * which is kept in a static field and used to expose a Lua module of Java functions. Other classes
 * reach the Lua state through the static getLuaState, which depends on onLoaded having stored the
 * runtime first. The singleton from getInstance is the object CoronaApplication registers with
 * CoronaEnvironment, and the other lifecycle callbacks do nothing.
 */
package com.torvoto;

import com.ansca.corona.CoronaRuntime;
import com.ansca.corona.CoronaRuntimeListener;
import com.naef.jnlua.LuaState;
import com.naef.jnlua.NamedJavaFunction;
import com.torvoto.channel.ChangeNetState;
import com.torvoto.channel.CopyText;
import com.torvoto.channel.CpSaveCrashInfo;
import com.torvoto.channel.Download;
import com.torvoto.channel.GetAndroidID;
import com.torvoto.channel.GetBeiAnString;
import com.torvoto.channel.GetChannelID;
import com.torvoto.channel.GetGameID;
import com.torvoto.channel.GetIMEI;
import com.torvoto.channel.GetNetworkState;
import com.torvoto.channel.GetOAID;
import com.torvoto.channel.GetSubAppID;
import com.torvoto.channel.GetUUID;
import com.torvoto.channel.GetUpdateState;
import com.torvoto.channel.GetWAFToken;
import com.torvoto.channel.IsCanShowUserCenter;
import com.torvoto.channel.IsOpenRealName;
import com.torvoto.channel.IsSupportForumMain;
import com.torvoto.channel.IsSupportLogout;
import com.torvoto.channel.JumpToForum;
import com.torvoto.channel.Logout;
import com.torvoto.channel.OpenWebActivity;
import com.torvoto.channel.Pay;
import com.torvoto.channel.QiyuNoReadNum;
import com.torvoto.channel.QiyuSDKCusService;
import com.torvoto.channel.QiyuWebCusService;
import com.torvoto.channel.RealNameAuth;
import com.torvoto.channel.SDKDeliverySuccess;
import com.torvoto.channel.SDKExit;
import com.torvoto.channel.SDKInit;
import com.torvoto.channel.SDKLogin;
import com.torvoto.channel.SDKRelease;
import com.torvoto.channel.SetInitComplete;
import com.torvoto.channel.SetOrderComplete;
import com.torvoto.channel.SetSDKLogout;
import com.torvoto.channel.ShareImage;
import com.torvoto.channel.ShowAgreement;
import com.torvoto.channel.ShowUserCenter;
import com.torvoto.channel.ShowWebView;
import com.torvoto.channel.SubmitExtraData;
import com.torvoto.channel.ThinkingBridging;
import com.torvoto.channel.VerifyClose;
import com.torvoto.channel.VerifyCode;
import com.torvoto.channel.getNotchScreen;
import com.torvoto.channel.getScreenHeight;
import com.torvoto.channel.phoneAssociation;
import com.torvoto.channel.setCheckPhoneComplete;
import com.torvoto.luaFunc.AesFunction;
import com.torvoto.luaFunc.GZipFunction;
import com.torvoto.luaFunc.UnAesFunction;
import com.torvoto.luaFunc.UnGZipFunction;

public class CoronaRuntimeListenerImpl implements CoronaRuntimeListener {
    /**
     * Single listener instance, created lazily by getInstance.
     */
    public static CoronaRuntimeListenerImpl instance;
    /**
     * Set in onLoaded and null before that; getLuaState dereferences it without a check.
     */
    public static CoronaRuntime coronaRuntime;

    private CoronaRuntimeListenerImpl() {
    }

    /**
     * Creates the listener on the first call and returns that same object afterwards.
     */
    public static CoronaRuntimeListenerImpl getInstance() {
        if (instance == null) {
            instance = new CoronaRuntimeListenerImpl();
        }
        return instance;
    }

    /**
     * Static, so callers need no instance; it throws a NullPointerException if called before
     * onLoaded has stored a runtime.
     */
    public static LuaState getLuaState() {
        return coronaRuntime.getLuaState();
    }

    @Override
    public void onLoaded(CoronaRuntime coronaRuntime) {
        // The parameter shadows the static field of the same name, so the class name is needed to
        // assign the field.
        CoronaRuntimeListenerImpl.coronaRuntime = coronaRuntime;
        // The register call below puts every Java function in the array into a Lua module table
        // named liblua, each under the name that function reports, so Lua scripts call them as
        // fields of liblua.
        LuaState L = coronaRuntime.getLuaState();
        //注册调用JAVA的函数
        L.register("liblua", new NamedJavaFunction[]{

                new AesFunction(),
                new UnAesFunction(),
                new GZipFunction(),
                new UnGZipFunction(),
//////////////////// 渠道方法 ////////////////////////
                new SDKInit(),
                new SDKLogin(),
                new GetChannelID(),
                new GetGameID(),
                new Pay(),
                new SubmitExtraData(),
                new SetSDKLogout(),
                new IsSupportLogout(),
                new Logout(),
                new SDKExit(),
                new GetSubAppID(),
                new SDKRelease(),
                new ShowUserCenter(),
                new IsCanShowUserCenter(),
                new SetInitComplete(),
                new Download(),
                new GetUUID(),
                new RealNameAuth(),
                new IsOpenRealName(),
                new ShareImage(),
                new IsSupportForumMain(),
                new JumpToForum(),
                new CpSaveCrashInfo(),
                new OpenWebActivity(),
                new phoneAssociation(),
                new setCheckPhoneComplete(),
                new ShowWebView(),
                new SetOrderComplete(),
                new SDKDeliverySuccess(),
                new ShowAgreement(),
                new CopyText(),
                new GetIMEI(),
                new GetOAID(),
                new GetAndroidID(),
                new GetWAFToken(),
                new QiyuSDKCusService(),
                new QiyuNoReadNum(),
                new VerifyCode(),
                new VerifyClose(),
                new QiyuWebCusService(),
                new ChangeNetState(),
                new ThinkingBridging(),
                new getNotchScreen(),
                new getScreenHeight(),
                new GetNetworkState(),
                new GetBeiAnString(),
                new GetUpdateState(),
        });
        // JNLua's register leaves the module table on the stack; popping it restores the stack to
        // its earlier height.
        L.pop(1);
    }

    /**
     * Nothing is needed at start, suspend, resume or exit; the runtime and registered module stay
     * as onLoaded left them.
     */
    @Override
    public void onStarted(CoronaRuntime coronaRuntime) {

    }

    @Override
    public void onSuspended(CoronaRuntime coronaRuntime) {

    }

    @Override
    public void onResumed(CoronaRuntime coronaRuntime) {
    }

    /**
     * The static runtime field is not cleared here, so it still refers to this runtime after exit.
     */
    @Override
    public void onExiting(CoronaRuntime coronaRuntime) {

    }
}

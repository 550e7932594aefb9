/*
 * Drives ChuDianUnionSDKPlugin against the recording ChudianSDK and the local verify server,
 * checking what reaches the game's listeners and the channel. Every listener event goes into one
 * queue as text, so the tests assert their exact order.
 */
package com.elbeto.sdk.union.plugin;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.os.Process;

import com.bbbtgo.supersdk.b.f;
import com.bbbtgo.supersdk.common.model.ChudianSDK;
import com.elbeto.sdk.union.api.*;
import com.elbeto.sdk.union.server.UnionServer;
import com.sun.net.httpserver.HttpServer;

import java.lang.reflect.Proxy;
import java.util.*;
import java.util.concurrent.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;

@RunWith(RobolectricTestRunner.class)
public class ChuDianUnionSDKPluginTest {

    private final BlockingQueue<String> heard = new LinkedBlockingQueue<>();
    private final Application application = RuntimeEnvironment.getApplication();
    private final Activity activity = Robolectric.buildActivity(Activity.class).get();
    private final ChuDianUnionSDKPlugin plugin = new ChuDianUnionSDKPlugin(application);

    @Before
    public void setUp() {
        // ChudianSDK keeps static state across tests, so its record and switches are reset before
        // each one.
        ChudianSDK.calls.clear();
        ChudianSDK.token = "channel-token";
        ChudianSDK.loginError = null;
        ChudianSDK.paid = false;
        // One proxy serves all three listener types, recording the first argument when it is a
        // String and otherwise the method name, so a UserInfo or a null message shows up as the
        // name.
        Object listener = Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {OnLoginListener.class, OnPayListener.class, OnLogoutListener.class},
                (proxy, method, args) -> heard.add(args != null && args[0] instanceof String ? (String) args[0] : method.getName()));
        plugin.setOnSdkLoginListener((OnLoginListener) listener);
        plugin.setOnSdkPayListener((OnPayListener) listener);
        plugin.setOnSdkLogoutListener((OnLogoutListener) listener);
        JzUnionSDK.init(activity, plugin);
    }

    @Test
    public void applicationStartSetsOrientationInMainProcessOnly() {
        plugin.onApplicationCreate(application);
        // The channel start leaves orientation 0, so the plugin must set 1 after it.
        assertEquals(1, f.a().getOrientation());
        // Listing our pid as package + ":push" makes the process not main, so the second start
        // must not reach the channel.
        shadowOf(application.getSystemService(ActivityManager.class)).setProcesses(List.of(
                new ActivityManager.RunningAppProcessInfo(application.getPackageName() + ":push", Process.myPid(), null)));
        plugin.onApplicationCreate(application);
        assertEquals("[onApplicationCreate]", ChudianSDK.calls.toString());
    }

    @Test
    public void logoutReachesListenerOnceAndChannelOnlyFromGame() {
        // A channel logout, an account switch, a game logout and a channel logout with no current
        // activity must each give one onLogout; only the game's logout calls the channel.
        ChudianSDK.stateChangeCallback.onLogout();
        ChudianSDK.stateChangeCallback.onSwitchAccount("10002", "t");
        plugin.logout(activity);
        plugin.setCurrentActivity(null);
        ChudianSDK.stateChangeCallback.onLogout();
        assertEquals("[onLogout, onLogout, onLogout, onLogout] [logout]", heard + " " + ChudianSDK.calls);
    }

    @Test
    public void lifecycleReachesChannel() {
        plugin.onCreate(activity);
        plugin.onStart(activity);
        plugin.onResume(activity);
        plugin.onRestart(activity);
        plugin.onBackPressed(activity);
        plugin.onNewIntent(activity, null);
        plugin.onPause(activity);
        plugin.onStop(activity);
        plugin.onDestroy(activity);
        plugin.onActivityResult(activity, 1, 0, null);
        // A set counts distinct names, so the ten calls must reach ten different channel methods.
        assertEquals(10, new HashSet<>(ChudianSDK.calls).size());
    }

    @Test
    public void roleReportPassesTypeOneAsTrue() {
        RoleInfo role = new RoleInfo();
        role.setType(1);
        plugin.onReportRoleInfo(role);
        assertEquals(true, ChudianSDK.roleFlag);
        role.setType(2);
        plugin.onReportRoleInfo(role);
        // A null role must make no channel call, so the flag stays false from type 2 and only two
        // calls are recorded.
        plugin.onReportRoleInfo(null);
        assertEquals("false [setRoleInfo, setRoleInfo]", ChudianSDK.roleFlag + " " + ChudianSDK.calls);
    }

    @Test
    public void loginIsVerifiedByUnionServer() throws Exception {
        // First a channel failure, then a channel success with no server running; each must fail
        // with its own message, in that order.
        ChudianSDK.loginError = "closed";
        plugin.login(activity);
        ChudianSDK.loginError = null;
        plugin.login(activity);
        assertEquals("[渠道]登录失败：closed", next());
        assertEquals("登录失败。", next());

        // With the server up, channel uid 10001 becomes union user jz_10001; an empty channel
        // token gets code 1, whose msg reaches the listener.
        HttpServer server = UnionServer.start();
        plugin.login(activity);
        assertEquals("onLoginSuccess", next());
        assertEquals("jz_10001", plugin.getCurrentUser().getUserId());
        ChudianSDK.token = "";
        plugin.login(activity);
        assertEquals("token is empty", next());
        server.stop(0);
    }

    @Test
    public void payHandsChannelOrderInFenOrFailsWithoutPayData() {
        PayInfo payInfo = new PayInfo();
        // Missing pay data and pay data without orderid must both fail before any channel call.
        plugin.pay(activity, payInfo);
        payInfo.setServerPayData("{\"price\":\"6.00\"}");
        plugin.pay(activity, payInfo);
        assertEquals("[]", ChudianSDK.calls.toString());

        payInfo.setServerPayData("{\"price\":\"19.99\",\"orderid\":\"o1\"}");
        plugin.pay(activity, payInfo);
        ChudianSDK.paid = true;
        plugin.pay(activity, payInfo);
        assertEquals("[server pay data is null, No value for orderid, [渠道]支付失败：unpaid, onPaySuccess]", heard.toString());
        // 19.99 must become 1999 fen, not the 1998 that truncating the double product
        // 1998.9999999999998 gives; an unset product name becomes a default name.
        assertEquals("1999 o1 游戏充值", ChudianSDK.payInfo.price + " " + ChudianSDK.payInfo.orderId + " "
                + ChudianSDK.payInfo.productName);
    }

    @Test
    public void exitHandsChannelRoleOrNull() {
        RoleInfo role = new RoleInfo();
        role.setServerId("s1");
        plugin.exit(activity, role, null);
        assertEquals("s1", ChudianSDK.roleInfo.serverId);
        plugin.exit(activity, null, null);
        assertNull(ChudianSDK.roleInfo);
    }

    private String next() throws InterruptedException {
        // poll returns null after ten seconds with no event, failing the assert instead of
        // hanging.
        return heard.poll(10, TimeUnit.SECONDS);
    }
}

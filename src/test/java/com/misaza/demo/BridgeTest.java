/*
 * Drives the bridge end to end under Robolectric, tapping controls in the app's own activities and
 * checking three outputs: the text collected in printed, the request lines recorded by standIn,
 * and shared preferences or static login state. Each test begins with start, which returns the
 * running game activity; step performs one tap or text entry and settle waits for pending work.
 * standIn and printed are static and shared by every test, so a test that changes a flag on
 * standIn sets it back before it ends.
 */
package com.misaza.demo;

import static com.misaza.demo.AppRunner.printed;
import static com.misaza.demo.AppRunner.standIn;
import static com.misaza.demo.AppRunner.settle;
import static com.misaza.demo.AppRunner.start;
import static com.misaza.demo.AppRunner.step;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.view.ViewGroup;

import com.lanvadex.msdk.MisaZa;
import com.lanvadex.msdk.api.InitBeanmayi;
import com.lanvadex.msdk.api.LoginInfomayi;
import com.lanvadex.msdk.api.listener.TgPlatFormListener;

import java.lang.reflect.Proxy;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The bridge's jobs, driven from the app's own activities against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class BridgeTest {

    /**
     * Runs one sign-in dialog: the tap that opens it, a "text:" step carrying the credentials as
     * name/password (for example "alice/secret1"), then "ok" to submit.
     */
    private static void login(Activity activity, String tap, String account) throws Exception {
        step(activity, tap);
        step(activity, "text:" + account);
        step(activity, "ok");
    }

    /**
     * Matches a substring anywhere in any recorded request line, so callers can check the path,
     * the leading parameters and the start of the reply together in one string.
     */
    private static boolean received(String part) {
        return standIn.requests.stream().anyMatch(line -> line.contains(part));
    }

    /**
     * The user counts as saved only while the key exists under that preferences name; mode 0 is
     * private mode.
     */
    private static boolean userSaved(Activity activity) {
        return activity.getSharedPreferences("ttsdksp", 0).contains("ttsdkuserinfo");
    }

    /**
     * The check is that the content frame has exactly two children, so both one and three give
     * false.
     */
    private static boolean floatShown(Activity activity) {
        return ((ViewGroup) activity.findViewById(android.R.id.content)).getChildCount() == 2;
    }

    @Test
    public void splashStartsTheGameAndFinishes() throws Exception {
        // This one-slot array lets start hand back the launching activity, and the last assertion
        // reads it from the array.
        Activity[] splash = new Activity[1];
        Activity game = start(splash);
        assertEquals("com.youxigu.zgh5.tanggu.MAIN", game.getIntent().getAction());
        assertTrue(game instanceof MainActivity);
        assertTrue(splash[0].isFinishing());
    }

    @Test
    public void initSignsConfigAndActivation() throws Exception {
        start(null);
        assertTrue(printed.toString("UTF-8").contains("初始化成功"));
        // The string includes the parameters in their recorded order and the opening of the reply,
        // so a reordered map or a nonzero result fails the match.
        assertTrue(received("/api/index/appcfg {app_id=1001, mark=tanggu, sign_type=rsa} -> {\"result\":0"));
        assertTrue(received("/api/activatelog {app_id=1001, mark=tanggu, sign_type=rsa} -> {\"result\":0"));
    }

    @Test
    public void loginSignsInAtBothServersAndShowsTheFloatingIcon() throws Exception {
        Activity activity = start(null);
        login(activity, "submitStatisticsInfo", "alice/secret1");
        assertTrue(printed.toString("UTF-8").contains("登陆成功"));
        assertTrue(floatShown(activity));
        assertTrue(userSaved(activity));
        assertFalse(LoginInfomayi.zhognshangToken.isEmpty());
    }

    @Test
    public void wrongPasswordFailsLoginAndSavesNoUser() throws Exception {
        Activity activity = start(null);
        login(activity, "submitStatisticsInfo", "carol/secret3");
        // This tap is the one the logout test shows removes the saved user, so the failed attempt
        // below starts with nothing saved; the reset that follows also clears the earlier success
        // message from printed.
        step(activity, "logincreate");
        printed.reset();
        login(activity, "submitStatisticsInfo", "carol/wrong");
        assertTrue(received("密码错误"));
        assertTrue(printed.toString("UTF-8").contains("登陆失败"));
        assertFalse(printed.toString("UTF-8").contains("登陆成功"));
        assertFalse(userSaved(activity));
    }

    @Test
    public void changeAccountSignsInTheOtherAccount() throws Exception {
        Activity activity = start(null);
        login(activity, "logoutBtn", "bob/secret2");
        assertTrue(printed.toString("UTF-8").contains("切换账号成功"));
        assertTrue(received("platform-server.example/api/login {extra=, mark=tanggu, pappid=1001"));
        assertTrue(floatShown(activity));
    }

    @Test
    public void platformRefusalFailsLoginAndChangeAccount() throws Exception {
        Activity activity = start(null);
        for (String tap : new String[] {"submitStatisticsInfo", "logoutBtn"}) {
            step(activity, tap);
            step(activity, "text:dave/secret4");
            // The dialog is confirmed by hand, not through step, so the tokens in standIn can be
            // cleared around the submission: first before the click, then again once a token shows
            // up. The poll allows up to 500 waits of 10 ms, which is about five seconds. Both the
            // login and the change-account flows must then report failure and leave the floating
            // icon hidden.
            standIn.fuseTokens.clear();
            ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).runOneTask();
            for (int waited = 0; waited < 500 && standIn.fuseTokens.isEmpty(); waited++) {
                Thread.sleep(10);
            }
            standIn.fuseTokens.clear();
            settle();
        }
        String out = printed.toString("UTF-8");
        assertTrue(out.contains("登陆失败"));
        assertTrue(out.contains("切换账号失败"));
        assertFalse(floatShown(activity));
    }

    @Test
    public void payOrdersAtBothServersAndReportsTheAnswer() throws Exception {
        Activity activity = start(null);
        login(activity, "submitStatisticsInfo", "alice/secret1");
        step(activity, "loginserver");
        assertTrue(received("platform-server.example/api/order"));
        assertTrue(received("sdk-server.example/api/index/order"));
        assertTrue(printed.toString("UTF-8").contains("支付失败"));
        // The try/finally resets the shared flag even if the tap throws, so later tests still get
        // the failed payment.
        standIn.paid = true;
        try {
            step(activity, "loginserver");
        } finally {
            standIn.paid = false;
        }
        assertTrue(printed.toString("UTF-8").contains("支付成功"));
    }

    @Test
    public void payBeforeLoginFailsWithoutPayment() throws Exception {
        Activity activity = start(null);
        // Emptying the static token makes the bridge look logged out. The platform order is still
        // sent, but no order reaches the other server.
        LoginInfomayi.zhognshangToken = "";
        step(activity, "loginserver");
        assertTrue(received("platform-server.example/api/order"));
        assertFalse(received("/api/index/order"));
        assertTrue(printed.toString("UTF-8").contains("支付失败"));
    }

    @Test
    public void gameReportsReachThePlatformAndRoleInfoTheFuseServer() throws Exception {
        Activity activity = start(null);
        login(activity, "submitStatisticsInfo", "alice/secret1");
        for (String tap : new String[] {"entryGameView", "tg_other", "top_title", "loginServerBefore", "webview"}) {
            step(activity, tap);
        }
        // The trailing comma in "loginServer," keeps that entry from also matching
        // "loginServerBefore". Only two role events reach the login log, and even with
        // postRoleLevel reported there is no levelUp entry.
        for (String action : new String[] {"createRoleInfo", "postRoleLevel", "enterGameView", "loginServer,", "loginServerBefore"}) {
            assertTrue(action, received("/api/report {action=" + action));
        }
        assertTrue(received("/api/loginlog {app_id=1001, chapter=28, gold=0, id=createRole"));
        assertTrue(received("/api/loginlog {app_id=1001, chapter=28, gold=0, id=enterServer"));
        assertFalse(received("id=levelUp"));
    }

    @Test
    public void logoutForgetsTheUser() throws Exception {
        Activity activity = start(null);
        login(activity, "submitStatisticsInfo", "alice/secret1");
        step(activity, "logincreate");
        assertTrue(printed.toString("UTF-8").contains("注销成功"));
        assertFalse(userSaved(activity));
    }

    @Test
    public void exitAsksAndCancelKeepsTheGame() throws Exception {
        Activity activity = start(null);
        for (String tap : new String[] {"back", "loginRoleInfo"}) {
            step(activity, tap);
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertTrue(dialog.isShowing());
            step(activity, "cancel");
            assertFalse(dialog.isShowing());
            // Clearing the shadow's record makes getLatestAlertDialog on the next pass return the
            // new dialog, not the one already dismissed.
            ShadowAlertDialog.reset();
        }
        assertFalse(activity.isFinishing());
    }

    @Test
    public void platformSignOutClearsTheToken() throws Exception {
        Activity activity = start(null);
        List<String> calls = new CopyOnWriteArrayList<>();
        // The proxy stores each callback's method name with its first argument appended, so the
        // list shows which listener methods fired and with what code, in order.
        TgPlatFormListener listener = (TgPlatFormListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {TgPlatFormListener.class}, (proxy, method, args) -> calls.add(method.getName() + args[0]));
        MisaZa misaZa = new MisaZa(activity, new InitBeanmayi(""), listener);
        misaZa.login(activity);
        step(activity, "text:alice/secret1");
        step(activity, "ok");
        // The token is copied before logout, because logout resets the static field to an empty
        // string while the logout request still carries the old value.
        String token = LoginInfomayi.zhognshangToken;
        misaZa.logoutget(listener);
        settle();
        assertTrue(received("platform-server.example/api/logout {token=" + token + "}"));
        assertTrue(received("platform-server.example/api/online {extra=, online=0"));
        assertEquals("", LoginInfomayi.zhognshangToken);
        assertEquals("[InitCallback1, LoginCallback1, ExitCallback1]", calls.toString());
    }
}

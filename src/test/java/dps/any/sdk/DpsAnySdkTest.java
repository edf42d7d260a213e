/*
 * Drives DpsAnySdk's entry points as the native game would. It checks what reached native through
 * received(), along with the SDK's log lines, toasts and dialogs. Each test starts from a freshly
 * created activity, so nobody is logged in at first. Results are read back as formatted call
 * strings such as nativeOnShareSuccess(5). Dialog views are driven by idling the main looper and
 * clicking their buttons.
 */
package dps.any.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.lanrato.riversdk.core.RiverSDKApi;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.regex.Pattern;

import org.cocos2dx.lua.GameTest;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The native game calls DpsAnySdk after the start; results reach the native layer.
 */
public class DpsAnySdkTest extends GameTest {
    /**
     * A login success carries three arguments: 32 hex digits, a number of at least nine digits,
     * and 16 hex digits. The user centre test expects the same 16-digit form as its user.
     */
    private static final Pattern LOGIN_SUCCESS =
            Pattern.compile("nativeOnLoginSuccess\\([0-9a-f]{32}, \\d{9,}, [0-9a-f]{16}\\)");

    private static AlertDialog shownDialog() {
        // Runs pending main-looper work first, so a dialog posted by the SDK has been shown before
        // the latest one is read.
        idle();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static String shownMessage() {
        return shadowOf(shownDialog()).getMessage().toString();
    }

    private static void click(int button) {
        // Idles again after the click, so anything the button's handler posted has run before the
        // caller checks results.
        shownDialog().getButton(button).performClick();
        idle();
    }

    private static String lastReceived() {
        // Throws on an empty list, so use it only after a call that is expected to reach native.
        return received().get(received().size() - 1);
    }

    @Test
    public void sdkStartsInOnCreateWithTheGameSettings() {
        // The init line holds the package, kof, 127, global and the ANDROID_ID that GameTest set
        // before creating the activity.
        assertTrue(log(), log().contains("sqSDKInit-------------org.cocos2dx.lua  :kof  :127 :global :" + ANDROID_ID));
        // the launcher intent carries no deep link: nothing reaches native
        assertTrue(log(), log().contains("onResult msg=No deep link"));
        assertEquals(Collections.emptyList(), received());
    }

    @Test
    public void lifecycleReachesTheSdk() {
        // restart follows stop, so onRestart reaches the SDK. The result for request code 7 comes
        // back as RESULT_OK, which is logged as -1.
        controller.pause().stop().restart();
        Intent pick = new Intent(Intent.ACTION_PICK);
        activity.startActivityForResult(pick, 7);
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, null);
        assertTrue(log(), log().contains("RiverSDKApi: onRestart"));
        assertTrue(log(), log().contains("RiverSDKApi: onActivityResult 7 -1"));
    }

    @Test
    public void loginSendsSignTimeStampAndUid() {
        DpsAnySdk.login();
        assertTrue(received().toString(), LOGIN_SUCCESS.matcher(lastReceived()).matches());
    }

    @Test
    public void loginWithoutNetworkToastsAndFails() {
        ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, login fails at once with a toast and failure code 0, and nothing
        // else reaches native.
        shadowOf(manager).setActiveNetworkInfo(null);
        DpsAnySdk.login();
        assertEquals("No network connection", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("nativeOnLoginFailture(0)"), received());
    }

    @Test
    public void switchAccountLogsOutThenShowsTheLoginView() {
        DpsAnySdk.login();
        // switchAccount ends the session first. The login view it shows then logs in again on its
        // positive button, which gives a second success after the first login's.
        DpsAnySdk.switchAccount();
        assertFalse(DpsAnySdk.sdkhasLogin());
        click(DialogInterface.BUTTON_POSITIVE);
        assertEquals(2, received().size());
        assertTrue(LOGIN_SUCCESS.matcher(lastReceived()).matches());
    }

    @Test
    public void logoutReachesNative() {
        DpsAnySdk.login();
        DpsAnySdk.logout();
        assertEquals("nativeOnLogOutSuccess()", lastReceived());
    }

    @Test
    public void hasLoginFollowsTheSession() {
        assertFalse(DpsAnySdk.sdkhasLogin());
        DpsAnySdk.login();
        assertTrue(DpsAnySdk.sdkhasLogin());
    }

    @Test
    public void loginViewLogsInAsGuestAndCancelFails() {
        DpsAnySdk.sdkPresentLoginView();
        // The negative button cancels with failure code 0. The positive one logs in as a guest
        // with the same success format as login.
        click(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(Arrays.asList("nativeOnLoginFailture(0)"), received());
        DpsAnySdk.sdkPresentLoginView();
        click(DialogInterface.BUTTON_POSITIVE);
        assertTrue(LOGIN_SUCCESS.matcher(lastReceived()).matches());
    }

    @Test
    public void onlineChatViewShows() {
        DpsAnySdk.sdkPresentOnlineChatView();
        assertTrue(shownDialog().isShowing());
        assertEquals("Online Chat", shadowOf(shownDialog()).getTitle().toString());
    }

    @Test
    public void faqViewReportsShowAndDismiss() {
        DpsAnySdk.sdkPresentFAQView();
        idle();
        assertTrue(log(), log().contains("faq: onViewShow"));
        // The FAQ view logs its show and its dismiss, and the dismiss comes from the negative
        // button.
        click(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(log(), log().contains("faq: onViewDismiss"));
    }

    @Test
    public void socialCenterShowsTheRole() {
        DpsAnySdk.sdkPresentFacebookSocialCenterWithRoleId("s3", "r42", "Kyo");
        assertEquals("Server: s3\nRole: r42 Kyo", shownMessage());
    }

    @Test
    public void userCenterShowsTheUserAndReportsShowAndDismiss() {
        DpsAnySdk.login();
        DpsAnySdk.showPresentUserCenterView();
        idle();
        assertTrue(log(), log().contains("UserCenter onViewShow"));
        assertTrue(shownMessage(), shownMessage().matches("User: [0-9a-f]{16}"));
        click(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(log(), log().contains("UserCenter onViewDismiss"));
    }

    @Test
    public void switchAccountFromUserCenterLogsOutOrToastsWithoutSession() {
        DpsAnySdk.showPresentUserCenterView();
        // Without a session, the user centre's positive button only shows a toast and sends
        // nothing to native. With a session, it logs out and native is told.
        click(DialogInterface.BUTTON_POSITIVE);
        assertEquals("Not logged in", ShadowToast.getTextOfLatestToast());
        assertEquals(Collections.emptyList(), received());

        DpsAnySdk.login();
        DpsAnySdk.showPresentUserCenterView();
        click(DialogInterface.BUTTON_POSITIVE);
        assertEquals("nativeOnLogOutSuccess()", lastReceived());
        assertFalse(DpsAnySdk.sdkhasLogin());
    }

    @Test
    public void friendInfoNeedsASession() {
        DpsAnySdk.sdkGetFacebookInGameFriendInfo();
        assertEquals("nativeOnGetFacebookFriendsFailture(0, Not logged in)", lastReceived());
        DpsAnySdk.login();
        DpsAnySdk.sdkGetFacebookInGameFriendInfo();
        // Without a session, friend info fails with Not logged in. Once logged in, the friend list
        // reaches native as an empty list and an empty second argument.
        assertEquals("nativeOnGetFacebookFriendsSuccess([], )", lastReceived());
    }

    @Test
    public void shareMapsTheSocialTypeAndEchoesTheShareId() {
        // The fourth argument picks the target, logged as FACEBOOK_TYPE for 0, MESSENGER_TYPE for
        // 1 and LINE_TYPE for 2. The first argument is an id that is echoed in the result. An
        // empty link fails with code 0 and the id 8.
        DpsAnySdk.sdkShareToSocialAPP(5, "t", "m", 0, "link", "https://game.test/a");
        DpsAnySdk.sdkShareToSocialAPP(6, "t", "m", 1, "link", "https://game.test/b");
        DpsAnySdk.sdkShareToSocialAPP(7, "t", "m", 2, "link", "https://game.test/c");
        DpsAnySdk.sdkShareToSocialAPP(8, "t", "m", 0, "link", "");
        assertTrue(log().contains("share to FACEBOOK_TYPE: t m https://game.test/a"));
        assertTrue(log().contains("share to MESSENGER_TYPE: t m https://game.test/b"));
        assertTrue(log().contains("share to LINE_TYPE: t m https://game.test/c"));
        assertEquals(Arrays.asList("nativeOnShareSuccess(5)", "nativeOnShareSuccess(6)", "nativeOnShareSuccess(7)",
                "nativeOnShareFailture(0, 8, Empty link)"), received());
    }

    @Test
    public void inviteFriendsAfterLogin() {
        DpsAnySdk.sdkFacebookInviteFriendWithTitle("Join", "Come play");
        assertEquals("nativeOnInviteFacebookFriendFailture(0, Not logged in)", lastReceived());
        DpsAnySdk.login();
        DpsAnySdk.sdkFacebookInviteFriendWithTitle("Join", "Come play");
        assertEquals("nativeOnInviteFacebookFriendSuccess()", lastReceived());
    }

    @Test
    public void achievementShareNeedsItsImage() throws Exception {
        File image = File.createTempFile("achievement", ".png");
        // A share with an existing image file succeeds and echoes its id. A path with no file
        // behind it fails with code 0, the id 4 and a message naming the path.
        DpsAnySdk.sdkFacebookShareWithAchievementId(3, "ach1", image.getPath(), "s1", "r1", "Iori");
        assertEquals("nativeOnShareSuccess(3)", lastReceived());
        assertTrue(log().contains("facebook share ach1 of s1/r1/Iori"));
        DpsAnySdk.sdkFacebookShareWithAchievementId(4, "ach1", image.getPath() + ".missing", "s1", "r1", "Iori");
        assertTrue(lastReceived(), lastReceived().startsWith("nativeOnShareFailture(0, 4, No image at "));
    }

    @Test
    public void reportLoginServerReachesTheSdk() {
        DpsAnySdk.reportLoginServer("s9", "r7", "Terry");
        assertTrue(log(), log().contains("reportServerCode server=s9 roleId=r7 roleName=Terry"));
    }

    @Test
    public void purchaseIsUnpaidUnlessTheBillingStandInIsSetPaid() {
        DpsAnySdk.login();
        // Even while logged in, payOff fails with code 0 until RiverSDKApi.setPurchasesPaid(true)
        // is called. The finally block resets it so later tests start unpaid.
        DpsAnySdk.payOff("r1", "Kyo", "10", "s1", "gem_100", "o-1", "ext", 0);
        assertEquals("nativeOnPyOfFailture(0, Payment not completed)", lastReceived());
        RiverSDKApi.setPurchasesPaid(true);
        try {
            DpsAnySdk.payOff("r1", "Kyo", "10", "s1", "gem_100", "o-2", "ext", 0);
        } finally {
            RiverSDKApi.setPurchasesPaid(false);
        }
        assertEquals("nativeOnPyOfSuccess()", lastReceived());
        assertTrue(log().contains("productId: gem_100"));
    }

    @Test
    public void roleLevelIsAnAppsFlyerEvent() {
        // A role level becomes the af_level_achieved event, with the level stored under af_level.
        DpsAnySdk.reportRoleLevel("12");
        assertTrue(log(), log().contains("AppsFlyer: trackEvent af_level_achieved {af_level=12}"));
    }

    @Test
    public void trackEventSendsTheJsonValuesAndNothingForBadJson() {
        DpsAnySdk.trackEvent("buy", "{\"item\":\"sword\"}");
        assertTrue(log(), log().contains("AppsFlyer: trackEvent buy {item=sword}"));
        // JSON that does not parse drops the event, so no trackEvent line is logged for it.
        DpsAnySdk.trackEvent("broken", "{item");
        assertFalse(log(), log().contains("trackEvent broken"));
    }
}

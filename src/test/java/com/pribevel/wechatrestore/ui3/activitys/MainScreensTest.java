/*
 * Drives the tile grid main screen and the tabbed main screen against the server that signIn
 * starts before each test. Tiles are clicked on a laid-out list, and each test reads the next
 * started intent, the latest dialog's message or a row's text. The device state that a click
 * depends on is set before that click. This state is a system property override, an installed
 * package with a given versionCode, cached VIP info or login fields, or the current user data.
 * clickTile builds a fresh screen on every call, so each step sees the state as it stands at that
 * moment.
 */
package com.pribevel.wechatrestore.ui3.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pribevel.wechatrestore.TestSupport;
import com.pribevel.wechatrestore.core.beans.RConversation;
import com.pribevel.wechatrestore.core.beans.UserData;
import com.pribevel.wechatrestore.http.ProductTypeEnum;
import com.pribevel.wechatrestore.ui.AppData;
import com.pribevel.wechatrestore.ui.R;
import com.pribevel.wechatrestore.ui.WxRApplication;
import com.pribevel.wechatrestore.ui2.activitys.NewMainActivity;
import com.pribevel.wechatrestore.ui3.activitys.features.UI3RecoverIntroActivity;
import com.pribevel.wechatrestore.ui3.activitys.settings.UI3PayActivity;
import com.pribevel.wechatrestore.ui3.activitys.settings.UI3SettingsActivity;
import com.pribevel.wechatrestore.ui4.activitys.features.UI4VoiceListActivity;
import com.pribevel.wechatrestore.ui4.activitys.zhaopian.UI4RecoverActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemProperties;

@RunWith(RobolectricTestRunner.class)
public class MainScreensTest {

    @Before
    public void signIn() throws Exception {
        TestSupport.startAndSignIn();
    }

    /**
     * Each call sets up a new main screen and clicks the row at the given adapter position. The
     * list must be laid out first, or findViewHolderForAdapterPosition returns null for rows that
     * were never bound. The screen is returned so the caller can read the intent it started.
     */
    private static Activity clickTile(int position) {
        Activity main = Robolectric.setupActivity(UI3MainActivity.class);
        TestSupport.layOut(main.findViewById(R.id.recyclerView)).findViewHolderForAdapterPosition(position).itemView.performClick();
        return main;
    }

    /**
     * This assumes the latest dialog is an AlertDialog, so the cast fails if some other dialog
     * kind was shown last.
     */
    private static String dialogMessage() {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    /**
     * Idling after the click runs whatever the button's handler posted, so a started activity is
     * already recorded when the caller reads it.
     */
    private static void clickDialogButton(int which) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /**
     * Registers a package under the backup tool's name carrying only a versionCode; a later call
     * with the same name replaces the earlier entry in the shadow package manager.
     */
    private static void installBackupTool(int versionCode) {
        PackageInfo info = new PackageInfo();
        info.packageName = "com.huawei.KoBackup";
        info.versionCode = versionCode;
        shadowOf(WxRApplication.getContext().getPackageManager()).installPackage(info);
    }

    @Test
    public void launcherShowsBannerAndTenTilesWithChatClosed() {
        Activity main = Robolectric.setupActivity(UI3MainActivity.class);
        // The banner's pager is its first child, and it holds three pages.
        ViewPager pager = (ViewPager) ((ViewGroup) main.findViewById(R.id.banner)).getChildAt(0);
        assertEquals(3, pager.getAdapter().getCount());
        RecyclerView tiles = TestSupport.layOut(main.findViewById(R.id.recyclerView));
        assertEquals(10, tiles.getAdapter().getItemCount());
        // Position 1 is the chat tile; with no property override it shows the not-supported state.
        assertEquals("暂不支持", ((TextView) tiles.findViewHolderForAdapterPosition(1).itemView
                .findViewById(R.id.tv_features_state)).getText().toString());
    }

    @Test
    public void tilesOpenTheirScreens() {
        // Tiles 2 and 8 open the same voice list. Only tile 8 carries EXTRA_SCAN_ALL, whose value
        // is its own name; tile 2 leaves the extra absent, so reading it gives null.
        Intent voice = shadowOf(clickTile(2)).getNextStartedActivity();
        assertEquals(UI4VoiceListActivity.class.getName(), voice.getComponent().getClassName());
        assertNull(voice.getStringExtra(UI4VoiceListActivity.EXTRA_SCAN_ALL));
        Intent allVoice = shadowOf(clickTile(8)).getNextStartedActivity();
        assertEquals(UI4VoiceListActivity.class.getName(), allVoice.getComponent().getClassName());
        assertEquals("EXTRA_SCAN_ALL", allVoice.getStringExtra(UI4VoiceListActivity.EXTRA_SCAN_ALL));
        // Tile 7 opens photo recovery and tile 9 opens settings.
        assertEquals(UI4RecoverActivity.class.getName(), shadowOf(clickTile(7)).getNextStartedActivity().getComponent().getClassName());
        assertEquals(UI3SettingsActivity.class.getName(), shadowOf(clickTile(9)).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void chatTileDialogsByPhoneAndBackupTool() {
        // The steps below run in order, and each depends on the state left by the one before. With
        // no override the dialog says the phone is unsupported. With the override but no tool, it
        // asks to install one. With a tool at the higher versionCode, it asks to uninstall. With
        // the lower versionCode, the intro screen opens.
        clickTile(1);
        assertEquals("您的手机暂时还不支持恢复微信聊天记录功能，你可尝试恢复微信照片和视频。", dialogMessage());

        // The override lasts for the rest of this test, so every later clickTile sees it.
        ShadowSystemProperties.override("ro.build.version.emui", "EmotionUI_8.0.0");
        Activity main = clickTile(1);
        assertEquals("您手机上没有系统备份工具,请先安装系统备份工具.", dialogMessage());
        // The positive button opens the download address from the cached login data as an
        // ACTION_VIEW intent.
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        Intent download = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals(com.pribevel.wechatrestore.utils.CacheUtil.getLoginData().getHuaweiBackupApkUrl(), download.getDataString());
        // The same dialog's button is pressed again without a new tile click. With the field
        // emptied it falls back to a fixed address, so the address is read at click time, not when
        // the dialog is built.
        TestSupport.setLoginField("huaweiBackupApkUrl", "");
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals("https://cdn.app.example/app/hw.backup.8.0.0.304.apk", shadowOf(main).getNextStartedActivity().getDataString());

        installBackupTool(80000400);
        clickTile(1);
        assertEquals("因为系统限制,只有卸载备份工具,安装老版本的备份工具后才可支持聊天记录恢复", dialogMessage());
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        // The ACTION_DELETE start is recorded on the application's shadow, not on the main
        // screen's.
        assertEquals(Intent.ACTION_DELETE, shadowOf((android.app.Application) WxRApplication.getContext()).getNextStartedActivity().getAction());

        // Replacing the package with the lower versionCode lets the tile open the recovery intro
        // instead of a dialog.
        installBackupTool(80000304);
        assertEquals(UI3RecoverIntroActivity.class.getName(),
                shadowOf(clickTile(1)).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void newMainTabsSetTitlesAndServicePageConfirmsToPay() {
        // Only the image right is open, so the service page's confirm button sends the file
        // recovery type to the pay screen.
        TestSupport.setVipInfo("{imagerecover:true}");
        Activity main = Robolectric.setupActivity(NewMainActivity.class);
        ViewGroup tabs = main.findViewById(R.id.alphaIndicator);
        TextView title = main.findViewById(R.id.toolbar_title);
        assertEquals("数据恢复助手", title.getText().toString());
        // Each tab click sets the toolbar title; tab 2 also moves the pager to page 2.
        tabs.getChildAt(3).performClick();
        assertEquals("设置", title.getText().toString());
        tabs.getChildAt(2).performClick();
        assertEquals("会员服务", title.getText().toString());
        assertEquals(2, ((ViewPager) main.findViewById(R.id.mViewPager)).getCurrentItem());

        // Idling runs the work posted during the tab switch before the confirm button is clicked.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        main.findViewById(R.id.tv_confirm).performClick();
        Intent pay = shadowOf(main).getNextStartedActivity();
        assertEquals(UI3PayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals(ProductTypeEnum.TYPE_FILE_RECOVER.getTypeno(), pay.getIntExtra("producttypeno", 0));
    }

    @Test
    public void conversationsHideTextWithoutChatRight() {
        // One conversation with known text is placed in the current user data. The loop checks it
        // first with no rights, then with the view-chat right, building a fresh screen each time.
        UserData user = new UserData();
        user.getrConversations().add(new RConversation("张三", "明天见"));
        AppData.setCurrentUserData(user);
        for (String vip : new String[]{"{}", "{viewchat:true}"}) {
            TestSupport.setVipInfo(vip);
            Activity main = Robolectric.setupActivity(NewMainActivity.class);
            ((ViewGroup) main.findViewById(R.id.alphaIndicator)).getChildAt(1).performClick();
            shadowOf(android.os.Looper.getMainLooper()).idle();
            RecyclerView list = TestSupport.layOut(main.findViewById(R.id.lvConverstion));
            // Without the right, the message text is replaced by a placeholder telling the user to
            // open membership.
            assertEquals(vip.equals("{}") ? "[开通会员后可查看]" : "明天见",
                    ((TextView) list.getChildAt(0).findViewById(R.id.tv_conversation_message)).getText().toString());
        }
        // The user data was set through a static call, so it is cleared here to keep it out of
        // later tests.
        AppData.setCurrentUserData(null);
    }
}

/*
 * Robolectric tests of photo recovery: setUp signs in, writes four files of fixed sizes under the
 * SD path, launches UI4RecoverActivity and waits until its select prompt reads 共2张 已选0张. Tests
 * then click its views and check the prompt, toasts, the started pay activity, the recovered-image
 * folder and the saved filter settings; tearDown finishes the lifecycle unless a test already did.
 */
package com.pribevel.wechatrestore.ui4.activitys.zhaopian;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.arch.lifecycle.ViewModelProviders;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.data9du.zhaopianhuifu.ui.ImageRecoverApplication;
import com.data9du.zhaopianhuifu.viewmodel.ImageScanViewModel;
import com.pribevel.wechatrestore.TestSupport;
import com.pribevel.wechatrestore.core.services.PathUtil;
import com.pribevel.wechatrestore.http.ProductTypeEnum;
import com.pribevel.wechatrestore.ui.R;
import com.pribevel.wechatrestore.ui3.activitys.zhaopian.UI3ImageSettingActivity;
import com.pribevel.wechatrestore.ui4.activitys.settings.UI4PayActivity;
import com.pribevel.wechatrestore.utils.EnvironmentUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class PhotoRecoveryTest {
    private ActivityController<UI4RecoverActivity> controller;
    private Activity screen;

    @Before
    public void setUp() throws Exception {
        TestSupport.startAndSignIn();
        // Paired with sizes by index: small.jpg gets 100 bytes, the others 20000, and c.gif lies
        // under Pictures rather than DCIM.
        String[] names = {"DCIM/a.jpg", "DCIM/b.png", "DCIM/small.jpg", "Pictures/c.gif"};
        int[] sizes = {20000, 20000, 100, 20000};
        for (int i = 0; i < names.length; i++) {
            File file = new File(EnvironmentUtil.getSDPath(), names[i]);
            // Files.write does not create folders, so without mkdirs writing DCIM/a.jpg throws
            // when DCIM does not exist yet.
            file.getParentFile().mkdirs();
            Files.write(file.toPath(), new byte[sizes[i]]);
        }
        controller = Robolectric.buildActivity(UI4RecoverActivity.class).setup();
        screen = controller.get();
        waitForPrompt("共2张 已选0张");
    }

    @After
    public void tearDown() {
        // The cancel test destroys the activity itself, so the lifecycle is finished here only
        // while it is still alive.
        if (!screen.isDestroyed()) {
            controller.pause().stop().destroy();
        }
    }

    private void waitForPrompt(String prompt) throws Exception {
        // The view is looked up again on each check, so the condition sees text set after the wait
        // began.
        TestSupport.waitFor(() -> prompt.equals(((TextView) screen.findViewById(R.id.tv_select_prompt)).getText().toString()));
    }

    @Test
    public void scanListsImagesPassingFiltersAndSelectAllSetsCount() throws Exception {
        assertEquals("已扫描出2张", ((TextView) screen.findViewById(R.id.tv_loading_prompt)).getText().toString());
        assertEquals(2, TestSupport.layOut(screen.findViewById(R.id.recyclerView)).getChildCount());
        ((CheckBox) screen.findViewById(R.id.cb_select_all)).setChecked(true);
        waitForPrompt("共2张 已选2张");
        ((CheckBox) screen.findViewById(R.id.cb_select_all)).setChecked(false);
        waitForPrompt("共2张 已选0张");
    }

    @Test
    public void leavingByTheCancelDialogDetachesTheScreenFromItsScan() {
        // The factory is null, so get must find the view model this activity already stored;
        // otherwise the stub provider would call create on null.
        ImageScanViewModel model = ViewModelProviders.of(controller.get(), null).get(ImageScanViewModel.class);
        screen.findViewById(R.id.tv_loading_cancel).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        controller.pause().stop().destroy();
        // Changes the selection after destruction; had the screen kept observing the model, its
        // prompt would no longer read 已选0张.
        model.selectImageInfo(true, 0);
        assertEquals("共2张 已选0张", ((TextView) screen.findViewById(R.id.tv_select_prompt)).getText().toString());
    }

    @Test
    public void restoreNeedsSelectionAndImageRightThenCopiesAndClearsSelection() throws Exception {
        screen.findViewById(R.id.tv_restore).performClick();
        assertEquals("请选择要恢复的图片。", ShadowToast.getTextOfLatestToast());

        TestSupport.layOut(screen.findViewById(R.id.recyclerView)).getChildAt(0).performClick();
        waitForPrompt("共2张 已选1张");
        screen.findViewById(R.id.tv_restore).performClick();
        // One image selected without the image-recovery right, so restore opens the pay screen for
        // that product type; the 0 default makes a missing extra fail unless the type number is 0.
        Intent pay = shadowOf(screen).getNextStartedActivity();
        assertEquals(UI4PayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals(ProductTypeEnum.TYPE_IMAGE_RECOVER.getTypeno(), pay.getIntExtra("producttypeno", 0));

        // Grants the image-recovery right, so the next restore copies instead of asking to pay.
        TestSupport.setVipInfo("{imagerecover:true}");
        screen.findViewById(R.id.tv_restore).performClick();
        waitForPrompt("共2张 已选0张");
        // One selected image gives one file in the recovered folder, and the prompt back at 0
        // selected shows the selection was cleared.
        assertEquals(1, new File(PathUtil.getRecoveredImageDir()).list().length);
    }

    @Test
    public void filterSettingsRefuseBadInputThenSaveAndRescan() throws Exception {
        Activity settings = Robolectric.setupActivity(UI3ImageSettingActivity.class);
        // Matches the kefuqq value that AppServer's login returns.
        assertEquals("客服QQ:800012345", ((TextView) settings.findViewById(R.id.tv_qq)).getText().toString());
        EditText number = settings.findViewById(R.id.et_number);
        number.setText("1k");
        settings.findViewById(R.id.tv_confirm).performClick();
        assertEquals("请输入正确的数字", ShadowToast.getTextOfLatestToast());
        // 0 passes the number check, so the format check is what fails once jpg and png are both
        // off.
        number.setText("0");
        ((CheckBox) settings.findViewById(R.id.cb_jpg)).setChecked(false);
        ((CheckBox) settings.findViewById(R.id.cb_png)).setChecked(false);
        settings.findViewById(R.id.tv_confirm).performClick();
        assertEquals("搜索格式至少选择一种", ShadowToast.getTextOfLatestToast());
        // Made empty before confirm, so the rescan can list it once the size floor is 0.
        new File(EnvironmentUtil.getSDPath(), "DCIM/small2.jpg").createNewFile();

        ((CheckBox) settings.findViewById(R.id.cb_jpg)).setChecked(true);
        // With length 0 and only jpg on, the three .jpg files (a, small, small2) give the expected
        // count of 3, while png stays off from the refused confirm.
        settings.findViewById(R.id.tv_confirm).performClick();
        assertEquals(0, ImageRecoverApplication.filterLen());
        waitForPrompt("共3张 已选0张");
        assertEquals(3, TestSupport.layOut(screen.findViewById(R.id.recyclerView)).getChildCount());
        assertEquals(false, ImageRecoverApplication.filterPng());
    }
}

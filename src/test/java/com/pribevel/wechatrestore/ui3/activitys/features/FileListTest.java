/*
 * Checks the file list screens that the main screen's tiles open. setUp writes tiny files into the
 * messenger cache dir and under the SD card root. openTile clicks a tile, builds the started
 * screen from that intent, and waits until the scan reports the expected count. The restore test
 * takes each screen through three states. With nothing selected it shows a toast. With a selection
 * but no right it opens the pay screen. With the right it copies the files.
 */
package com.pribevel.wechatrestore.ui3.activitys.features;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.pribevel.wechatrestore.TestSupport;
import com.pribevel.wechatrestore.core.services.PathUtil;
import com.pribevel.wechatrestore.core.services.WxUtil;
import com.pribevel.wechatrestore.http.ProductTypeEnum;
import com.pribevel.wechatrestore.ui.R;
import com.pribevel.wechatrestore.ui3.activitys.UI3MainActivity;
import com.pribevel.wechatrestore.ui4.activitys.settings.UI4PayActivity;
import com.pribevel.wechatrestore.utils.EnvironmentUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class FileListTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.startAndSignIn();
        // The expected counts in the tests follow from these names; the image tile expects 2 from
        // a.JPG and b.gif, so an upper-case .JPG is matched.
        String[] wx = {"image2/a.JPG", "image2/b.gif", "Download/c.pdf", "video/d.mp4", "voice2/e.amr"};
        for (String name : wx) {
            write(new File(WxUtil.getWxCacheDir(), name));
        }
        for (String name : new String[]{"DCIM/f.jpg", "Documents/g.docx", "Movies/h.3gp", "Movies/i.mkv"}) {
            write(new File(EnvironmentUtil.getSDPath(), name));
        }
    }

    /**
     * Parent dirs are made first. Every file gets the same three bytes, so only names and folders
     * affect the scans.
     */
    private static void write(File file) throws Exception {
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), new byte[]{1, 2, 3});
    }

    /** Clicks the main screen's tile and scans in the screen that it opens. */
    private static Activity openTile(int position, Class<?> screen, int expected) throws Exception {
        Activity main = Robolectric.setupActivity(UI3MainActivity.class);
        TestSupport.layOut(main.findViewById(R.id.recyclerView)).findViewHolderForAdapterPosition(position).itemView.performClick();
        // The tile click only records the intent; the screen is then built from it by hand so its
        // extras reach the list screen.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(screen.asSubclass(Activity.class), intent).setup().get();
        // Waits until the select prompt shows N found and 0 selected, which marks a finished scan,
        // then also checks the loading prompt's count.
        TestSupport.waitFor(() -> ("共" + expected + "个 已选0个").equals(text(activity, R.id.tv_select_prompt)));
        assertEquals("已扫描出" + expected + "个", text(activity, R.id.tv_loading_prompt));
        return activity;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void tilesScanMessengerFolderOrAllStorageByExtension() throws Exception {
        // Tiles 0, 3 and 4 scan only the messenger cache. Tiles 5 and 6 reuse the document and
        // video screens but scan all storage, so their titles and counts differ.
        assertEquals("微信图片", text(openTile(0, UI3ImageListActivity.class, 2), R.id.toolbar_title));
        assertEquals("微信文档", text(openTile(3, UI3DocumentListActivity.class, 1), R.id.toolbar_title));
        assertEquals("微信视频", text(openTile(4, UI3VideoListActivity.class, 1), R.id.toolbar_title));
        assertEquals("全部文档", text(openTile(5, UI3DocumentListActivity.class, 2), R.id.toolbar_title));
        assertEquals("全部视频", text(openTile(6, UI3VideoListActivity.class, 2), R.id.toolbar_title));
    }

    @Test
    public void restoreNeedsSelectionThenTheRightThenCopiesTheSelection() throws Exception {
        // These arrays run in parallel: index i gives one tile's position, its expected count,
        // screen, kind word, product type, right name and recovered dir.
        int[] tiles = {0, 3, 4};
        int[] counts = {2, 1, 1};
        Class<?>[] screens = {UI3ImageListActivity.class, UI3DocumentListActivity.class, UI3VideoListActivity.class};
        String[] kinds = {"图片", "文档", "视频"};
        ProductTypeEnum[] types = {ProductTypeEnum.TYPE_IMAGE_RECOVER, ProductTypeEnum.TYPE_FILE_RECOVER, ProductTypeEnum.TYPE_VIDEO_RECOVER};
        String[] rights = {"imagerecover", "filerecover", "videorecover"};
        String[] dirs = {PathUtil.getRecoveredImageDir(), PathUtil.getRecoveredFileDir(), PathUtil.getRecoveredVideoDir()};
        for (int i = 0; i < tiles.length; i++) {
            Activity list = openTile(tiles[i], screens[i], counts[i]);
            // With nothing selected, restore only shows a toast naming the kind.
            list.findViewById(R.id.tv_restore).performClick();
            assertEquals("请选择要恢复的" + kinds[i] + "。", ShadowToast.getTextOfLatestToast());

            // Clicking the first row selects it, which raises the selected count to 1.
            TestSupport.layOut(list.findViewById(R.id.rvImagelist)).getChildAt(0).performClick();
            assertEquals("共" + counts[i] + "个 已选1个", text(list, R.id.tv_select_prompt));
            // With a selection but without the right, restore opens the pay screen with that
            // kind's product type.
            list.findViewById(R.id.tv_restore).performClick();
            Intent pay = shadowOf(list).getNextStartedActivity();
            assertEquals(UI4PayActivity.class.getName(), pay.getComponent().getClassName());
            assertEquals(types[i].getTypeno(), pay.getIntExtra("producttypeno", 0));

            // With the right set, restore copies the selection and then clears it. The wait
            // watches for that clearing before the toast and the copied file are checked.
            TestSupport.setVipInfo("{" + rights[i] + ":true}");
            list.findViewById(R.id.tv_restore).performClick();
            String cleared = "共" + counts[i] + "个 已选0个";
            TestSupport.waitFor(() -> cleared.equals(text(list, R.id.tv_select_prompt)));
            assertEquals("恢复成功", ShadowToast.getTextOfLatestToast());
            // Exactly one file is expected because one row was selected, even on the image screen
            // that lists two.
            assertEquals(1, new File(dirs[i]).list().length);
        }
    }
}

package com.example.tz.tuozhe.PushForum;

import android.Manifest;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.example.tz.host.Host;
import com.example.tz.tuozhe.Activity.LoadCaseDataActivity;
import com.example.tz.tuozhe.Activity.MyMingPian.MingPianActivity;
import com.example.tz.tuozhe.Login.LoginActivity;
import com.example.tz.tuozhe.TestServer;
import com.example.tz.tuozhe.View.HomeActivity;
import com.example.tz.stub.StubServer;
import com.google.gson.JsonObject;
import com.zhihu.matisse.MatisseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Publishing a post from the home screen's "+": title, category, text and pictures. */
@RunWith(RobolectricTestRunner.class)
public class PushForumActivityTest {

    /** From the home screen's "+", opens the publish screen. */
    private static Host publish(Host host) {
        // The wait returns only once the publish screen is on top, so the caller's typing lands in
        // its fields.
        host.tap("img_fabu").tap("发帖");
        return host.await(() -> host.top() instanceof PushForumActivity);
    }

    private static void category(Host host, String name) {
        // The name is tapped only after the list shows it. The wait then holds until catid_text
        // displays the choice, which can lag behind the tap.
        host.tap("catid_text").awaitText(name).tap(name);
        host.await(() -> ((TextView) host.find("catid_text")).getText().toString().equals(name));
    }

    @Test
    public void aTextPostPublishedIntoAnEmptyForumShowsOnItsNewestPage() {
        StubServer server = TestServer.start();
        Host host = TestServer.home("1001");
        // Emptying posts first means the new title can only come from this publish.
        server.store.table("posts").clear();
        host.tap("论坛").awaitText("暂无帖子");
        publish(host);
        host.type("请输入标题", "第一次发帖").type("请输入帖子内容", "大家好\n请多指教");
        category(host, "设计交流");
        host.tap("发布");
        host.await(() -> host.top() instanceof HomeActivity);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        JsonObject post = server.store.find("posts", "title", "第一次发帖");
        // 设计交流 is stored as type_id 5.
        assertEquals("5", post.get("type_id").getAsString());
        assertEquals("1001", post.get("uid").getAsString());
        // The line break typed into the text is stored as <br/>.
        assertEquals("大家好<br/>请多指教", post.get("content").getAsString());
        // This is the forum pager's second page (index 1). Its refresh layout must become visible
        // and show the new title.
        View newest = ((FragmentPagerAdapter) ((ViewPager) host.find("my_viewpager")).getAdapter()).getItem(1).getView();
        host.await(() -> newest.findViewById(com.example.tz.tuozhe.R.id.smartrefreshlayput).getVisibility() == View.VISIBLE
                && host.find("第一次发帖") != null);
    }

    @Test
    public void aPostWithPicturesPublishesThemWithItsText() throws Exception {
        StubServer server = TestServer.start();
        gallery("a.png", "b.png", "c.png");
        // Storage access is granted up front so that the tap on select_image reaches the picker.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Host host = publish(TestServer.home("1001"));
        host.type("请输入标题", "客厅改造前后").type("请输入帖子内容", "改造前");
        category(host, "家装设计");
        host.tap("select_image");
        host.await(() -> host.top() instanceof MatisseActivity);
        // This path depends on the picker's layout: the content view's first child, then that
        // child's second child, is the thumbnail grid.
        GridView grid = (GridView) ((ViewGroup) ((ViewGroup) host.top().findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1);
        // There is one thumbnail for each file that gallery made.
        host.await(() -> grid.getChildCount() == 3);
        // This picks the first and third pictures. The button's label carries the count picked,
        // here 使用(2).
        host.tap(grid.getChildAt(0)).tap(grid.getChildAt(2)).tap("使用(2)");
        host.await(() -> host.top() instanceof PushForumActivity);
        // At least three blocks means the text and the pictures are all in the editor before
        // publishing.
        host.await(() -> ((ViewGroup) ((ViewGroup) host.find("et_new_content")).getChildAt(0)).getChildCount() >= 3);
        host.tap("发布");
        host.await(() -> host.top() instanceof HomeActivity);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        JsonObject post = server.store.find("posts", "title", "客厅改造前后");
        String id = post.get("id").getAsString();
        // 家装设计 is stored as type_id 1.
        assertEquals("1", post.get("type_id").getAsString());
        assertEquals("1", post.get("status").getAsString());
        // Both images and logo hold the two chosen pictures.
        assertEquals(2, post.getAsJsonArray("images").size());
        assertEquals(2, post.getAsJsonArray("logo").size());
        String content = post.get("content").getAsString();
        assertTrue(content, content.contains("改造前"));
        // The text names each picture by post id and index. For id 42 these are p42_0.png and
        // p42_1.png.
        assertTrue(content, content.contains("p" + id + "_0.png") && content.contains("p" + id + "_1.png"));
    }

    @Test
    public void aPostNeedsATitleACategoryAndText() {
        StubServer server = TestServer.start();
        Host host = publish(TestServer.home("1001"));
        // The count is taken before the refused taps, to show that none of them stored a post.
        int posts = server.store.table("posts").size();
        host.tap("发布");
        // The checks run in order: title, then category, then text. Each gives its own toast.
        assertEquals("请输入标题", ShadowToast.getTextOfLatestToast());
        host.type("请输入标题", "只有标题").tap("发布");
        assertEquals("请选择帖子类型", ShadowToast.getTextOfLatestToast());
        // The category list opens by itself.
        host.awaitText("材料选购").tap("材料选购");
        host.tap("发布");
        assertEquals("请编辑帖子内容", ShadowToast.getTextOfLatestToast());
        assertEquals(posts, server.store.table("posts").size());
    }

    @Test
    public void aRefusalFromTheServerLetsTheUserTryAgain() {
        StubServer server = TestServer.start();
        Host host = publish(TestServer.home("1001"));
        host.type("请输入标题", "分类刚被删除").type("请输入帖子内容", "正文");
        category(host, "材料选购");
        // Removing category 4, the one chosen, from the store makes the server refuse the post.
        server.store.table("categories").removeIf(c -> c.get("id").getAsString().equals("4"));
        host.tap("发布");
        // The refusal comes back from the server, so this waits for its toast.
        host.await(() -> "请选择帖子类型".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(host.top() instanceof PushForumActivity);
        // The publish button must be clickable again after the refusal.
        assertTrue(host.find("发布").isClickable());
        category(host, "设计交流");
        host.tap("发布");
        host.await(() -> host.top() instanceof HomeActivity);
    }

    @Test
    public void backWithTextAsksBeforeDiscardingIt() {
        Host host = publish(TestServer.home("1001"));
        // With nothing written, back leaves at once with no dialog.
        host.back();
        host.await(() -> host.top() instanceof HomeActivity);
        publish(host).type("请输入帖子内容", "写了一半");
        // Once text is written, back asks first. 取消 closes the dialog and keeps the screen.
        host.back().awaitText("退出后编辑的内容将不会保存，确定退出吗？").tap("取消");
        assertNull(host.find("退出后编辑的内容将不会保存，确定退出吗？"));
        assertTrue(host.top() instanceof PushForumActivity);
        // The screen's own return button asks the same question, and 退出 leaves.
        host.tap("return_owner").tap("退出");
        host.await(() -> host.top() instanceof HomeActivity);
    }

    @Test
    public void theHomePublishSheetSendsAGuestToLogIn() {
        // No uid means a guest.
        Host host = TestServer.home();
        host.tap("img_fabu");
        // A guest's sheet has no card entry.
        assertNull(host.find("我的名片"));
        host.tap("发帖");
        host.await(() -> host.top() instanceof LoginActivity);
    }

    @Test
    public void theHomePublishSheetOffersADesignerTheirCardAndCases() {
        Host host = TestServer.home("2001").wait(500);
        host.tap("img_fabu");
        assertNotNull(host.find("发帖"));
        host.tap("我的名片");
        host.await(() -> host.top() instanceof MingPianActivity).back();
        host.await(() -> host.top() instanceof HomeActivity).tap("img_fabu").tap("上传案例");
        host.await(() -> host.top() instanceof LoadCaseDataActivity);
    }

    @Test
    public void deletingAtTheStartOfTheTextAfterAPictureRemovesThePicture() throws Exception {
        gallery("a.png");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Host host = publish(TestServer.home("1001"));
        host.type("请输入帖子内容", "前后");
        EditText first = (EditText) host.find("前后");
        // With the cursor after the first character, the picture goes between 前 and 后.
        first.setSelection(1);
        host.tap("select_image");
        host.await(() -> host.top() instanceof MatisseActivity);
        GridView grid = (GridView) ((ViewGroup) ((ViewGroup) host.top().findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1);
        host.await(() -> grid.getChildCount() == 1);
        host.tap(grid.getChildAt(0)).tap("使用(1)");
        ViewGroup blocks = (ViewGroup) ((ViewGroup) host.await(() -> host.top() instanceof PushForumActivity).find("et_new_content")).getChildAt(0);
        host.await(() -> blocks.getChildCount() == 3);
        // The text split at the cursor around the picture.
        assertEquals("前", ((EditText) blocks.getChildAt(0)).getText().toString());
        EditText after = (EditText) blocks.getChildAt(2);
        assertEquals("后", after.getText().toString());
        // Deleting at the start of the text after the picture removes the picture and joins both
        // texts back into one block.
        after.setSelection(0);
        after.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
        assertEquals(1, blocks.getChildCount());
        assertEquals("前后", ((EditText) blocks.getChildAt(0)).getText().toString());
    }

    /** The device's pictures, as the media store lists them, made as small PNG files. */
    private static void gallery(String... names) throws Exception {
        for (String name : names) {
            File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
            // Each picture is an 8×8 RGB PNG in the cache directory, handed to Host.gallery.
            ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", f);
            Host.gallery(f);
        }
    }
}

package com.example.tz.tuozhe.Activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import com.example.tz.host.Host;
import com.example.tz.stub.StubServer;
import com.example.tz.tuozhe.TestServer;
import com.example.tz.tuozhe.View.HomeActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Editing the profile from the Mine tab's avatar. */
@RunWith(RobolectricTestRunner.class)
public class EditProfileActivityTest {

    private StubServer server;

    /**
     * avatar is the id of the Mine tab's avatar view, which differs by user: "kong" for owner
     * 1001, "head_image" for designer 2001.
     */
    private Host openEdit(String uid, String avatar) {
        server = TestServer.start();
        Host host = TestServer.home(uid);
        host.tap("我的").await(() -> host.find(avatar) != null).tap(avatar);
        host.await(() -> host.top() instanceof EditProfileActivity);
        // The stored nickname appearing means the profile has loaded, so a test does not type
        // before the loaded values fill the fields.
        return host.await(() -> host.texts().contains(server.store.find("users", "uid", uid).get("nick_name").getAsString()));
    }

    @Test
    public void ownerEditsAndSavesTheProfile() {
        Host host = openEdit("1001", "kong");
        host.type("昵称", "林小姐").tap("女").type("所在城市", "苏州").type("个人简介", "喜欢原木风").tap("保存");
        host.await(() -> host.top() instanceof HomeActivity).awaitText("林小姐");
        // City and role are joined with " 丨 ".
        host.await(() -> host.texts().contains("苏州 丨 业主"));
        JsonObject me = server.store.find("users", "uid", "1001");
        // Tapping 女 is stored as sex "2".
        assertEquals("2", me.get("sex").getAsString());
        assertEquals("喜欢原木风", me.get("intro").getAsString());
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void designerAlsoSetsTheSpaceAndThePriceBand() {
        Host host = openEdit("2001", "head_image");
        host.type("擅长空间", "别墅").tap("charge_spinner").tap("500元/㎡以上").tap("保存");
        host.await(() -> host.top() instanceof HomeActivity);
        JsonObject me = server.store.find("users", "uid", "2001");
        assertEquals("别墅", me.get("space").getAsString());
        // The 500元/㎡以上 band is stored as charge "5".
        assertEquals("5", me.get("charge").getAsString());
    }

    @Test
    public void emptyNicknameIsRefusedAndNothingChanges() {
        Host host = openEdit("1001", "kong");
        // A nickname of one space counts as empty.
        host.type("昵称", " ").type("所在城市", "苏州").tap("保存").await(() -> "昵称不能为空".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(host.top() instanceof EditProfileActivity);
        // The city typed in the same attempt is not saved either.
        assertEquals("上海", server.store.find("users", "uid", "1001").get("address").getAsString());
    }

    @Test
    public void aPickedPictureIsUploadedAsTheAvatar() throws IOException {
        Host host = openEdit("1001", "kong");
        host.tap("head_image");
        // The gallery (another app) hands back the picture the user picked.
        File picked = new File(RuntimeEnvironment.getApplication().getFilesDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            // Writes a real 40x40 PNG so the app has a decodable picture to upload.
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Activity edit = host.top();
        // outside() is the intent handed to another app, and answer() replies as that app.
        Intent pick = host.outside();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.getData());
        host.answer(Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        host.await(() -> "上传成功".equals(ShadowToast.getTextOfLatestToast()));
        // Only the prefix, which carries the uid, is fixed; the rest of the path varies.
        assertTrue(server.store.find("users", "uid", "1001").get("avatar").getAsString().startsWith("/img/avatar_1001_"));
    }
}

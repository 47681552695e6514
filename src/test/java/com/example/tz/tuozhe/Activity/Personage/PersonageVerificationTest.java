package com.example.tz.tuozhe.Activity.Personage;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import com.example.tz.host.Host;
import com.example.tz.stub.StubServer;
import com.example.tz.tuozhe.Activity.RenzhengSuccessActivity;
import com.example.tz.tuozhe.TestServer;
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

/**
 * The personal verification: details with an SMS code, the job, the ID photo, the confirmation.
 * Nothing in the app opens its first screen (the sign-up page's "个人" opens the short form), so
 * the test starts it as an outside caller would, from the home screen of a logged-in designer.
 */
@RunWith(RobolectricTestRunner.class)
public class PersonageVerificationTest {

    private StubServer server;

    /**
     * The first screen is started from the application context. Android requires
     * FLAG_ACTIVITY_NEW_TASK when no activity is doing the starting.
     */
    private Host openVerification() {
        server = TestServer.start();
        Host host = TestServer.home("2002");
        RuntimeEnvironment.getApplication().startActivity(new Intent(RuntimeEnvironment.getApplication(),
                PersonageMessageActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        return host.await(() -> host.top() instanceof PersonageMessageActivity);
    }

    /**
     * Waits for the send to succeed, then reads the code the stub stored for this mobile. The test
     * never needs a real SMS.
     */
    private String sentCode(Host host, String mobile) {
        host.await(() -> "发送成功".equals(ShadowToast.getTextOfLatestToast()));
        return server.store.find("sms_codes", "mobile", mobile).get("code").getAsString();
    }

    /** The gallery hands back a picture, then the crop screen writes its cut and says done. */
    public static void pickAndCrop(Host host) throws IOException {
        Activity screen = host.top();
        File picked = new File(RuntimeEnvironment.getApplication().getFilesDir(), "id.png");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            // A 60×40 PNG stands in for the picture chosen in the gallery.
            Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent pick = host.outside();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The gallery's answer carries the picture as a file URI.
        host.answer(Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        Intent crop = host.outside();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // The app must ask to crop the very file it was given.
        assertEquals(Uri.fromFile(picked), crop.getData());
        // The cut goes wherever the crop request's EXTRA_OUTPUT points. Its folder may not exist
        // yet, so it is created first.
        File cut = new File(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        cut.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(cut)) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The crop's answer carries no data, so the cut exists only in that file.
        host.answer(Activity.RESULT_OK, new Intent());
    }

    @Test
    public void thePersonalVerificationIsSentWithTheIdPhoto() throws IOException {
        Host host = openVerification();
        // An 18-character ID number whose last character is X.
        host.type("请输入真实姓名", "王工").type("请输入身份证号", "11010519491231002X").type("请输入手机号", "13800000003")
                .tap("获取验证码");
        host.type("请输入验证码", sentCode(host, "13800000003")).tap("下一步");
        host.await(() -> host.top() instanceof JobMessageActivity);
        host.tap("机构").type("请输入所在单位", "王工作室").type("请输入个人简介", "别墅与酒店设计").tap("下一步");
        host.await(() -> host.top() instanceof UpActivity);
        host.tap("点击上传证件正面照").awaitText("从相册选择").tap("从相册选择");
        pickAndCrop(host);
        host.await(() -> host.top() instanceof PoSureActivity);
        String info = host.texts();
        assertTrue(info, info.contains("姓名：王工") && info.contains("身份证号：11010519491231002X") && info.contains("身份：机构"));
        host.tap("提交").await(() -> host.top() instanceof RenzhengSuccessActivity);
        JsonObject a = server.store.table("applications").get(0);
        assertEquals("11010519491231002X", a.get("id_number").getAsString());
        assertEquals("王工作室", a.get("organization").getAsString());
        // Choosing 机构 is stored as type "2".
        assertEquals("2", a.get("type").getAsString());
        assertTrue(a.has("image"));
        // Submitting also sets the user's status to "2".
        assertEquals("2", server.store.find("users", "uid", "2002").get("status").getAsString());
    }

    @Test
    public void aMissingFieldAWrongIdOrAWrongCodeStopsTheFirstStep() {
        Host host = openVerification();
        // Without an ID number, no code is sent and the form is reported incomplete.
        host.type("请输入真实姓名", "王工").type("请输入手机号", "13800000003").tap("获取验证码");
        assertEquals("请完善信息", ShadowToast.getTextOfLatestToast());
        // A 16-digit number is refused as a wrong ID number.
        host.type("请输入身份证号", "1101051949123100").tap("获取验证码");
        assertEquals("请输入正确的身份证号！", ShadowToast.getTextOfLatestToast());
        // 18 digits ending in a digit pass, and the code is sent.
        host.type("请输入身份证号", "110105194912310021").tap("获取验证码");
        String code = sentCode(host, "13800000003");
        // A code that always differs from the real one: 000000, or 111111 when the real code is
        // 000000.
        host.type("请输入验证码", "000000".equals(code) ? "111111" : "000000").tap("下一步")
                .await(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // A wrong code keeps the user on the first screen.
        assertTrue(host.top() instanceof PersonageMessageActivity);
    }
}

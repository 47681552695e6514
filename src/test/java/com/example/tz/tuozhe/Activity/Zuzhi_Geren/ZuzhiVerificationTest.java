package com.example.tz.tuozhe.Activity.Zuzhi_Geren;

import android.content.Intent;

import com.example.tz.host.Host;
import com.example.tz.stub.StubServer;
import com.example.tz.tuozhe.Activity.Personage.PersonageVerificationTest;
import com.example.tz.tuozhe.Activity.RenzhengSuccessActivity;
import com.example.tz.tuozhe.TestServer;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The organisation verification: details with an SMS code, the licence photo, the confirmation.
 * Nothing in the app opens its first screen (the sign-up page's "组织" copies a contact instead),
 * so the test starts it as an outside caller would.
 */
@RunWith(RobolectricTestRunner.class)
public class ZuzhiVerificationTest {

    @Test
    public void theOrganisationVerificationIsSentWithTheLicencePhoto() throws IOException {
        StubServer server = TestServer.start();
        Host host = TestServer.home("2002");
        // Starting an activity from the application context requires FLAG_ACTIVITY_NEW_TASK.
        RuntimeEnvironment.getApplication().startActivity(new Intent(RuntimeEnvironment.getApplication(),
                ZuzhiActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        host.await(() -> host.top() instanceof ZuzhiActivity);
        // Without a mobile number the code request is refused with a toast.
        host.type("请输入所在行业", "室内设计").type("请输入单位名称", "王工作室").tap("获取验证码");
        assertEquals("请完善信息", ShadowToast.getTextOfLatestToast());
        host.type("请输入手机号", "13800000003").tap("获取验证码");
        // Waits until the code is stored, then settles so the screen is idle before typing.
        host.await(() -> server.store.find("sms_codes", "mobile", "13800000003") != null).settle();
        // The code is read back from the server's store, so the test never needs to know it in
        // advance.
        host.type("请输入验证码", server.store.find("sms_codes", "mobile", "13800000003").get("code").getAsString()).tap("下一步");
        host.await(() -> host.top() instanceof UpImageActivity);
        host.tap("点击上传营业执照").awaitText("从相册选择").tap("从相册选择");
        // Uses the shared helper that picks a gallery photo and crops it.
        PersonageVerificationTest.pickAndCrop(host);
        host.await(() -> host.top() instanceof SureActivity);
        // The confirmation page repeats the entered details before submitting.
        host.await(() -> host.texts().contains("所在行业：室内设计"));
        host.tap("提交").await(() -> host.top() instanceof RenzhengSuccessActivity);
        // Only one application is expected, so row 0 is the one just sent.
        JsonObject a = server.store.table("applications").get(0);
        assertEquals("室内设计", a.get("industry").getAsString());
        assertEquals("王工作室", a.get("organization").getAsString());
        assertEquals("13800000003", a.get("mobile").getAsString());
        // Only the image's presence is checked, not its content.
        assertTrue(a.has("image"));
    }
}

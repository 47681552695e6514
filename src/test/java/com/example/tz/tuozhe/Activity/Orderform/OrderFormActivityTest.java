package com.example.tz.tuozhe.Activity.Orderform;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Environment;

import com.aliyun.vodplayerview.widget.AliyunVodPlayerView;
import com.example.tz.host.Host;
import com.example.tz.tuozhe.Activity.DownVideoActivity;
import com.example.tz.tuozhe.Activity.Video.AllVideoOnActivity;
import com.example.tz.tuozhe.Activity.Video.BenDiVideoActivity;
import com.example.tz.tuozhe.Activity.Video.TaoVideoActivity;
import com.example.tz.tuozhe.Login.LoginActivity;
import com.example.tz.tuozhe.R;
import com.example.tz.tuozhe.TestServer;
import com.example.tz.tuozhe.View.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** My orders (我的 → 我的订单): bought sets, bought single videos, and the downloaded videos played offline. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp")
public class OrderFormActivityTest {

    static Host openOrders(Host host) {
        host.awaitText("我的").tap("我的").awaitText("我的订单").tap("我的订单");
        return host.await(() -> host.top() instanceof OrderFormActivity);
    }

    @Test
    public void boughtSetsAndVideosAreListedAndOpenAsBought() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Host host = openOrders(TestServer.home("2001")).awaitText("CAD施工图从入门到精通");
        host.await(() -> host.texts().contains("订单号：202510010930120001"));
        host.tap("CAD施工图从入门到精通");
        host.await(() -> host.top() instanceof TaoVideoActivity).awaitText("已购买");
        assertEquals("3", host.top().getIntent().getStringExtra("id"));
        host.back();

        host.tap("单个视频").awaitText("手绘单体家具练习").tap("手绘单体家具练习");
        host.await(() -> host.top() instanceof AllVideoOnActivity).awaitText("已购买");
        assertEquals("504", host.top().getIntent().getStringExtra("id"));
        host.back();

        host.tap("视频缓存").awaitText("暂无缓存视频");
    }

    @Test
    public void aDownloadedVideoPlaysFromTheCacheTab() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Host host = TestServer.home("2001");
        host.awaitText("课程").tap("课程").awaitText("CAD施工图从入门到精通").tap("CAD施工图从入门到精通");
        host.await(() -> host.top() instanceof TaoVideoActivity).awaitText("已购买").tap("下载");
        host.await(() -> host.top() instanceof DownVideoActivity).awaitText("第2节 立面图");
        host.tap(((android.view.View) host.find("第2节 立面图").getParent()).findViewById(R.id.down));
        host.awaitText("100%");
        host.back().back().back();
        host.await(() -> host.top() instanceof HomeActivity);

        openOrders(host).tap("视频缓存").awaitText("第2节 立面图").tap("第2节 立面图");
        host.await(() -> host.top() instanceof BenDiVideoActivity);
        AliyunVodPlayerView player = host.top().findViewById(R.id.jc_video);
        File file = new File(Environment.getExternalStorageDirectory(), "DCIM/设计吧视频/第2节 立面图.mp4");
        assertEquals(file.getAbsolutePath(), player.getLocalSource().getUri());
    }

    @Test
    public void cachedVideosShowOnceTheStorageIsAllowed() throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), "DCIM/设计吧视频/第2节 立面图.mp4");
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), new byte[]{1});
        Host host = openOrders(TestServer.home("2001")).tap("视频缓存");
        ShadowActivity.PermissionsRequest asked = shadowOf(host.top()).getLastRequestedPermission();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        host.top().onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        host.awaitText("第2节 立面图");
    }

    @Test
    public void ordersAskALoggedOutUserToLogIn() {
        Host host = TestServer.home();
        host.awaitText("我的").tap("我的").awaitText("我的订单").tap("我的订单");
        host.await(() -> host.top() instanceof LoginActivity);
    }

    @Test
    public void aVideoJustBoughtJoinsTheOrders() {
        Host host = openOrders(TestServer.home("1001"));
        host.awaitText("暂无订单");
        host.back().tap("首页").awaitText("课程").tap("课程").awaitText("推荐").tap("推荐").awaitText("玄关设计的五个要点").tap("玄关设计的五个要点");
        host.await(() -> host.top() instanceof AllVideoOnActivity).awaitText("立即购买：10金币").tap("立即购买：10金币").tap("确定").awaitText("已购买");
        host.back().back().back();

        openOrders(host).tap("单个视频").awaitText("玄关设计的五个要点").awaitText("暂无订单");
    }
}

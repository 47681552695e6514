/*
 * The start command's host (see Host): runs the app under Robolectric, from its launcher, against
 * the stand-in server, and takes typed commands, one a line:
 *   tap <id name or text>    tap <list or pager id> <n>    type <id name or hint> <text>
 *   enter    back    pull <id>    more <id>    swipe <row text>    wait <ms>
 *   camera <file.png>    photo <file.png>    screen    shot <file.png>    quit
 * After each command it prints the screen: the activity in front and the texts it shows. As a
 * user who has allowed them, the app has the permissions its manifest asks for; the SMS codes the
 * stand-in server sends are printed as they are sent. The phone's storage is target/sdcard; the
 * camera sees the picture in a file, or the newest one in a folder.
 */
package com.example.tz.host;

import android.app.Application;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;

import com.example.tz.device.Camera;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.Comparator;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h760dp") // a phone's screen
public class Start {

    /** The phone's storage (where the app saves pictures), kept after the session. */
    static final File SDCARD = new File("target/sdcard");

    /** The file, or the newest file in the folder. */
    static File newest(File f) {
        File[] in = f.listFiles();
        if (in == null || in.length == 0) {
            return f;
        }
        Arrays.sort(in, Comparator.comparingLong(File::lastModified));
        return in[in.length - 1];
    }

    public static void main(String[] args) {
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        Result result = JUnitCore.runClasses(Start.class);
        result.getFailures().forEach(f -> System.out.println(f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void session() throws Exception {
        BlockingQueue<String> lines = new LinkedBlockingQueue<>();
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"))) {
                String line;
                while ((line = in.readLine()) != null) {
                    lines.put(line);
                }
            } catch (Exception ignored) {
                // the input ended
            }
            lines.add("quit");
        });
        reader.setDaemon(true);
        reader.start();
        Host.server().inbox = System.out;
        ShadowEnvironment.setExternalStorageDirectory(SDCARD.toPath().toAbsolutePath());
        Application app = RuntimeEnvironment.getApplication();
        String[] asked = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
        shadowOf(app).grantPermissions(asked == null ? new String[0] : asked);
        Host host = Host.launch();
        System.out.println(host.screen());
        long last = System.currentTimeMillis();
        while (true) {
            String line = lines.poll(50, TimeUnit.MILLISECONDS);
            long now = System.currentTimeMillis();
            host.clock(now - last); // the app's clock runs with the real one
            last = now;
            if (line == null) {
                continue;
            }
            String[] w = line.trim().split("\\s+", 3);
            try {
                switch (w[0]) {
                    case "tap":
                        String what = line.trim().substring(4).trim();
                        Matcher item = Pattern.compile("(\\S+)\\s+(\\d+)").matcher(what);
                        if (item.matches() && host.find(what) == null) {
                            host.tapItem(item.group(1), Integer.parseInt(item.group(2)));
                        } else {
                            host.tap(what);
                        }
                        break;
                    case "enter":
                        host.enter();
                        break;
                    case "pull":
                        host.pull(host.awaitText(w[1]).find(w[1]));
                        break;
                    case "more":
                        host.pullUp(host.awaitText(w[1]).find(w[1]));
                        break;
                    case "swipe":
                        host.swipe(line.trim().substring(5).trim());
                        break;
                    case "camera":
                        File seen = newest(new File(w[1]));
                        try (InputStream in = new FileInputStream(seen)) {
                            Camera.put(BitmapFactory.decodeStream(in));
                        }
                        break;
                    case "photo":
                        host.photo(new File(w[1]).getAbsoluteFile());
                        break;
                    case "type":
                        host.type(w[1], w.length > 2 ? w[2] : "");
                        break;
                    case "back":
                        host.back();
                        break;
                    case "wait":
                        for (long end = now + Integer.parseInt(w[1]); System.currentTimeMillis() < end; last = System.currentTimeMillis()) {
                            Thread.sleep(20);
                            host.clock(System.currentTimeMillis() - last);
                        }
                        break;
                    case "shot":
                        host.screenshot(new File(w[1]));
                        System.out.println("saved " + w[1]);
                        break;
                    case "quit":
                        return;
                    case "screen":
                    case "":
                        break;
                    default:
                        System.out.println("commands: tap <id|text>, tap <list id> <n>, type <id|hint> <text>, enter, back, pull <id>,"
                                + " more <id>, swipe <row text>, wait <ms>, camera <file.png>, photo <file.png>, screen, shot <file>, quit");
                        continue;
                }
            } catch (AssertionError | IOException e) {
                System.out.println(e.getMessage());
                continue;
            }
            System.out.println(host.screen());
        }
    }
}

/*
 * The start command's host (see Host): runs the app under Robolectric, from its launcher, against
 * the stand-in server, and takes typed commands, one a line:
 *   tap <id name or text>    type <id name or hint> <text>    back    wait <ms>
 *   screen    shot <file.png>    quit
 * After each command it prints the screen: the activity in front and the texts it shows.
 */
package com.example.tz.host;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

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
                        host.tap(line.trim().substring(4).trim());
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
                        System.out.println("commands: tap <id|text>, type <id|hint> <text>, back, wait <ms>, screen, shot <file>, quit");
                        continue;
                }
            } catch (AssertionError e) {
                System.out.println(e.getMessage());
                continue;
            }
            System.out.println(host.screen());
        }
    }
}

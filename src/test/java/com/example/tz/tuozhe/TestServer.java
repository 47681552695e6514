package com.example.tz.tuozhe;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.example.tz.host.Host;
import com.example.tz.tuozhe.Utils.UserManager;
import com.example.tz.tuozhe.View.HomeActivity;
import com.example.tz.stub.StubServer;
import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import org.robolectric.RuntimeEnvironment;

import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;

/**
 * The tests' one helper: starts the stand-in server once, points the app at it, brings the app
 * to its home screen, logs a seed user in, and draws the QR codes the scanner reads.
 */
public class TestServer {

    /** The running server (the host's), its store back at the seed. */
    public static StubServer start() {
        return Host.server();
    }

    /**
     * Starts the app as on any run after the first (its privacy terms accepted) and skips the
     * splash: the home screen, its store back at the seed.
     */
    public static Host home() {
        // start resets the store before relaunch.
        start();
        return relaunch();
    }

    /** The home screen as {@link #home()}, with the seed user logged in. */
    public static Host home(String uid) {
        // login calls start itself, so the store is reset here too. The user is logged in before
        // relaunch, so the app starts logged in.
        login(uid);
        return relaunch();
    }

    /** Starts the app again as on a later run, its store as it is, and skips the splash. */
    public static Host relaunch() {
        // commit writes synchronously, so the app reads isFirstRun as false when it launches.
        RuntimeEnvironment.getApplication().getSharedPreferences("share", Context.MODE_PRIVATE).edit()
                .putBoolean("isFirstRun", false).commit();
        Host host = Host.launch();
        // Under load the splash may count down to the home screen by itself before the tap.
        host.await(() -> host.find("time") != null || host.top() instanceof HomeActivity);
        // The tap is made only if the splash is still showing.
        if (host.find("time") != null) {
            host.tap("time");
        }
        return host.await(() -> host.top() instanceof HomeActivity);
    }

    /**
     * A QR code of the text as the camera sees it printed: drawn at the first size and error
     * correction level that zxing's reader (the scanner's) reads back, as a user holds the phone
     * nearer until it scans. Some texts are read at no size of one level, but at another level.
     */
    public static Bitmap qr(String text) {
        try {
            // zxing has four error correction levels, and each is tried at 50 sizes, so there are
            // 200 tries.
            for (int tries = 0; tries < 200; tries++) {
                // Sizes run from 300 to 643 in steps of 7. For example, try 57 draws at 349 pixels
                // with level index 1.
                int size = 300 + 7 * (tries % 50);
                Map<EncodeHintType, Object> level = new EnumMap<>(EncodeHintType.class);
                level.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.values()[tries / 50]);
                BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size, level);
                int[] pixels = new int[size * size];
                for (int y = 0; y < size; y++) {
                    for (int x = 0; x < size; x++) {
                        // The matrix is read column x, row y into row-major pixels.
                        pixels[y * size + x] = m.get(x, y) ? Color.BLACK : Color.WHITE;
                    }
                }
                Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
                hints.put(DecodeHintType.POSSIBLE_FORMATS, EnumSet.of(BarcodeFormat.QR_CODE));
                try {
                    new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
                            new RGBLuminanceSource(size, size, pixels))), hints);
                    // The bitmap is made from the same pixels the reader decoded.
                    return Bitmap.createBitmap(pixels, size, size, Bitmap.Config.ARGB_8888);
                } catch (NotFoundException unread) {
                    // not read at this size: nearer
                }
            }
        } catch (WriterException e) {
            throw new IllegalStateException(e);
        }
        throw new AssertionError("no QR code of \"" + text + "\" that zxing reads");
    }

    /** Logs the seed user in as a login does: a token in the store, the profile kept by UserManager. */
    public static JsonObject login(String uid) {
        // The same token goes to the store and to UserManager, so the server recognises the app's
        // requests as this user's.
        JsonObject u = start().store.find("users", "uid", uid);
        u.addProperty("token", "token-" + uid);
        new UserManager(RuntimeEnvironment.getApplication()).setData("token-" + uid, f(u, "login_name"), f(u, "nick_name"),
                f(u, "sex"), uid, f(u, "user_type"), f(u, "avatar"), f(u, "status"), f(u, "address"), f(u, "intro"),
                f(u, "account"), "0", "0", f(u, "vip"), f(u, "qq_identify"), f(u, "wx_identify"), f(u, "wb_identify"), "");
        return u;
    }

    private static String f(JsonObject o, String name) {
        // A field the seed user lacks is passed as "".
        return o.has(name) ? o.get(name).getAsString() : "";
    }
}

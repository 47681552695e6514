package com.example.tz.tuozhe.Activity.Zxing;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.GradientDrawable;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.example.tz.device.Camera;
import com.example.tz.tuozhe.Activity.BannerActivity;
import com.example.tz.tuozhe.Activity.ZxingActivity;
import com.example.tz.tuozhe.BaseActivity;
import com.example.tz.tuozhe.R;
import com.example.tz.tuozhe.Utils.UrlUtils;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;

/**
 * 扫一扫: asks the camera for a frame every tenth of a second and decodes it. The decoded text is
 * the result ("codedContent"). The callers open this screen with startActivity and hand it the
 * user's "user_uniq" and "share_links", so it goes on by itself as their code says: the user's own
 * share link opens in BannerActivity, a web-login code in ZxingActivity.
 */
public class CaptureActivity extends BaseActivity {
    private ZxingConfig config;
    private ImageView preview;
    /**
     * The handler is created on the main thread, so scan, including decoding, runs on the UI
     * thread.
     */
    private final Handler handler = new Handler();
    /**
     * Each run either posts itself again after 100 ms or stops at the first decoded text.
     */
    private final Runnable scan = new Runnable() {
        @Override
        public void run() {
            Bitmap frame = Camera.frame();
            // When there is no frame yet, decoding is skipped and the next run tries again.
            String content = frame == null ? null : decode(frame);
            if (content == null) {
                if (frame != null) {
                    preview.setImageBitmap(frame);
                }
                handler.postDelayed(this, 100);
            } else {
                found(content);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acct_activity_capture);
        config = (ZxingConfig) getIntent().getSerializableExtra("zxingConfig");
        // Without a "zxingConfig" extra, the ZxingConfig defaults apply.
        if (config == null) {
            config = new ZxingConfig();
        }
        preview = (ImageView) findViewById(R.id.preview);
        // A colour of 0 counts as not set, so the stroke from the layout stays. mutate keeps the
        // change off other users of the same drawable.
        if (config.getFrameLineColor() != 0) {
            ((GradientDrawable) findViewById(R.id.scan_frame).getBackground().mutate())
                    .setStroke(4, getResources().getColor(config.getFrameLineColor()));
        }
        findViewById(R.id.return_).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Scanning starts on every resume and is removed on pause, so no frames are requested
        // while the screen is hidden.
        handler.post(scan);
    }

    @Override
    protected void onPause() {
        super.onPause();
        handler.removeCallbacks(scan);
    }

    private String decode(Bitmap frame) {
        int width = frame.getWidth();
        int height = frame.getHeight();
        // One int per pixel: a 640x480 frame needs 307,200 ints.
        int[] pixels = new int[width * height];
        frame.getPixels(pixels, 0, width, 0, 0, width, height);
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        // Unless bar codes are enabled, only QR codes are tried.
        if (!config.isDecodeBarCode()) {
            hints.put(DecodeHintType.POSSIBLE_FORMATS, EnumSet.of(BarcodeFormat.QR_CODE));
        }
        try {
            return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
                    new RGBLuminanceSource(width, height, pixels))), hints).getText();
        } catch (NotFoundException e) {
            return null;
        }
    }

    private void found(String content) {
        if (config.isPlayBeep()) {
            // A volume of 100 is the maximum for ToneGenerator.
            new ToneGenerator(AudioManager.STREAM_MUSIC, 100).startTone(ToneGenerator.TONE_PROP_BEEP);
        }
        if (config.isShake()) {
            ((Vibrator) getSystemService(VIBRATOR_SERVICE)).vibrate(200);
        }
        Intent data = new Intent();
        data.putExtra("codedContent", content);
        // Only a caller that started this screen for a result reads this.
        setResult(RESULT_OK, data);
        // This is an exact match. When "share_links" is missing, equals(null) is false, so nothing
        // matches.
        if (content.equals(getIntent().getStringExtra("share_links"))) {
            Intent intent = new Intent(this, BannerActivity.class);
            intent.putExtra("html", content);
            startActivity(intent);
        } else if (content.contains("?") && content.substring(0, content.lastIndexOf('?')).equals(UrlUtils.ZXING)) {
            Intent intent = new Intent(this, ZxingActivity.class);
            intent.putExtra("user_uniq", getIntent().getStringExtra("user_uniq"));
            intent.putExtra("port", content);
            startActivity(intent);
        } else {
            Toast.makeText(this, "该二维码无效", Toast.LENGTH_SHORT).show();
        }
        // The screen finishes in every case, so one decoded code ends it.
        finish();
    }
}

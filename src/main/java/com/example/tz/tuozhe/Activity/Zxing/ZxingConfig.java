package com.example.tz.tuozhe.Activity.Zxing;

import java.io.Serializable;

/**
 * Settings of the QR scanner screen, passed to it in an Intent.
 */
public class ZxingConfig implements Serializable {

    /**
     * Serializable fields only, so the whole config travels as one Intent extra. Flags that are
     * never set read false.
     */
    private boolean playBeep;
    private boolean shake;
    private boolean decodeBarCode;
    /** Colour resource of the frame's corners. */
    private int reactColor;
    /** Colour resource of the frame's border. */
    private int frameLineColor;
    /**
     * Both colours stay 0 until set, and 0 names no resource, so set them before the screen is
     * shown.
     */
    private boolean fullScreenScan;

    public boolean isPlayBeep() {
        return playBeep;
    }

    public void setPlayBeep(boolean playBeep) {
        this.playBeep = playBeep;
    }

    public boolean isShake() {
        return shake;
    }

    public void setShake(boolean shake) {
        this.shake = shake;
    }

    public boolean isDecodeBarCode() {
        return decodeBarCode;
    }

    public void setDecodeBarCode(boolean decodeBarCode) {
        this.decodeBarCode = decodeBarCode;
    }

    public int getReactColor() {
        return reactColor;
    }

    public void setReactColor(int reactColor) {
        this.reactColor = reactColor;
    }

    public int getFrameLineColor() {
        return frameLineColor;
    }

    public void setFrameLineColor(int frameLineColor) {
        this.frameLineColor = frameLineColor;
    }

    public boolean isFullScreenScan() {
        return fullScreenScan;
    }

    public void setFullScreenScan(boolean fullScreenScan) {
        this.fullScreenScan = fullScreenScan;
    }
}

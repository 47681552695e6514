package com.example.tz.tuozhe.Bean;

/**
 * One banner slide: its image, what a tap opens (type) and the target (content: an id or URL).
 */
public class BannerBean {

    private String banner;
    private String content;
    /**
     * type says how to read content: for some taps it is an id, for others a URL.
     */
    private String type;

    public String getBanner() {
        return banner;
    }

    public void setBanner(String banner) {
        this.banner = banner;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}

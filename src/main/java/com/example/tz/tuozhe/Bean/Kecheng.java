package com.example.tz.tuozhe.Bean;

/**
 * A course (the data of the course detail reply): name, cover, price in coins, pages and bought state.
 */
public class Kecheng {

    private String name;
    private String logo;
    /** Price in coins. */
    private String money;
    private String share_links;
    private String share_links_intro;
    /** 1 when the user has bought the course. */
    private int sign_status;

    public String getName() {
        return name;
    }

    public String getLogo() {
        return logo;
    }

    /**
     * Text, as the reply sends it. Parse it before comparing it with a coin balance.
     */
    public String getMoney() {
        return money;
    }

    public String getShare_links() {
        return share_links;
    }

    public String getShare_links_intro() {
        return share_links_intro;
    }

    public int getSign_status() {
        return sign_status;
    }

    /**
     * The only setter: sign_status is the one field that can change after parsing.
     */
    public void setSign_status(int sign_status) {
        this.sign_status = sign_status;
    }
}

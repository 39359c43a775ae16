// Stand-in for the Aliyun player's VidAuth: a video id (play auth and region are taken and dropped).
package com.aliyun.player.source;

public class VidAuth {

    private String vid;

    public String getVid() {
        return vid;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    /**
     * Dropped in this stub; the real VidAuth keeps the play auth.
     */
    public void setPlayAuth(String playAuth) {
    }

    public void setRegion(String region) {
    }
}

package com.dorvidor.bean;

/**
 * Where playback of a video stopped: the video, its episode (setIndex), the second reached and the
 * share of the episode watched (progress).
 */
public class SavePlayPosData {
    private int videoId;
    private int setIndex;
    private int sec;
    private double progress;

    public int getVideoId() {
        return videoId;
    }

    public void setVideoId(int videoId) {
        this.videoId = videoId;
    }

    public int getSetIndex() {
        return setIndex;
    }

    public void setSetIndex(int setIndex) {
        this.setIndex = setIndex;
    }

    public int getSec() {
        return sec;
    }

    public void setSec(int sec) {
        this.sec = sec;
    }

    public double getProgress() {
        return progress;
    }

    public void setProgress(double progress) {
        this.progress = progress;
    }
}

package com.norronia.yueyue.electric.entity.event_bus.my_music;

import com.norronia.yueyue.electric.entity.normal_entity.my_music.MyReviewMusic;

import java.util.List;

/**
 * listReView holds the rows of a status 1 request and listAuditing those of status 2; listRecommend
 * always holds every row of the reply, which is what the status 3 list shows.
 */
public class EventMyMusic {
    String p;
    List<MyReviewMusic> listReView;
    List<MyReviewMusic> listAuditing;
    List<MyReviewMusic> listRecommend;
    boolean wait;
    int status;

    public EventMyMusic(String p, List<MyReviewMusic> listReView, List<MyReviewMusic> listAuditing, List<MyReviewMusic> listRecommend, boolean wait, int status) {
        this.p = p;
        this.listReView = listReView;
        this.listAuditing = listAuditing;
        this.listRecommend = listRecommend;
        this.wait = wait;
        this.status = status;
    }

    public String getP() {
        return p;
    }

    public List<MyReviewMusic> getListReView() {
        return listReView;
    }

    public List<MyReviewMusic> getListAuditing() {
        return listAuditing;
    }

    public List<MyReviewMusic> getListRecommend() {
        return listRecommend;
    }

    public boolean isWait() {
        return wait;
    }

    public int getStatus() {
        return status;
    }
}

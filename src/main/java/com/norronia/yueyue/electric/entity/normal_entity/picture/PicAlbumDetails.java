package com.norronia.yueyue.electric.entity.normal_entity.picture;

import java.util.List;

/**
 * The photos of a picture album uploaded on one day: ymd_time is the day shown as the group
 * title, list the photos.
 */
public class PicAlbumDetails {
    String ymd_time;
    List<PicAlbumDetailsArr> list;

    public String getYmd_time() {
        return ymd_time;
    }

    public List<PicAlbumDetailsArr> getList() {
        return list;
    }

    public void setYmd_time(String ymd_time) {
        this.ymd_time = ymd_time;
    }

    public void setList(List<PicAlbumDetailsArr> list) {
        this.list = list;
    }

    /**
     * One photo. selected is set on the client while photos are picked for saving.
     */
    public static class PicAlbumDetailsArr {
        String path;
        boolean selected;

        public String getPath() {
            return path;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setPath(String path) {
            this.path = path;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }
}

package com.norronia.yueyue.electric.widget;

import android.net.Uri;

import com.jph.takephoto.app.TakePhoto;
import com.norronia.yueyue.electric.config.CacheFiles;

import java.io.File;

/**
 * Starts a photo pick on a screen's TakePhoto: the camera, writing to a new file in the temporary
 * picture folder, or the gallery. The result reaches the screen's TakeResultListener.
 */
public class TakePhotoManager {

    private static TakePhotoManager instance;

    /**
     * Crop, compress and orientation correction as last asked for; the picker in use hands the
     * image back as it is.
     */
    private boolean crop;
    private boolean compress;
    private boolean correctImage;

    public static TakePhotoManager getInstance() {
        if (instance == null) {
            instance = new TakePhotoManager();
        }
        return instance;
    }

    public void setCrop(boolean crop) {
        this.crop = crop;
    }

    public void setCompress(boolean compress) {
        this.compress = compress;
    }

    public void setCorrectImage(boolean correctImage) {
        this.correctImage = correctImage;
    }

    /**
     * @param fromCamera true takes a photo, false picks one from the gallery
     */
    public void pickPhoto(boolean fromCamera, TakePhoto takePhoto) {
        if (fromCamera) {
            File file = new File(CacheFiles.getTempLogoDir(), System.currentTimeMillis() + ".jpg");
            takePhoto.onPickFromCapture(Uri.fromFile(file));
        } else {
            takePhoto.onPickFromGallery();
        }
    }
}

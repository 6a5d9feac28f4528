// Stand-in for TakePhoto (com.jph.takephoto.app.TakePhoto), which no package registry serves: the
// picker the seven photo screens drive. Only the members the app and its TakePhotoManager call.
package com.jph.takephoto.app;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.jph.takephoto.model.TResult;

public interface TakePhoto {

    /** Picks one image through the system gallery / document picker. */
    void onPickFromGallery();

    /** Takes one photo with the camera app, written to outPutUri. */
    void onPickFromCapture(Uri outPutUri);

    void onCreate(Bundle savedInstanceState);

    void onSaveInstanceState(Bundle outState);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    interface TakeResultListener {
        void takeSuccess(TResult result);

        void takeFail(TResult result, String msg);

        void takeCancel();
    }
}

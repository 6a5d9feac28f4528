/*
 * An image slot with a small clear button pinned to its top-right corner. XML attributes set
 * sizes, margins, scale type, background and both drawables. The slot starts on a placeholder, and
 * setImageDrawable swaps the content and shows the clear button only when the shown drawable is
 * not the placeholder. A tap on a real image opens a PhotoPreviewDialog. Otherwise, or when
 * enlarging is off, the tap goes to PhotoListener.onPhotoClick. The clear button restores the
 * placeholder and then calls onClearClick.
 */
package com.norronia.yueyue.electric.widget.image;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.dianyinge.com.R;

/**
 * 设置时尽量指定宽高
 */
public class PhotoSelectedView extends FrameLayout {
    /**
     * Listed in the order of ImageView's scaleType values 0 to 7, so the attribute value indexes
     * the array directly. The default 3 selects FIT_CENTER.
     */
    private static final ImageView.ScaleType[] scaleTypes = {ImageView.ScaleType.MATRIX, ImageView.ScaleType.FIT_XY,
            ImageView.ScaleType.FIT_START, ImageView.ScaleType.FIT_CENTER, ImageView.ScaleType.FIT_END,
            ImageView.ScaleType.CENTER, ImageView.ScaleType.CENTER_CROP, ImageView.ScaleType.CENTER_INSIDE
    };
    private PhotoListener listener;
    private PhotoPreviewDialog previewDialog;
    private ImageView photoView;
    private ImageView clearView;
    /**
     * Holds whatever the slot shows, including the placeholder. Empty and filled are told apart
     * only by reference identity with placeholderDrawable.
     */
    private Drawable imageDrawable = null;
    private Drawable placeholderDrawable = null;
    private boolean clickEnlarge = true;

    public PhotoSelectedView(@NonNull Context context) {
        this(context, null);
    }

    public PhotoSelectedView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PhotoSelectedView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    private void initAttributes(Context context, @Nullable AttributeSet attrs) {
        Drawable clearDrawable = null;
        Drawable photoBackgroundDrawable = null;
        int scaleType = 3;
        int size = (int) context.getResources().getDimension(R.dimen.dp_56);
        // The default margins are 7% of the 56dp size. For example, 168px gives round(11.76) =
        // 12px.
        int marginTop = (int) Math.round(size * 0.07);
        int pVisible = View.INVISIBLE;
        int marginRight = marginTop;
        int imgWidth = size;
        int imgHeight = size;
        int clearSize = 0;
        if (attrs != null) {
            TypedArray attributes = context.obtainStyledAttributes(attrs,
                    com.norronia.yueyue.electric.R.styleable.PhotoSelectedView);
            // indices into the PhotoSelectedView styleable
            placeholderDrawable = attributes.getDrawable(7);
            clearDrawable = attributes.getDrawable(1);
            // getLayoutDimension also accepts match_parent or wrap_content here and returns their
            // negative constants.
            imgWidth = attributes.getLayoutDimension(9, imgWidth);
            imgHeight = attributes.getLayoutDimension(4, imgHeight);
            marginTop = attributes.getLayoutDimension(8, marginTop);
            marginRight = attributes.getLayoutDimension(5, marginRight);
            clearSize = attributes.getLayoutDimension(0, clearSize);
            scaleType = attributes.getInt(6, scaleType);
            pVisible = attributes.getInt(2, pVisible);
            photoBackgroundDrawable = attributes.getDrawable(3);
            attributes.recycle();
        }

        photoView = new ImageView(context);
        // scaleType must be in 0..7, or the array lookup throws.
        photoView.setScaleType(scaleTypes[scaleType]);
        if (photoBackgroundDrawable != null) {
            photoView.setBackgroundDrawable(photoBackgroundDrawable);
        }
        LayoutParams layoutParams = new LayoutParams(imgWidth, imgHeight);
        // The top margin moves the photo below the top edge, so the clear button pinned to the
        // top-right overlaps its corner.
        layoutParams.topMargin = marginTop;
        layoutParams.rightMargin = marginRight;
        photoView.setLayoutParams(layoutParams);

        if (placeholderDrawable == null) {
            placeholderDrawable = ContextCompat.getDrawable(context, R.drawable.icon_camera);
        }
        // Runs before clearView exists, so the null check in setImageDrawable skips the visibility
        // update this time.
        setImageDrawable(placeholderDrawable);
        addView(photoView);

        if (clearSize == 0) {
            // With no clear size given, it is 28% of the photo width. For example, 168px gives
            // round(47.04) = 47px.
            clearSize = (int) Math.round(imgWidth * 0.28);
        }
        clearView = new ImageView(context);
        clearView.setScaleType(ImageView.ScaleType.FIT_XY);
        layoutParams = new LayoutParams(clearSize, clearSize);
        layoutParams.gravity = Gravity.RIGHT;
        clearView.setLayoutParams(layoutParams);
        if (clearDrawable == null) {
            clearDrawable = ContextCompat.getDrawable(context, R.drawable.icon_delete);
        }
        clearView.setImageDrawable(clearDrawable);
        // The starting visibility comes from the attribute, INVISIBLE by default, because
        // setImageDrawable ran before clearView was created.
        clearView.setVisibility(pVisible);
        addView(clearView);

        bindListeners();
    }

    private void bindListeners() {
        photoView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reference comparison: while the slot still shows the placeholder, or when
                // enlarging is off, the click goes to the listener instead of opening a preview.
                if (!clickEnlarge || placeholderDrawable == imageDrawable) {
                    if (listener != null) {
                        listener.onPhotoClick(view);
                    }
                    return;
                }
                // The preview dialog is created on first use and reused until setImageDrawable
                // replaces it.
                if (previewDialog == null) {
                    previewDialog = new PhotoPreviewDialog(getContext());
                }
                previewDialog.showDrawable(imageDrawable);
            }
        });

        clearView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Restoring the placeholder already makes setImageDrawable hide clearView.
                setImageDrawable(placeholderDrawable);
                clearView.setVisibility(View.INVISIBLE);
                if (listener != null) {
                    listener.onClearClick(view);
                }
            }
        });
    }

    public ImageView getIVClear() {
        return this.clearView;
    }

    public ImageView getIVPhoto() {
        return this.photoView;
    }

    /**
     * 是否点击放大
     * @param clickEnlarge true 为点击放大，即显示图片大图
     */
    public void setClickEnlarge(boolean clickEnlarge) {
        this.clickEnlarge = clickEnlarge;
    }

    /**
     * decodeFile returns null for a path it cannot decode, and setImageBitmap ignores null, so a
     * bad path keeps the current image.
     */
    public void setImage(String imagePath) {
        Bitmap bm = BitmapFactory.decodeFile(imagePath);
        setImageBitmap(bm);
    }

    public void setImageBitmap(@Nullable Bitmap bm) {
        if (bm == null) {
            return;
        }
        Resources resources = getResources();
        Drawable drawable = new BitmapDrawable(resources, bm);
        setImageDrawable(drawable);
    }

    public void setImageDrawable(@Nullable Drawable drawable) {
        // Null, or the drawable already shown, leaves the content as it is, but the clear-button
        // visibility is still recomputed. When the image does change, an existing preview dialog
        // is swapped for a new one.
        if (imageDrawable != drawable && drawable != null) {
            imageDrawable = drawable;
            photoView.setImageDrawable(drawable);
            if (previewDialog != null) {
                previewDialog = null;
                previewDialog = new PhotoPreviewDialog(getContext());
            }
        }

        if (clearView != null) {
            clearView.setVisibility(imageDrawable != placeholderDrawable ? VISIBLE : INVISIBLE);
        }
    }

    /**
     * Deprecated in favour of setListener, whose callbacks come from the photo and clear views'
     * own listeners.
     */
    @Deprecated
    @Override
    public void setOnClickListener(@Nullable OnClickListener l) {
        super.setOnClickListener(l);
    }

    public void setListener(PhotoListener listener) {
        this.listener = listener;
    }

    public interface PhotoListener {
        void onPhotoClick(View view);
        void onClearClick(View view);
    }
}

package com.norronia.yueyue.electric.util.skin;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.widget.CompoundButtonCompat;

import com.dianyinge.com.R;
import com.norronia.yueyue.electric.application.BaseApplication;
import com.norronia.yueyue.electric.util.SpUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The skin colour (one of lightred, lightgreen, lightblue, deepgreen, deeppink) is kept in
 * SpUtils under "skin_name" and painted onto title bars, buttons, texts and icons. Icons and
 * shapes are looked up by the names the screens pass ("icon_play_play", "checked_true", ...) and
 * tinted with the skin colour. The background skins chosen in SkinBgFragment live in SpUtils
 * ("skin_position", "skin_path"); this class only hands out their thumbnails.
 */
public class SkinManager {

    private static volatile SkinManager instance;

    private static final String KEY_SKIN_NAME = "skin_name";
    private static final String DEFAULT_SKIN = "lightred";

    private static final Map<String, Integer> SKIN_COLORS = new HashMap<>();
    private static final Map<String, Integer> DRAWABLES = new HashMap<>();
    private static final Map<String, Integer> TEXT_COLORS = new HashMap<>();

    static {
        SKIN_COLORS.put("lightred", R.color.skin_manager_lightred);
        SKIN_COLORS.put("lightgreen", R.color.skin_manager_lightgreen);
        SKIN_COLORS.put("lightblue", R.color.skin_manager_lightblue);
        SKIN_COLORS.put("deepgreen", R.color.skin_manager_deepgreen);
        SKIN_COLORS.put("deeppink", R.color.skin_manager_deeppink);

        DRAWABLES.put("icon_play_play", R.drawable.skin_manager_icon_play_play);
        DRAWABLES.put("icon_play_suspend", R.drawable.skin_manager_icon_play_suspend);
        DRAWABLES.put("checked_true", R.drawable.skin_manager_checked_true);
        DRAWABLES.put("pk", R.drawable.skin_manager_pk);
        DRAWABLES.put("bank_bg", R.drawable.skin_manager_bank_bg);
        DRAWABLES.put("user_agent_check_box", R.drawable.skin_manager_user_agent_check_box);
        DRAWABLES.put("shape_enough", R.drawable.skin_manager_shape_enough);

        // Colour of an unchecked radio button; a checked one takes the skin colour.
        TEXT_COLORS.put("rb_text_color", R.color.skin_manager_rb_text_color);
    }

    /**
     * Background skin thumbnails. Entry 0 is the "pick from gallery" tile.
     */
    private final List<Integer> cachedIds = new ArrayList<>(Arrays.asList(
            R.drawable.skin_manager_bg_0,
            R.drawable.skin_manager_bg_1,
            R.drawable.skin_manager_bg_2,
            R.drawable.skin_manager_bg_3,
            R.drawable.skin_manager_bg_4,
            R.drawable.skin_manager_bg_5));

    private String skinName;

    private SkinManager() {
        skinName = SpUtils.getStringDefault(KEY_SKIN_NAME, DEFAULT_SKIN);
        if (!SKIN_COLORS.containsKey(skinName)) {
            skinName = DEFAULT_SKIN;
        }
    }

    public static SkinManager getInstance() {
        if (instance == null) {
            synchronized (SkinManager.class) {
                if (instance == null) {
                    instance = new SkinManager();
                }
            }
        }
        return instance;
    }

    private Context context() {
        return BaseApplication.instance;
    }

    /**
     * Stores the new skin. Screens repaint themselves on EventChangeSkinColor, which the caller
     * posts.
     */
    public void setSkin(String name) {
        if (!SKIN_COLORS.containsKey(name)) return;
        skinName = name;
        SpUtils.putStringDefault(KEY_SKIN_NAME, name);
    }

    public String getSkinName() {
        return skinName;
    }

    /**
     * The current skin colour as an ARGB int.
     */
    public int getSkinColor() {
        return ContextCompat.getColor(context(), SKIN_COLORS.get(skinName));
    }

    public List<Integer> getCachedIds() {
        return cachedIds;
    }

    private Drawable tintedDrawable(String name) {
        Integer id = DRAWABLES.get(name);
        if (id == null) return null;
        Drawable drawable = ContextCompat.getDrawable(context(), id);
        if (drawable == null) return null;
        drawable = drawable.mutate();
        drawable.setTint(getSkinColor());
        return drawable;
    }

    public void applyBackgroundColor(View view) {
        if (view == null) return;
        view.setBackgroundColor(getSkinColor());
    }

    /**
     * Same as applyBackgroundColor.
     */
    public void applySkin(View view) {
        applyBackgroundColor(view);
    }

    public void applyTextColor(TextView view) {
        if (view == null) return;
        view.setTextColor(getSkinColor());
    }

    public void applyImageDrawable(ImageView view, String name) {
        if (view == null) return;
        Integer id = DRAWABLES.get(name);
        if (id == null) return;
        view.setImageResource(id);
        view.setColorFilter(getSkinColor(), PorterDuff.Mode.SRC_IN);
    }

    public void applyBackgroundDrawable(View view, String name) {
        if (view == null) return;
        Drawable drawable = tintedDrawable(name);
        if (drawable != null) view.setBackground(drawable);
    }

    /**
     * Background taken from a state-list drawable (checked / unchecked), tinted with the skin
     * colour.
     */
    public void applyBackgroundArray(View view, String name) {
        applyBackgroundDrawable(view, name);
    }

    public void applyButtonDrawable(CompoundButton button, String name) {
        if (button == null) return;
        Integer id = DRAWABLES.get(name);
        if (id == null) return;
        button.setButtonDrawable(id);
        CompoundButtonCompat.setButtonTintList(button, ColorStateList.valueOf(getSkinColor()));
    }

    /**
     * Skin-coloured background shape; with skinText the text takes the skin colour too, otherwise
     * it keeps its own.
     */
    public void applyTextSkin(TextView view, String name, boolean skinText) {
        if (view == null) return;
        applyBackgroundDrawable(view, name);
        if (skinText) {
            view.setTextColor(getSkinColor());
        }
    }

    /**
     * Checked buttons of the group show the skin colour, the others the colour named by name.
     */
    public void applyRadioTextColor(RadioGroup group, String name) {
        if (group == null) return;
        Integer normalId = TEXT_COLORS.get(name);
        if (normalId == null) return;
        int normal = ContextCompat.getColor(context(), normalId);
        ColorStateList colors = new ColorStateList(
                new int[][]{new int[]{android.R.attr.state_checked}, new int[]{}},
                new int[]{getSkinColor(), normal});
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof CompoundButton) {
                ((CompoundButton) child).setTextColor(colors);
            }
        }
    }
}

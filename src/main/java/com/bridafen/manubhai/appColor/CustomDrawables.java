/*
 * Builds themed Android drawables and one ColorStateList in code, taking every themed color by
 * name from ObjectHolder.colorHandler through eColor names. Each method makes new objects on each
 * call and keeps no state. Methods that call the color handler need ObjectHolder.colorHandler set
 * first, and the three spinner builders also need GlobalClass.mainContext. Only the buy and sell
 * button builders catch failures, and they return null instead. In the state-list builders, the
 * order of the addState calls decides which picture shows, because the first matching entry wins.
 */
package com.bridafen.manubhai.appColor;

import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.Gravity;

import com.bridafen.manubhai.R;
import com.bridafen.manubhai.enums.eColor;
import com.bridafen.manubhai.sudip.utils.ObjectHolder;
import com.bridafen.manubhai.bridafen.GlobalClass;

/**
 * Has no fields, so any instance behaves the same and its methods can be called in any order. Each
 * result is built from the colors the handler returns at call time, so a theme change only reaches
 * drawables built afterwards.
 */
public class CustomDrawables {

    /**
     * Builds a vertical three-stop gradient for buy buttons. BUY_BTN sits at the top and bottom
     * and BUY_BTN_DEEP at mid-height, with the stops spread at 0, 0.5 and 1 of the height. Any
     * exception inside the try is printed and the method returns null, including a
     * NullPointerException from an unset colorHandler, so callers must check the result.
     */
    public GradientDrawable setBuyBtnDrawable() {
        GradientDrawable buyBtnBackground = null;
        try {
            int color_white = ObjectHolder.colorHandler.getColor(eColor.BUY_BTN.name);
            int color_white2 = ObjectHolder.colorHandler.getColor(eColor.BUY_BTN_DEEP.name);

            int[] colors = {color_white, color_white2, color_white};

            buyBtnBackground = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);
            // GradientDrawable radii are in pixels, not dp, so the same 6 looks less rounded on
            // denser screens.
            buyBtnBackground.setCornerRadius(6.0f);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return buyBtnBackground;

    }

    /**
     * Uses the same three-stop layout and 6 px corners as setBuyBtnDrawable, with SELL_BTN outside
     * and SELL_BTN_DEEP in the middle. It returns null if anything in the try throws.
     */
    public GradientDrawable setSellBtnDrawable() {
        GradientDrawable sellBtnBackground = null;
        try {
            int color_white = ObjectHolder.colorHandler.getColor(eColor.SELL_BTN.name);
            int color_white2 = ObjectHolder.colorHandler.getColor(eColor.SELL_BTN_DEEP.name);
            int[] colors = {color_white, color_white2, color_white};
            sellBtnBackground = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);
            sellBtnBackground.setCornerRadius(6.0f);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sellBtnBackground;
    }

    /**
     * Returns a two-layer spinner background: an SPN_BACKGROUND rectangle with 2 px corners, with
     * the drop_down mipmap drawn over it. The bitmap is decoded from resources on every call, and
     * nothing here catches an unset GlobalClass.mainContext.
     */
    public LayerDrawable setSpinnerDrawable() {
        GradientDrawable gd = new GradientDrawable();
        gd.setShape(GradientDrawable.RECTANGLE);
        gd.setColor(ObjectHolder.colorHandler.getColor(eColor.SPN_BACKGROUND.name)); // Changes the spinner's color
        gd.setCornerRadius(2);

        Bitmap aBitmap = BitmapFactory.decodeResource(GlobalClass.mainContext.getResources(), R.mipmap.drop_down);
        BitmapDrawable bmpDrawable = new BitmapDrawable(GlobalClass.mainContext.getResources(), aBitmap);
        // Gravity.RIGHT keeps the arrow at its own size against the right edge instead of
        // stretching it over the whole spinner.
        bmpDrawable.setGravity(Gravity.RIGHT);
        // Insets are left, top, right, bottom, so only the right side gets padding and the arrow
        // sits 15 px in from the right edge.
        InsetDrawable inset = new InsetDrawable(bmpDrawable, 0, 0, 15, 0);

        // LayerDrawable draws in array order, so the arrow must follow the background to appear on
        // top of it.
        return new LayerDrawable(new Drawable[]{gd, inset});
    }

    /**
     * Builds the same two layers as setSpinnerDrawable but fills the rectangle with
     * TITLE_BACKGROUND instead of SPN_BACKGROUND.
     */
    public LayerDrawable setSpinnerLightDrawable() {
        GradientDrawable gd = new GradientDrawable();
        gd.setShape(GradientDrawable.RECTANGLE);
        gd.setColor(ObjectHolder.colorHandler.getColor(eColor.TITLE_BACKGROUND.name)); // Changes the spinner's color
        gd.setCornerRadius(2);

        Bitmap aBitmap = BitmapFactory.decodeResource(GlobalClass.mainContext.getResources(), R.mipmap.drop_down);
        BitmapDrawable bmpDrawable = new BitmapDrawable(GlobalClass.mainContext.getResources(), aBitmap);
        bmpDrawable.setGravity(Gravity.RIGHT);
        InsetDrawable inset = new InsetDrawable(bmpDrawable, 0, 0, 15, 0);

        return new LayerDrawable(new Drawable[]{gd, inset});
    }


    /**
     * Gives the same result as setSpinnerLightDrawable: a TITLE_BACKGROUND rectangle with the
     * drop_down arrow right-aligned and inset 15 px.
     */
    public LayerDrawable setShadowSpinnerDrawable() {
        GradientDrawable gd = new GradientDrawable();
        gd.setShape(GradientDrawable.RECTANGLE);
        gd.setColor(ObjectHolder.colorHandler.getColor(eColor.TITLE_BACKGROUND.name)); // Changes the spinner's color
        gd.setCornerRadius(2);

        Bitmap aBitmap = BitmapFactory.decodeResource(GlobalClass.mainContext.getResources(), R.mipmap.drop_down);
        BitmapDrawable bmpDrawable = new BitmapDrawable(GlobalClass.mainContext.getResources(), aBitmap);
        bmpDrawable.setGravity(Gravity.RIGHT);
        InsetDrawable inset = new InsetDrawable(bmpDrawable, 0, 0, 15, 0);

        return new LayerDrawable(new Drawable[]{gd, inset});
    }

    /**
     * Builds a drop-down row background that shows HEADER_BACKGROUND_LIGHT when checked and
     * HEADER_BACKGROUND otherwise, cross-fading over 500 ms in each direction.
     */
    public StateListDrawable setSpinnerDropDownBackground() {
        GradientDrawable checked = new GradientDrawable();
        checked.setColor(ObjectHolder.colorHandler.getColor(eColor.HEADER_BACKGROUND_LIGHT.name));

        GradientDrawable unchecked = new GradientDrawable();
        unchecked.setColor(ObjectHolder.colorHandler.getColor(eColor.HEADER_BACKGROUND.name));

        StateListDrawable background = new StateListDrawable();
        background.setEnterFadeDuration(500);
        background.setExitFadeDuration(500);
        // Alpha runs from 0 to 255, so 45 draws both colors at about 18 percent opacity over what
        // lies beneath.
        background.setAlpha(15 * 3);
        // The first matching entry wins, so order matters. A checked view fails this entry, which
        // needs state_checked absent, and falls to the next one. An unchecked view stops here.
        background.addState(new int[]{-android.R.attr.state_checked}, unchecked);
        background.addState(new int[]{android.R.attr.state_checked}, checked);
        background.addState(new int[]{}, unchecked);
        return background;
    }

    /**
     * Builds the same checked and unchecked state list as setSpinnerDropDownBackground, with the
     * same colors, fade times and alpha.
     */
    public StateListDrawable setMWSpinnerDropDownBackground() {
        GradientDrawable checked = new GradientDrawable();
        checked.setColor(ObjectHolder.colorHandler.getColor(eColor.HEADER_BACKGROUND_LIGHT.name));

        GradientDrawable unchecked = new GradientDrawable();
        unchecked.setColor(ObjectHolder.colorHandler.getColor(eColor.HEADER_BACKGROUND.name));

        StateListDrawable background = new StateListDrawable();
        background.setEnterFadeDuration(500);
        background.setExitFadeDuration(500);
        background.setAlpha(15 * 3);
        background.addState(new int[]{-android.R.attr.state_checked}, unchecked);
        background.addState(new int[]{android.R.attr.state_checked}, checked);
        background.addState(new int[]{}, unchecked);
        return background;
    }

    /**
     * Draws an outline-only rectangle: no fill is set, so the inside stays see-through and only a
     * 1 px HEADER_BACKGROUND border with 4 px corners shows.
     */
    public GradientDrawable setRectBorderWithNonHazy() {
        GradientDrawable gd = new GradientDrawable();
        gd.setShape(GradientDrawable.RECTANGLE);
        gd.setStroke(1, ObjectHolder.colorHandler.getColor(eColor.HEADER_BACKGROUND.name));
        gd.setCornerRadius((float) 4);
        return gd;
    }

    /**
     * Draws the same 1 px outline with 4 px corners as setRectBorderWithNonHazy, in
     * NORMAL_TEXT_COLOR.
     */
    public GradientDrawable setRectBorderWithNonHazy2() {
        GradientDrawable gd = new GradientDrawable();
        gd.setShape(GradientDrawable.RECTANGLE);
        gd.setStroke(1, ObjectHolder.colorHandler.getColor(eColor.NORMAL_TEXT_COLOR.name));
        gd.setCornerRadius((float) 4);
        return gd;
    }

    /**
     * Keeps the 1 px HEADER_BACKGROUND border and 4 px corners but fills the inside with
     * HAZY_LIGHT.
     */
    public GradientDrawable setRectBorderWithHazy() {
        GradientDrawable gd = new GradientDrawable();
        gd.setShape(GradientDrawable.RECTANGLE);
        gd.setStroke(1, ObjectHolder.colorHandler.getColor(eColor.HEADER_BACKGROUND.name));
        gd.setColor(ObjectHolder.colorHandler.getColor(eColor.HAZY_LIGHT.name));
        gd.setCornerRadius((float) 4);
        return gd;
    }

    /**
     * color is a packed ARGB int used as given for the 1 px border. Only the HAZY_LIGHT fill still
     * comes from the color handler.
     */
    public GradientDrawable setRectBorderWithHazyByPassedColor(int color) {
        GradientDrawable gd = new GradientDrawable();
        gd.setShape(GradientDrawable.RECTANGLE);
        gd.setStroke(1, color);
        gd.setColor(ObjectHolder.colorHandler.getColor(eColor.HAZY_LIGHT.name));
        gd.setCornerRadius((float) 4);
        return gd;
    }

    /**
     * Draws a NORMAL_TEXT_COLOR 1 px border around a HAZY_LIGHT fill with 4 px corners.
     */
    public GradientDrawable setRectBorderWithHazy2() {
        GradientDrawable gd = new GradientDrawable();
        gd.setShape(GradientDrawable.RECTANGLE);
        gd.setStroke(1, ObjectHolder.colorHandler.getColor(eColor.NORMAL_TEXT_COLOR.name));
        gd.setColor(ObjectHolder.colorHandler.getColor(eColor.HAZY_LIGHT.name));
        gd.setCornerRadius((float) 4);
        return gd;
    }

    /**
     * Draws a solid HEADER_BACKGROUND rectangle with 4 px corners and no border.
     */
    public GradientDrawable setFloatingItemBackground() {
        GradientDrawable gd = new GradientDrawable();
        gd.setShape(GradientDrawable.RECTANGLE);
        gd.setColor(ObjectHolder.colorHandler.getColor(eColor.HEADER_BACKGROUND.name));
        gd.setCornerRadius((float) 4);
        return gd;
    }

    /**
     * Draws a solid rectangle in the caller's ARGB color with 4 px corners.
     */
    public GradientDrawable setFloatingItemBackgroundByPassedColor(int color) {
        GradientDrawable gd = new GradientDrawable();
        gd.setShape(GradientDrawable.RECTANGLE);
        gd.setColor(color);
        gd.setCornerRadius((float) 4);
        return gd;
    }

    /**
     * Builds a button background where the first matching entry wins. Trace: a disabled view takes
     * the outline. An enabled, unpressed view, focused or not, stops at the second entry and also
     * gets the outline. An enabled, pressed, focused view reaches the third entry, and an enabled,
     * pressed, unfocused view reaches the last. So the outline shows at rest and a solid
     * HEADER_BACKGROUND fill shows while pressed.
     */
    public StateListDrawable setButtonNormalDrawable() {
        GradientDrawable disabled = new GradientDrawable();
        disabled.setShape(GradientDrawable.RECTANGLE);
        disabled.setStroke(1, ObjectHolder.colorHandler.getColor(eColor.HEADER_BACKGROUND.name));
        disabled.setCornerRadius((float) 4);

        GradientDrawable default_drawable = new GradientDrawable();
        default_drawable.setShape(GradientDrawable.RECTANGLE);
        default_drawable.setStroke(1, ObjectHolder.colorHandler.getColor(eColor.HEADER_BACKGROUND.name));
        default_drawable.setCornerRadius((float) 4);

        GradientDrawable focused = new GradientDrawable();
        focused.setShape(GradientDrawable.RECTANGLE);
        focused.setColor(ObjectHolder.colorHandler.getColor(eColor.HEADER_BACKGROUND.name));
        focused.setCornerRadius((float) 4);

        GradientDrawable normal = new GradientDrawable();
        normal.setShape(GradientDrawable.RECTANGLE);
        normal.setColor(ObjectHolder.colorHandler.getColor(eColor.HEADER_BACKGROUND.name));
        normal.setCornerRadius((float) 4);

        StateListDrawable buttonDrawableList = new StateListDrawable();
        // This entry must stay first: every later entry requires state_enabled, so a disabled view
        // would otherwise match nothing and draw no background.
        buttonDrawableList.addState(new int[]{-android.R.attr.state_enabled}, disabled);
        buttonDrawableList.addState(new int[]{-android.R.attr.state_pressed, android.R.attr.state_enabled}, default_drawable);
        buttonDrawableList.addState(new int[]{android.R.attr.state_focused, android.R.attr.state_enabled}, focused);
        buttonDrawableList.addState(new int[]{android.R.attr.state_enabled}, normal);
        return buttonDrawableList;
    }

    /**
     * Works the other way from setButtonNormalDrawable. At rest or disabled, the button is a solid
     * TITLE_BACKGROUND rectangle with 4 px corners. While pressed, focused or not, it becomes a 1
     * px TITLE_BACKGROUND outline with rounder 14 px corners, because the unpressed entry catches
     * every enabled idle state first.
     */
    public StateListDrawable setButtonHazyDrawable() {
        GradientDrawable disabled = new GradientDrawable();
        disabled.setShape(GradientDrawable.RECTANGLE);
        disabled.setColor(ObjectHolder.colorHandler.getColor(eColor.TITLE_BACKGROUND.name));
        disabled.setCornerRadius((float) 4);

        GradientDrawable default_drawable = new GradientDrawable();
        default_drawable.setShape(GradientDrawable.RECTANGLE);
        default_drawable.setColor(ObjectHolder.colorHandler.getColor(eColor.TITLE_BACKGROUND.name));
        default_drawable.setCornerRadius((float) 4);

        GradientDrawable focused = new GradientDrawable();
        focused.setShape(GradientDrawable.RECTANGLE);
        focused.setStroke(1, ObjectHolder.colorHandler.getColor(eColor.TITLE_BACKGROUND.name));
        focused.setCornerRadius(14);

        GradientDrawable buttonNormalDrawable = new GradientDrawable();
        buttonNormalDrawable.setShape(GradientDrawable.RECTANGLE);
        buttonNormalDrawable.setStroke(1, ObjectHolder.colorHandler.getColor(eColor.TITLE_BACKGROUND.name));
        buttonNormalDrawable.setCornerRadius(14);

        StateListDrawable buttonDrawableList = new StateListDrawable();
        buttonDrawableList.addState(new int[]{-android.R.attr.state_enabled}, disabled);
        buttonDrawableList.addState(new int[]{-android.R.attr.state_pressed, android.R.attr.state_enabled}, default_drawable);
        buttonDrawableList.addState(new int[]{android.R.attr.state_focused, android.R.attr.state_enabled}, focused);
        buttonDrawableList.addState(new int[]{android.R.attr.state_enabled}, buttonNormalDrawable);
        return buttonDrawableList;
    }

    /**
     * LC picks which corners to round for a button in a row of buttons and is compared ignoring
     * case. Any value other than L, C or R leaves radius null, which goes to setCornerRadii
     * unchanged. A null LC throws NullPointerException at the first comparison.
     */
    public StateListDrawable setRadioButtonDrawable(String LC) {
        float[] radius = null;

        // L = left, C = center, R = right button of the group
        if (LC.equalsIgnoreCase("C")) {
            // All eight values are zero, so a center button has square corners on every side and
            // meets its neighbours flush.
            radius = new float[]{0, 0, 0, 0, 0, 0, 0, 0};
        } else if (LC.equalsIgnoreCase("L")) {
            // setCornerRadii takes x/y pairs in the order top-left, top-right, bottom-right,
            // bottom-left. Here only the first and last pairs are 4, which rounds just the left
            // edge; the R case mirrors this onto the right edge.
            radius = new float[]{4, 4, 0, 0,
                    0, 0, 4, 4};
        } else if (LC.equalsIgnoreCase("R")) {
            radius = new float[]{0, 0, 4, 4,
                    4, 4, 0, 0};
        }

        ////////////////////Set Radio Button Background/////////////////////////
        GradientDrawable checked = new GradientDrawable();
        checked.setShape(GradientDrawable.RECTANGLE);
        // The checked fill uses the unchecked text color and the unchecked fill uses the checked
        // text color, the reverse of setRadioButtonTextColor, so each state's text sits on the
        // other color.
        checked.setColor(ObjectHolder.colorHandler.getColor(eColor.RADIO_UNCHK_TXT_COL.name));
        checked.setStroke(1, ObjectHolder.colorHandler.getColor(eColor.RADIO_STRK_COL.name));
        checked.setCornerRadii(radius);

        GradientDrawable unchecked = new GradientDrawable();
        unchecked.setShape(GradientDrawable.RECTANGLE);
        unchecked.setColor(ObjectHolder.colorHandler.getColor(eColor.RADIO_CHK_TXT_COL.name));
        unchecked.setStroke(1, ObjectHolder.colorHandler.getColor(eColor.RADIO_STRK_COL.name));
        unchecked.setCornerRadii(radius);

        // Initialize the list of drawable
        StateListDrawable radioBtnBackground = new StateListDrawable();
        // Both entries require state_enabled, so a disabled radio button matches neither and gets
        // no background.
        radioBtnBackground.addState(new int[]{android.R.attr.state_checked, android.R.attr.state_enabled}, checked);
        radioBtnBackground.addState(new int[]{-android.R.attr.state_checked, android.R.attr.state_enabled}, unchecked);
        return radioBtnBackground;
    }

    /**
     * states[i] pairs with radioTextColors[i], and the first matching row wins. A checked view
     * gets RADIO_CHK_TXT_COL and any other view gets RADIO_UNCHK_TXT_COL.
     */
    public ColorStateList setRadioButtonTextColor() {
        ////////////////////Radio Button Color/////////////////////////
        int color1 = ObjectHolder.colorHandler.getColor(eColor.RADIO_CHK_TXT_COL.name);
        int color2 = ObjectHolder.colorHandler.getColor(eColor.RADIO_UNCHK_TXT_COL.name);

        int[][] states = new int[][]{
                new int[]{android.R.attr.state_checked}, // checked
                new int[]{-android.R.attr.state_checked} // unchecked
        };
        int[] radioTextColors = new int[]{color1, color2};
        return new ColorStateList(states, radioTextColors);
    }

    /**
     * Builds a horizontal divider that is full LIST_VEIW_DIVIDER at the center and fades to fully
     * transparent at both ends (ARGB 0). The stops are symmetric, so the RIGHT_LEFT orientation
     * does not change the look.
     */
    public GradientDrawable setListViewDivider() {
        int color_Transiprent = 0x00000000;
        int color_Blue = ObjectHolder.colorHandler.getColor(eColor.LIST_VEIW_DIVIDER.name);
        int[] lineColors = new int[]{color_Transiprent, color_Blue, color_Transiprent};
        GradientDrawable lineDivider = new GradientDrawable(
                GradientDrawable.Orientation.RIGHT_LEFT,
                lineColors);
        return lineDivider;
    }

    /**
     * RIGHT_LEFT puts the first color at the right edge, with stops at the right edge, mid-width
     * and the left edge. This divider is therefore transparent at the right edge, reaches full
     * LIST_VEIW_DIVIDER at mid-width and stays solid to the left edge.
     */
    public GradientDrawable setLeftShadowDivider() {
        int transparent = android.graphics.Color.TRANSPARENT;
        int color1 = ObjectHolder.colorHandler.getColor(eColor.LIST_VEIW_DIVIDER.name);
        int[] shadowDivider = new int[]{transparent, color1, color1};
        GradientDrawable shadowDividerDrawable = new GradientDrawable(
                GradientDrawable.Orientation.RIGHT_LEFT, shadowDivider);
        return shadowDividerDrawable;
    }

    /**
     * Mirrors setLeftShadowDivider: solid from the right edge to mid-width, then fading to
     * transparent at the left edge.
     */
    public GradientDrawable setRightShadowDivider() {
        int transparent = android.graphics.Color.TRANSPARENT;
        int color1 = ObjectHolder.colorHandler.getColor(eColor.LIST_VEIW_DIVIDER.name);
        int[] shadowDivider = new int[]{color1, color1, transparent};
        GradientDrawable shadowDividerDrawable = new GradientDrawable(
                GradientDrawable.Orientation.RIGHT_LEFT, shadowDivider);
        return shadowDividerDrawable;
    }

    /**
     * Three equal stops give an even LIST_VEIW_DIVIDER line with no fade anywhere.
     */
    public GradientDrawable setFullDivider() {
        int color1 = ObjectHolder.colorHandler.getColor(eColor.LIST_VEIW_DIVIDER.name);
        int[] shadowDivider = new int[]{color1, color1, color1};
        GradientDrawable shadowDividerDrawable = new GradientDrawable(
                GradientDrawable.Orientation.RIGHT_LEFT, shadowDivider);
        return shadowDividerDrawable;
    }

    /**
     * Draws an even line like setFullDivider, in NORMAL_TEXT_COLOR.
     */
    public GradientDrawable setFullDivider2() {
        int color1 = ObjectHolder.colorHandler.getColor(eColor.NORMAL_TEXT_COLOR.name);
        int[] shadowDivider = new int[]{color1, color1, color1};
        GradientDrawable shadowDividerDrawable = new GradientDrawable(
                GradientDrawable.Orientation.RIGHT_LEFT, shadowDivider);
        return shadowDividerDrawable;
    }

    /**
     * Uses the same center-weighted fade as setListViewDivider, peaking at SELL_BTN_DEEP.
     */
    public GradientDrawable setNavItemDivider() {
        int color_Transiprent = 0x00000000;
        int color1 = ObjectHolder.colorHandler.getColor(eColor.SELL_BTN_DEEP.name);
        int[] lineColors = new int[]{color_Transiprent, color1, color_Transiprent};
        GradientDrawable lineDivider = new GradientDrawable(
                GradientDrawable.Orientation.RIGHT_LEFT,
                lineColors);
        return lineDivider;
    }

    /**
     * szType picks the tint, ignoring case. "UP" blends from SCREEN_BACKGROUND at the left edge to
     * TICK_UP_COLOR at the right, and "DOWN" does the same toward TICK_DOWN_COLOR. Any other
     * string gives a fully transparent drawable, and a null szType throws NullPointerException.
     */
    public GradientDrawable setTickUpDownBackground(String szType) {
        int[] colors = null;
        if (szType.equalsIgnoreCase("UP")) {
            colors = new int[]{ObjectHolder.colorHandler.getColor(eColor.SCREEN_BACKGROUND.name), ObjectHolder.colorHandler.getColor(eColor.TICK_UP_COLOR.name)};
        } else if (szType.equalsIgnoreCase("DOWN")) {
            colors = new int[]{ObjectHolder.colorHandler.getColor(eColor.SCREEN_BACKGROUND.name), ObjectHolder.colorHandler.getColor(eColor.TICK_DOWN_COLOR.name)};
        } else {
            colors = new int[]{android.graphics.Color.TRANSPARENT, android.graphics.Color.TRANSPARENT};
        }
        GradientDrawable gd = new GradientDrawable(
                GradientDrawable.Orientation.LEFT_RIGHT,
                colors);

        // Only the top-right and bottom-right pairs are 4, so the right side, where the tick color
        // is strongest, is rounded and the left stays square.
        gd.setCornerRadii(new float[]{0, 0, 4, 4,
                4, 4, 0, 0});
        return gd;
    }

    /**
     * Draws a 1 px NAV_DIVIDER outline with 4 px corners and no fill.
     */
    public GradientDrawable setHintsBorder() {
        GradientDrawable gd = new GradientDrawable();
        gd.setShape(GradientDrawable.RECTANGLE);
        gd.setStroke(1, ObjectHolder.colorHandler.getColor(eColor.NAV_DIVIDER.name));
        gd.setCornerRadius((float) 4);

        return gd;
    }

    /**
     * Draws a plain NAV_DIVIDER fill with the default rectangle shape and square corners, sized by
     * the view that uses it.
     */
    public GradientDrawable setExpandableListDividerBackground() {
        GradientDrawable gd = new GradientDrawable();
        gd.setColor(ObjectHolder.colorHandler.getColor(eColor.NAV_DIVIDER.name));

        return gd;
    }

    /**
     * Builds the same four-entry state list with the same colors as setButtonNormalDrawable: a
     * HEADER_BACKGROUND outline at rest or disabled, and a solid fill while pressed.
     */
    public StateListDrawable setShowHideChartButtonBackgrouond() {
        GradientDrawable disabled = new GradientDrawable();
        disabled.setShape(GradientDrawable.RECTANGLE);
        disabled.setStroke(1, ObjectHolder.colorHandler.getColor(eColor.HEADER_BACKGROUND.name));
        disabled.setCornerRadius((float) 4);

        GradientDrawable default_drawable = new GradientDrawable();
        default_drawable.setShape(GradientDrawable.RECTANGLE);
        default_drawable.setStroke(1, ObjectHolder.colorHandler.getColor(eColor.HEADER_BACKGROUND.name));
        default_drawable.setCornerRadius((float) 4);

        GradientDrawable focused = new GradientDrawable();
        focused.setShape(GradientDrawable.RECTANGLE);
        focused.setColor(ObjectHolder.colorHandler.getColor(eColor.HEADER_BACKGROUND.name));
        focused.setCornerRadius((float) 4);

        GradientDrawable normal = new GradientDrawable();
        normal.setShape(GradientDrawable.RECTANGLE);
        normal.setColor(ObjectHolder.colorHandler.getColor(eColor.HEADER_BACKGROUND.name));
        normal.setCornerRadius((float) 4);

        StateListDrawable buttonDrawableList = new StateListDrawable();
        buttonDrawableList.addState(new int[]{-android.R.attr.state_enabled}, disabled);
        buttonDrawableList.addState(new int[]{-android.R.attr.state_pressed, android.R.attr.state_enabled}, default_drawable);
        buttonDrawableList.addState(new int[]{android.R.attr.state_focused, android.R.attr.state_enabled}, focused);
        buttonDrawableList.addState(new int[]{android.R.attr.state_enabled}, normal);
        return buttonDrawableList;
    }

    /**
     * Draws an oval with only an 8 px TITLE_BACKGROUND stroke and no fill, so it shows as a ring.
     */
    public GradientDrawable setRoundBackgroundWithStroke() {
        GradientDrawable gd = new GradientDrawable();
        gd.setShape(GradientDrawable.OVAL);
        gd.setStroke(8, ObjectHolder.colorHandler.getColor(eColor.TITLE_BACKGROUND.name));
        return gd;
    }

    /**
     * Draws a 1 px TITLE_BACKGROUND outline with corners rounded to 4 px and no fill.
     */
    public GradientDrawable setRectBorderWithNonHazyNoCornet() {
        GradientDrawable gd = new GradientDrawable();
        gd.setShape(GradientDrawable.RECTANGLE);
        gd.setStroke(1, ObjectHolder.colorHandler.getColor(eColor.TITLE_BACKGROUND.name));
        gd.setCornerRadius(4f);
        return gd;
    }

    /**
     * Builds a vertical gradient with TITLE_BACKGROUND at the top and bottom and
     * BACKGROUND_DRAWABLE_COLOR1 at mid-height. The radii are 10 for the top-left and top-right
     * pairs and 0 for the bottom ones, so only the top corners are rounded.
     */
    public GradientDrawable setDualCorneredDrawable() {
        GradientDrawable gd = new GradientDrawable();
        gd.setOrientation(GradientDrawable.Orientation.TOP_BOTTOM);
        gd.setColors(new int[]{ObjectHolder.colorHandler.getColor(eColor.TITLE_BACKGROUND.name), ObjectHolder.colorHandler.getColor(eColor.BACKGROUND_DRAWABLE_COLOR1.name), ObjectHolder.colorHandler.getColor(eColor.TITLE_BACKGROUND.name)});
        gd.setCornerRadii(new float[]{10, 10, 10, 10, 0, 0, 0, 0});
        return gd;
    }

    /**
     * Uses the same gradient as setDualCorneredDrawable with all eight radii 0, so every corner is
     * square.
     */
    public GradientDrawable setNoCorneredDrawable() {
        GradientDrawable gd = new GradientDrawable();
        gd.setOrientation(GradientDrawable.Orientation.TOP_BOTTOM);
        gd.setColors(new int[]{ObjectHolder.colorHandler.getColor(eColor.TITLE_BACKGROUND.name), ObjectHolder.colorHandler.getColor(eColor.BACKGROUND_DRAWABLE_COLOR1.name), ObjectHolder.colorHandler.getColor(eColor.TITLE_BACKGROUND.name)});
        gd.setCornerRadii(new float[]{0, 0, 0, 0, 0, 0, 0, 0});
        return gd;
    }

    /**
     * Uses the same three-stop gradient with every corner rounded to 4 px.
     */
    public GradientDrawable setAllCorneredDrawable() {
        GradientDrawable gd = new GradientDrawable();
        gd.setOrientation(GradientDrawable.Orientation.TOP_BOTTOM);
        gd.setColors(new int[]{ObjectHolder.colorHandler.getColor(eColor.TITLE_BACKGROUND.name), ObjectHolder.colorHandler.getColor(eColor.BACKGROUND_DRAWABLE_COLOR1.name), ObjectHolder.colorHandler.getColor(eColor.TITLE_BACKGROUND.name)});
        gd.setCornerRadii(new float[]{4, 4, 4, 4, 4, 4, 4, 4});
        return gd;
    }

    /**
     * Draws a 1 px LIGHT_TEXT_COLOR circle outline with no fill.
     */
    public GradientDrawable setCircleBacground() {
        GradientDrawable gd = new GradientDrawable();
        gd.setShape(GradientDrawable.OVAL);
        gd.setStroke(1, ObjectHolder.colorHandler.getColor(eColor.LIGHT_TEXT_COLOR.name));
        return gd;
    }

    /**
     * Fills with NORMAL_TEXT_COLOR. The top pairs are zero and the bottom pairs 10, so only the
     * bottom-right and bottom-left corners are rounded.
     */
    public GradientDrawable setExpandBackground() {
        GradientDrawable gd = new GradientDrawable();
        gd.setColor(ObjectHolder.colorHandler.getColor(eColor.NORMAL_TEXT_COLOR.name));
        gd.setCornerRadii(new float[]{0, 0, 0, 0, 10, 10, 10, 10});
        return gd;
    }

    /**
     * Draws a TITLE_BACKGROUND fill framed by a 4 px HEADER_BACKGROUND border, with square
     * corners.
     */
    public GradientDrawable setHighLowTabBackground() {
        GradientDrawable gd = new GradientDrawable();
        gd.setStroke(4, ObjectHolder.colorHandler.getColor(eColor.HEADER_BACKGROUND.name));
        gd.setColor(ObjectHolder.colorHandler.getColor(eColor.TITLE_BACKGROUND.name));
        return gd;
    }

    /**
     * Every state uses the same TITLE_BACKGROUND fill and only the rounding changes. Following the
     * first-match order, an enabled view at rest gets 15 px corners, while a pressed view (focused
     * or not) or a disabled one gets 40 px, so pressing makes the item visibly rounder.
     */
    public StateListDrawable setMFItemClickBackground() {
        GradientDrawable disabled = new GradientDrawable();
        disabled.setShape(GradientDrawable.RECTANGLE);
        disabled.setColor(ObjectHolder.colorHandler.getColor(eColor.TITLE_BACKGROUND.name));
        disabled.setCornerRadius(40f);

        GradientDrawable default_drawable = new GradientDrawable();
        default_drawable.setShape(GradientDrawable.RECTANGLE);
        default_drawable.setColor(ObjectHolder.colorHandler.getColor(eColor.TITLE_BACKGROUND.name));
        default_drawable.setCornerRadius(15f);

        GradientDrawable focused = new GradientDrawable();
        focused.setShape(GradientDrawable.RECTANGLE);
        focused.setColor(ObjectHolder.colorHandler.getColor(eColor.TITLE_BACKGROUND.name));
        focused.setCornerRadius(40f);

        GradientDrawable normal = new GradientDrawable();
        normal.setShape(GradientDrawable.RECTANGLE);
        normal.setColor(ObjectHolder.colorHandler.getColor(eColor.TITLE_BACKGROUND.name));
        normal.setCornerRadius(40f);

        StateListDrawable buttonDrawableList = new StateListDrawable();
        buttonDrawableList.addState(new int[]{-android.R.attr.state_enabled}, disabled);
        buttonDrawableList.addState(new int[]{-android.R.attr.state_pressed, android.R.attr.state_enabled}, default_drawable);
        buttonDrawableList.addState(new int[]{android.R.attr.state_focused, android.R.attr.state_enabled}, focused);
        buttonDrawableList.addState(new int[]{android.R.attr.state_enabled}, normal);
        return buttonDrawableList;
    }
}

/*
 * Settings screen for font size, currency unit, the rising, falling and volume chart colours, and
 * a mutual fund design switch. Radio choices write static fields on ApplicationPreferenceHandler
 * and then post a refresh message to HomeActivity's refreshUiHandler. Tapping a colour box opens a
 * ColorPickerDialogFragment set to the palette last used for that box. The result comes back
 * through onColorChanged into setColorPallet, which paints the box as an oval and stores both the
 * colour and the palette id in shared preferences. The same setColorPallet path loads each stored
 * colour when the view is created.
 */
package com.bridafen.manubhai.bridafen.settings;

import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Switch;
import android.widget.TextView;

import com.commonsware.cwac.tlv.TouchListView;
import com.bridafen.manubhai.R;
import com.bridafen.manubhai.enums.ColorBox;
import com.bridafen.manubhai.enums.eColor;
import com.bridafen.manubhai.handler.TitleHandler;
import com.bridafen.manubhai.lib.colorpicker.ColorPickerDialogFragment;
import com.bridafen.manubhai.lib.colorpicker.palettes.ArrayPalette;
import com.bridafen.manubhai.lib.colorpicker.palettes.ColorFactory;
import com.bridafen.manubhai.lib.colorpicker.palettes.ColorShadeFactory;
import com.bridafen.manubhai.lib.colorpicker.palettes.CombinedColorFactory;
import com.bridafen.manubhai.lib.colorpicker.palettes.FactoryPalette;
import com.bridafen.manubhai.lib.colorpicker.palettes.Palette;
import com.bridafen.manubhai.lib.colorpicker.palettes.RainbowColorFactory;
import com.bridafen.manubhai.lib.colorpicker.palettes.RandomPalette;
import com.bridafen.manubhai.sudip.HomeActivity;
import com.bridafen.manubhai.sudip.utils.ApplicationPreferenceHandler;
import com.bridafen.manubhai.sudip.utils.ObjectHolder;
import com.bridafen.manubhai.bridafen.GlobalClass;

import java.util.ArrayList;

public class Display extends Fragment implements RadioGroup.OnCheckedChangeListener, View.OnClickListener, ColorPickerDialogFragment.ColorDialogResultListener {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Used only to label errors reported from notifyHomeScreen.
     */
    private final String className = getClass().getName();
    private OnFragmentInteractionListener mListener;
    /**
     * The three colour box views are set in onCreateView. setColorPallet paints them, so they must
     * be found before the loading loop runs.
     */
    private View volumeColorbox;
    private View risingColorbox;
    private View fallingColorbox;
    private ArrayList<String> array;
    private TouchListView tlv;
    /**
     * The last palette id used for each box, handed to the picker so it opens on that palette.
     */
    private String fSelectedPalette;
    private String rSelectedPalette;
    private String vSelectedPalette;
    private IconicAdapter adapter = null;
    /**
     * Suffix added to a box tag to build the preference key of its palette id: tag T gives key T +
     * "id".
     */
    private String pId = "id";

    public Display() {
    }

    /**
     * Unlike Columns, this always builds a new fragment and does not look one up by tag.
     */
    public static Display newInstance(int param1) {
        Display fragment = new Display();
        try {
            Bundle args = new Bundle();
            args.putInt(ARG_PARAM1, param1);
            fragment.setArguments(args);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_display_settings, container, false);
        // Any failure while building the screen goes to GlobalClass.onError, and the partly set up
        // view is still returned.
        try {
            // setting the title
            TitleHandler titleHandler = new TitleHandler();
            titleHandler.setTitle(view, "DISPLAY");
            // attaching listener to the group
            RadioGroup rdGroup = (RadioGroup) view.findViewById(R.id.rdGroup);
            // The listener is attached before check(), so checking the stored choice can call
            // onCheckedChanged. That writes the same value back and posts a refresh.
            rdGroup.setOnCheckedChangeListener(this);
            rdGroup.check(getCheckedId());
            // attaching listener to the group
            RadioGroup rgValues = (RadioGroup) view.findViewById(R.id.rgValues);
            rgValues.setOnCheckedChangeListener(this);
            rgValues.check(getValuesInCheckedId());

            risingColorbox = view.findViewById(R.id.risingColorbox);
            risingColorbox.setOnClickListener(this);

            fallingColorbox = view.findViewById(R.id.fallingColorbox);
            fallingColorbox.setOnClickListener(this);

            volumeColorbox = view.findViewById(R.id.volumeColorbox);
            volumeColorbox.setOnClickListener(this);

            // For each ColorBox, loads the stored palette id (default "material_primary") and
            // colour (default from ColorBox.getDefColor). Passing them through setColorPallet
            // paints the box and also writes them back, so defaults are saved the first time the
            // screen opens.
            for (ColorBox enu : ColorBox.values()) {
                String tag = enu.name;
                String paletteId = getPaletteId(tag);
                int defColor = ColorBox.getDefColor(enu);
                int color = getColor(tag, defColor);
                setColorPallet(paletteId, color, tag);
            }


            LinearLayout mutualfund_setting = (LinearLayout) view.findViewById(R.id.mutualfund_setting);

            // The mutual fund row appears only when the login client code matches this fixed code,
            // ignoring case.
            if (ObjectHolder.loginHandler.getClCode().equalsIgnoreCase("GD2017")) {
                mutualfund_setting.setVisibility(View.VISIBLE);
            } else {
                mutualfund_setting.setVisibility(View.GONE);
            }

            Switch pin = (Switch) view.findViewById(R.id.pin);
            // Set before the listener is attached, so showing the current state does not fire the
            // callback.
            if (GlobalClass.isNewMutualFundDesignSelected) {
                pin.setChecked(true);
            }

            // Only updates the global flag in memory; nothing here stores it in preferences.
            pin.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView,
                                             boolean isChecked) {
                    if (isChecked) {
                        GlobalClass.isNewMutualFundDesignSelected = true;
                    } else {
                        GlobalClass.isNewMutualFundDesignSelected = false;
                    }
                }
            });

            // set color for the view
            setColors(view);
        } catch (Exception e) {
            GlobalClass.onError("Error in " + getClass().getName(), e);
        }
        return view;
    }

    private void setColors(View view) {
        int textColor = ObjectHolder.colorHandler.getColor(eColor.NORMAL_TEXT_COLOR.name);
        ObjectHolder.colorHandler.getColor(eColor.LIGHT_TEXT_COLOR.name);

        // Every label and currency button gets the normal text colour; the font size buttons get
        // their own drawables and text colour below.
        view.findViewById(R.id.main_lin).setBackgroundColor(ObjectHolder.colorHandler.getColor(eColor.SCREEN_BACKGROUND.name));
        ((TextView) view.findViewById(R.id.select_tv)).setTextColor(textColor);

        ((TextView) view.findViewById(R.id.values_in)).setTextColor(textColor);
        ((TextView) view.findViewById(R.id.chart_setting)).setTextColor(textColor);

        ((TextView) view.findViewById(R.id.risingColorbox_tv)).setTextColor(textColor);
        ((TextView) view.findViewById(R.id.fallingColorbox_tv)).setTextColor(textColor);
        ((TextView) view.findViewById(R.id.volumeColorbox_tv)).setTextColor(textColor);

        ((RadioButton) view.findViewById(R.id.rbRupees)).setTextColor(textColor);
        ((RadioButton) view.findViewById(R.id.rbThousands)).setTextColor(textColor);
        ((RadioButton) view.findViewById(R.id.rbLacs)).setTextColor(textColor);
        ((RadioButton) view.findViewById(R.id.rbCrores)).setTextColor(textColor);

        ((RadioButton) view.findViewById(R.id.small)).setBackground(ObjectHolder.custDrawable.setRadioButtonDrawable("L"));
        ((RadioButton) view.findViewById(R.id.small)).setTextColor(ObjectHolder.custDrawable.setRadioButtonTextColor());
        ((RadioButton) view.findViewById(R.id.medium)).setBackground(ObjectHolder.custDrawable.setRadioButtonDrawable("C"));
        ((RadioButton) view.findViewById(R.id.medium)).setTextColor(ObjectHolder.custDrawable.setRadioButtonTextColor());
        ((RadioButton) view.findViewById(R.id.large)).setBackground(ObjectHolder.custDrawable.setRadioButtonDrawable("R"));
        ((RadioButton) view.findViewById(R.id.large)).setTextColor(ObjectHolder.custDrawable.setRadioButtonTextColor());
    }

    /**
     * return id for the checked font-size
     */
    private int getCheckedId() {
        // Maps the stored font style to its radio button. Any style not listed falls back to
        // medium.
        switch (ApplicationPreferenceHandler.getFONT_SIZE()) {
            case R.style.FontSizeSmall:
                return R.id.small;
            case R.style.FontSizeMedium:
                return R.id.medium;
            case R.style.FontSizeLarge:
                return R.id.large;
        }
        return R.id.medium;
    }

    /**
     * Maps the stored unit to its button, for example 100000 to rbLacs. Any value not listed falls
     * back to rbRupees.
     */
    private int getValuesInCheckedId() {
        int currency_unit = ApplicationPreferenceHandler.getCURRENCY_UNIT();
        if (currency_unit == 1) {
            return R.id.rbRupees;
        } else if (currency_unit == 1000) {
            return R.id.rbThousands;
        } else if (currency_unit == 100000) {
            return R.id.rbLacs;
        } else if (currency_unit == 10000000) {
            return R.id.rbCrores;
        }
        return R.id.rbRupees;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {
        // The font size starts at medium, so an unknown checked id stores medium. The chosen style
        // then goes into the static FONT_SIZE.
        if (radioGroup.getId() == R.id.rdGroup) {
            int fstSIze = R.style.FontSizeMedium;
            switch (i) {
                case R.id.large:
                    fstSIze = R.style.FontSizeLarge;
                    break;
                case R.id.medium:
                    fstSIze = ApplicationPreferenceHandler.FONT_SIZE = R.style.FontSizeMedium;
                    break;
                case R.id.small:
                    fstSIze = ApplicationPreferenceHandler.FONT_SIZE = R.style.FontSizeSmall;
                    break;
            }
            ApplicationPreferenceHandler.FONT_SIZE = fstSIze;
        } else if (radioGroup.getId() == R.id.rgValues) {
            switch (i) {
                case R.id.rbRupees:
                    // Each currency unit is taken from the shared rupeesHandler rather than from a
                    // literal here.
                    ApplicationPreferenceHandler.CURRENCY_UNIT = ObjectHolder.rupeesHandler.rs;
                    break;
                case R.id.rbThousands:
                    ApplicationPreferenceHandler.CURRENCY_UNIT = ObjectHolder.rupeesHandler.thousand;
                    break;
                case R.id.rbLacs:
                    ApplicationPreferenceHandler.CURRENCY_UNIT = ObjectHolder.rupeesHandler.lac;
                    break;
                case R.id.rbCrores:
                    ApplicationPreferenceHandler.CURRENCY_UNIT = ObjectHolder.rupeesHandler.crore;
                    break;
            }
        }
        // Runs for either group, so every font or currency change posts a refresh to the home
        // screen.
        notifyHomeScreen();
    }

    /**
     * Posts a message with code 142 and an empty orgData array to HomeActivity's refresh handler.
     * It does nothing when that handler is null, and reports any exception through
     * GlobalClass.onError.
     */
    private void notifyHomeScreen() {
        try {
            Handler mHandler = HomeActivity.refreshUiHandler;
            if (mHandler != null) {
                Message message = Message.obtain(mHandler);
                Bundle bundle = new Bundle();
                bundle.putInt("msgCode", 142);
                bundle.putByteArray("orgData", new byte[0]);
                message.setData(bundle);
                mHandler.sendMessage(message);
            }

        } catch (Exception ex) {
            GlobalClass.onError("Error in " + className, ex);
        }

    }

    /**
     * Builds a new palette list on each call and opens the picker titled with the box name, with
     * this fragment as the result listener. The dialog is shown on HomeActivity's fragment manager
     * with an empty tag.
     */
    private void showColorPicker(ColorBox cb) {
        final ColorPickerDialogFragment f = new ColorPickerDialogFragment();
        f.setTitle(cb.name);
        f.setListener(this);

        ArrayList<Palette> list = new ArrayList<>();
        // The first palette id, "material_primary", matches the default that getPaletteId returns
        // when no palette is stored.
        list.add(new ArrayPalette("material_primary", "Material Colors", MATERIAL_COLORS_PRIMARY, 4));
        list.add(new ArrayPalette("material_secondary", "Dark Material Colors", MATERIAL_COLORS_SECONDARY, 4));
        list.add(new ArrayPalette("base2", "Base 2", COLORS));
        list.add(new FactoryPalette("rainbow", "Rainbow", ColorFactory.RAINBOW, 16));
        list.add(new FactoryPalette("rainbow2", "Dirty Rainbow", new RainbowColorFactory(0.5f, 0.5f), 16));
        list.add(new FactoryPalette("pastel", "Pastel", ColorFactory.PASTEL, 16));
        list.add(new FactoryPalette("red/orange", "Red/Orange", new CombinedColorFactory(ColorFactory.RED, ColorFactory.ORANGE), 16));
        list.add(new FactoryPalette("yellow/green", "Yellow/Green", new CombinedColorFactory(ColorFactory.YELLOW, ColorFactory.GREEN), 16));
        list.add(new FactoryPalette("cyan/blue", "Cyan/Blue", new CombinedColorFactory(ColorFactory.CYAN, ColorFactory.BLUE), 16));
        list.add(new FactoryPalette("purble/pink", "Purple/Pink", new CombinedColorFactory(ColorFactory.PURPLE, ColorFactory.PINK), 16));
        list.add(new FactoryPalette("red", "Red", ColorFactory.RED, 16));
        list.add(new FactoryPalette("green", "Green", ColorFactory.GREEN, 16));
        list.add(new FactoryPalette("blue", "Blue", ColorFactory.BLUE, 16));
        list.add(new RandomPalette("random1", "Random 1", 1));
        list.add(new RandomPalette("random4", "Random 4", 4));
        list.add(new RandomPalette("random9", "Random 9", 9));
        list.add(new RandomPalette("random16", "Random 16", 16));
        list.add(new RandomPalette("random25", "Random 25", 25));
        list.add(new RandomPalette("random81", "Random 81", 81));
        list.add(new FactoryPalette("secondary1", "Secondary 1", new CombinedColorFactory(new ColorShadeFactory(18), new ColorShadeFactory(53), new ColorShadeFactory(80), new ColorShadeFactory(140)), 16, 4));
        list.add(new FactoryPalette("secondary2", "Secondary 2", new CombinedColorFactory(new ColorShadeFactory(210), new ColorShadeFactory(265), new ColorShadeFactory(300), new ColorShadeFactory(340)), 16, 4));

        Palette[] array = list.toArray(new Palette[list.size()]);
        f.setPalettes(array);
        String selectedPaletteId;
        // Picks the remembered palette of the tapped box; any other ColorBox value gets an empty
        // id.
        switch (cb) {
            case VOLUME:
                selectedPaletteId = vSelectedPalette;
                break;
            case RISING:
                selectedPaletteId = rSelectedPalette;
                break;
            case FALLING:
                selectedPaletteId = fSelectedPalette;
                break;
            default:
                selectedPaletteId = "";
                break;
        }
        f.selectPaletteId(selectedPaletteId);
        f.show(HomeActivity.fragmentManager, "");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.risingColorbox:
                showColorPicker(ColorBox.RISING);
                break;
            case R.id.fallingColorbox:
                showColorPicker(ColorBox.FALLING);
                break;
            case R.id.volumeColorbox:
                showColorPicker(ColorBox.VOLUME);
                break;
        }
    }

    @Override
    public void onColorChanged(int newColor, String paletteId, String name, String selectId, String tag) {
        // The dialog's tag decides which box is repainted and under which keys the new colour is
        // stored.
        setColorPallet(paletteId, newColor, tag);
    }

    @Override
    public void onColorDialogCancelled() {

    }

    /**
     * Paints the matching box with an oval of the given colour and remembers its palette id. Tags
     * are compared with the box names ignoring case. A tag that matches no box paints nothing but
     * is still stored.
     */
    private void setColorPallet(String paletteId, int newColor, String tag) {
        GradientDrawable gd = new GradientDrawable();
        gd.setColor(newColor);
        gd.setShape(GradientDrawable.OVAL);
        if (tag.equalsIgnoreCase(ColorBox.VOLUME.name)) {
            volumeColorbox.setBackground(gd);
            vSelectedPalette = paletteId;
        } else if (tag.equalsIgnoreCase(ColorBox.RISING.name)) {
            risingColorbox.setBackground(gd);
            rSelectedPalette = paletteId;
        } else if (tag.equalsIgnoreCase(ColorBox.FALLING.name)) {
            fallingColorbox.setBackground(gd);
            fSelectedPalette = paletteId;
        }
        storeColor(tag, paletteId, newColor);
    }

    /**
     * Stores two entries per box: the colour under the tag, and the palette id under the tag plus
     * pId.
     */
    private void storeColor(String tag, String paletteId, int newColor) {
        ObjectHolder.applicationPreference.storeSharedPref(tag, newColor);
        ObjectHolder.applicationPreference.storeSharedPref(tag + pId, paletteId);

    }

    private String getPaletteId(String tag) {
        // The default id is the first palette offered in showColorPicker.
        return ObjectHolder.applicationPreference.getSharedPrefFromTag(tag + pId, "material_primary");
    }

    private int getColor(String tag, int defColor) {
        // Returns the caller's default colour when nothing is stored under the tag.
        return ObjectHolder.applicationPreference.getSharedPrefFromTag(tag, defColor);
    }

    /**
     * Callback for passing interactions from this fragment to its host.
     */
    public interface OnFragmentInteractionListener {

        void onFragmentInteraction(Uri uri);
    }

    // color constants
    private final int[] COLORS = {
            0xFF000000, 0xFF0000FF, 0xFF00FF00, 0xFFFF0000,
            0xFFFFFF00, 0xFF00FFFF, 0xFFFF00FF, 0xFF404040,
            0xFF808080, 0xFF8080FF, 0xFF80FF80, 0xFFFF8080,
            0xFFFFFF80, 0xFF80FFFF, 0xFFFF80FF, 0xFFFFFFFF,
    };

    // material design colors
    private final int[] MATERIAL_COLORS_PRIMARY = {
            0xffe91e63, 0xfff44336, 0xffff5722, 0xffff9800,
            0xffffc107, 0xffffeb3b, 0xffcddc39, 0xff8bc34a,
            0xff4caf50, 0xff009688, 0xff00bcd4, 0xff03a9f4,
            0xff2196f3, 0xff3f51b5, 0xff673ab7, 0xff9c27b0,
    };
    // darker material design colors
    private final int[] MATERIAL_COLORS_SECONDARY = {
            0xffad1457, 0xffc62828,
            0xffd84315, 0xffef6c00, 0xffff8f00, 0xfff9a825, 0xff9e9d24, 0xff558b2f, 0xff2e7d32, 0xff00695c,
            0xff00838f, 0xff0277bd, 0xff1565c0, 0xff283593, 0xff4527a0, 0xff6a1b9a
    };
}

package com.bridafen.manubhai.lib.colorpicker;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.bridafen.manubhai.lib.colorpicker.palettes.Palette;

/**
 * Colour picker dialog: a drop-down of the palettes and a grid of round swatches of the chosen
 * palette. Tapping a swatch closes the dialog and passes the colour to the listener together with
 * the palette id, the colour's name, the swatch id (paletteId:index) and the dialog title (which
 * callers use to tell their pickers apart). Cancelling reports onColorDialogCancelled.
 */
public class ColorPickerDialogFragment extends DialogFragment {

    public interface ColorDialogResultListener {
        void onColorChanged(int newColor, String paletteId, String name, String selectId, String tag);

        void onColorDialogCancelled();
    }

    private String title = "";
    private Palette[] palettes = new Palette[0];
    private String selectedPaletteId;
    private ColorDialogResultListener listener;
    private int currentPalette = 0;

    public void setTitle(String title) {
        this.title = title == null ? "" : title;
    }

    public void setListener(ColorDialogResultListener listener) {
        this.listener = listener;
    }

    public void setPalettes(Palette[] palettes) {
        this.palettes = palettes == null ? new Palette[0] : palettes;
        currentPalette = indexOf(selectedPaletteId);
    }

    /**
     * The palette to open on; an unknown id opens the first palette.
     */
    public void selectPaletteId(String paletteId) {
        this.selectedPaletteId = paletteId;
        currentPalette = indexOf(paletteId);
    }

    private int indexOf(String paletteId) {
        if (paletteId != null) {
            for (int i = 0; i < palettes.length; i++) {
                if (paletteId.equals(palettes[i].getId())) {
                    return i;
                }
            }
        }
        return 0;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Context context = getActivity();
        float density = context.getResources().getDisplayMetrics().density;
        int pad = (int) (12 * density);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);

        final GridView grid = new GridView(context);
        grid.setVerticalSpacing(pad / 2);
        grid.setHorizontalSpacing(pad / 2);
        grid.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
        final SwatchAdapter swatches = new SwatchAdapter(context, (int) (40 * density));

        if (palettes.length > 1) {
            Spinner paletteSpinner = new Spinner(context);
            String[] names = new String[palettes.length];
            for (int i = 0; i < palettes.length; i++) {
                names[i] = palettes[i].getName();
            }
            ArrayAdapter<String> namesAdapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_item, names);
            namesAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            paletteSpinner.setAdapter(namesAdapter);
            paletteSpinner.setSelection(currentPalette);
            paletteSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    showPalette(grid, swatches, position);
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
            root.addView(paletteSpinner, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        root.addView(grid, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        grid.setAdapter(swatches);
        showPalette(grid, swatches, currentPalette);

        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (currentPalette >= palettes.length) {
                    return;
                }
                Palette palette = palettes[currentPalette];
                if (listener != null) {
                    listener.onColorChanged(palette.getColor(position), palette.getId(),
                            palette.getColorName(position), palette.getId() + ":" + position, title);
                }
                dismiss();
            }
        });

        return new AlertDialog.Builder(context)
                .setTitle(title)
                .setView(root)
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                })
                .create();
    }

    private void showPalette(GridView grid, SwatchAdapter swatches, int index) {
        if (index < 0 || index >= palettes.length) {
            swatches.setPalette(null);
            return;
        }
        currentPalette = index;
        grid.setNumColumns(palettes[index].getNumberOfColumns());
        swatches.setPalette(palettes[index]);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        if (listener != null) {
            listener.onColorDialogCancelled();
        }
    }

    /**
     * One round swatch per colour of the palette.
     */
    private static class SwatchAdapter extends BaseAdapter {
        private final Context context;
        private final int size;
        private Palette palette;

        SwatchAdapter(Context context, int size) {
            this.context = context;
            this.size = size;
        }

        void setPalette(Palette palette) {
            this.palette = palette;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return palette == null ? 0 : palette.getNumberOfColors();
        }

        @Override
        public Object getItem(int position) {
            return palette.getColor(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View swatch = convertView != null ? convertView : new View(context);
            swatch.setLayoutParams(new GridView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size));
            GradientDrawable circle = new GradientDrawable();
            circle.setShape(GradientDrawable.OVAL);
            circle.setColor(palette.getColor(position));
            circle.setStroke(1, 0x40000000);
            swatch.setBackgroundDrawable(circle);
            swatch.setContentDescription(palette.getColorName(position));
            return swatch;
        }
    }
}

/*
 * Adapts a list of strings, each ending in a '+' or '-' marker, into checkbox rows whose label is
 * the string without its last character. Toggling a checkbox rewrites the matching list entry with
 * the new marker. The backing list therefore holds the checked state, and callers read it back
 * from there.
 */
package com.bridafen.manubhai.bridafen.settings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.bridafen.manubhai.R;
import com.bridafen.manubhai.enums.eColor;
import com.bridafen.manubhai.sudip.utils.ObjectHolder;
import com.bridafen.manubhai.bridafen.GlobalClass;

import java.util.ArrayList;

class IconicAdapter extends ArrayAdapter<String> {
    private ArrayList<String> array = null;

    IconicAdapter(ArrayList<String> str_) {
        super(GlobalClass.mainContext, R.layout.row, str_);
        // The change listener edits this list, so every toggle lands in the list the caller passed
        // in.
        array = str_;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        View row = convertView;
        try {
            if (row == null) {
                LayoutInflater inflater = (LayoutInflater) GlobalClass.mainContext.getSystemService(GlobalClass.mainContext.LAYOUT_INFLATER_SERVICE);
                row = inflater.inflate(R.layout.row, parent, false);
                CheckBox label = (CheckBox) row.findViewById(R.id.label);
                // The text colour is set only when a row is first inflated; recycled rows keep it.
                label.setTextColor(ObjectHolder.colorHandler.getColor(eColor.NORMAL_TEXT_COLOR.name));
            }
            // Each entry ends with '+' (checked) or '-' (unchecked)
            boolean isChecked = array.get(position).toString().contains("+") ? true : false;
            String str = array.get(position);
            CheckBox label = (CheckBox) row.findViewById(R.id.label);
            // Drops the trailing marker, so "Nifty+" is shown as "Nifty". An empty entry throws
            // here, and the catch below swallows it.
            label.setText(str.substring(0, str.length() - 1));
            // The tag is updated on every bind, so a recycled view's listener always resolves to
            // the row now shown.
            label.setTag(position);
            // The previous listener may still be attached and fire here, but it reads the tag set
            // just above and writes back the same marker.
            label.setChecked(isChecked);
            label.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    String strPos = "", updateStr = "";
                    strPos = array.get(Integer.parseInt(buttonView.getTag().toString().trim()));
                    strPos = strPos.substring(0, strPos.length() - 1);
                    updateStr = isChecked ? strPos + "+" : strPos + "-";
                    // The remove-then-add at the same index keeps the order, so "Nifty-" at index
                    // 2 becomes "Nifty+" at index 2.
                    array.remove(Integer.parseInt(buttonView.getTag().toString().trim()));
                    array.add(Integer.parseInt(buttonView.getTag().toString().trim()), updateStr);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        return row;
    }
}

/*
 * Supplies a two-level menu to an ExpandableListView: the top-level entries come from a list of
 * titles, and the sub-entries from a map keyed by those titles. A group row gets an icon chosen by
 * matching its title to an eMenu constant, plus a plus/minus indicator when the group has
 * children; child rows show plain text. Text and background colours come from the shared colour
 * handler in ObjectHolder, with a separate text colour for the MANUMANGAL client.
 */
package com.bridafen.manubhai.customview;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bridafen.manubhai.R;
import com.bridafen.manubhai.enums.eColor;
import com.bridafen.manubhai.enums.eMenu;
import com.bridafen.manubhai.sudip.AppSetting;
import com.bridafen.manubhai.sudip.utils.ObjectHolder;
import com.bridafen.manubhai.sudip.xClients;

import java.util.HashMap;
import java.util.List;

public class ExpandableListAdapter extends BaseExpandableListAdapter {

    private LayoutInflater inflater;
    private List<String> menus; //Menu Group
    /**
     * Titles may have no key here, or a key mapped to null; getChildrenCount treats both cases as
     * zero children.
     */
    private HashMap<String,List<String>> menuOptions; //Menu Sub-Group

    public ExpandableListAdapter(Activity context, List<String> menuName, HashMap<String,List<String>> menuOptions){
        this.menuOptions = menuOptions;
        this.menus = menuName;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Unlike getChildrenCount, this assumes the group's title maps to a non-null list.
        return menuOptions.get(menus.get(groupPosition)).get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // IDs are just positions (group IDs below are group positions too), so the stable IDs
        // claimed by hasStableIds hold only while the lists keep their order.
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        // Recycled rows are reused as they are; the background and text colour are reapplied on
        // every bind, so each row shows the handler's current colours.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.child_item, parent,false);
        }
        convertView.setBackgroundColor(ObjectHolder.colorHandler
                .getColor(eColor.EXPAND_CHILD_BACK.name));
        String children = (String) getChild(groupPosition, childPosition);
        TextView text =  (TextView)convertView.findViewById(R.id.subMenuOptions);
        // MANUMANGAL uses the navigation-drawer text colour and every other client uses the normal
        // text colour; getGroupView applies the same rule.
        if (AppSetting.getClient() == xClients.MANUMANGAL) {
            text.setTextColor(ObjectHolder.colorHandler.getColor(eColor.NAV_DRAWER_TEXT_COL.name));
        } else {
            text.setTextColor(ObjectHolder.colorHandler.getColor(eColor.NORMAL_TEXT_COLOR.name));
        }
        text.setText(children);
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Covers both a missing key and a key mapped to null. For example, a title with no map
        // entry gives 0, which getGroupView uses to hide the expand indicator.
        if(menuOptions.get(menus.get(groupPosition)) == null) {
            return 0;
        }
        return menuOptions.get(menus.get(groupPosition)).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return menus.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        // A null title list gives an empty menu instead of an exception.
        return menus == null ? 0 : menus.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.group_item, parent, false);
        }

        String title = (String) getGroup(groupPosition);

        ImageView group_icon  = (ImageView)
                convertView.findViewById(R.id.group_icon);
        ImageView ind_icon = (ImageView)
                convertView.findViewById(R.id.indicator_icon);

        // This must run on every bind, because the row may be recycled from another group.
        addIconsToMenus(convertView,groupPosition,group_icon);

        // For example, a collapsed group with three children shows the add icon, the same group
        // expanded shows the remove icon, and a group with no children shows no indicator.
        if (getChildrenCount(groupPosition) == 0) {
            ind_icon.setVisibility(View.GONE);
        } else {
            ind_icon.setVisibility(View.VISIBLE);
            if (isExpanded) {
                ind_icon.setImageResource(R.drawable.ic_remove_orange_36dp);
            } else {
                ind_icon.setImageResource(R.drawable.ic_add_orange_36dp);
            }
        }
        TextView textView = (TextView) convertView.findViewById(R.id.menuOptions);
        if (AppSetting.getClient() == xClients.MANUMANGAL) {
            textView.setTextColor(ObjectHolder.colorHandler.
                    getColor(eColor.NAV_DRAWER_TEXT_COL.name));
        } else {
            textView.setTextColor(ObjectHolder.colorHandler.
                    getColor(eColor.NORMAL_TEXT_COLOR.name));
        }
        textView.setText(title);

        return convertView;
    }

    private void addIconsToMenus(final View convertView,final int groupPosition, ImageView group_icon) {
        // The separator is hidden for every group before the switch; the Links branch hides it
        // again.
        convertView.findViewById(R.id.sep).setVisibility(View.GONE);
        // The title must resolve to an eMenu constant; if nameOf returns null, switching on it
        // throws NullPointerException.
        eMenu menu = eMenu.nameOf(menus.get(groupPosition));
        // Constants with no case here leave the icon unchanged, so a recycled row keeps the
        // previous group's icon.
        switch (menu) {
            case Markets :
                group_icon.setImageResource(R.mipmap.market);
                break;

            case Dashboard :
                group_icon.setImageResource(R.mipmap.dashboard);
                break;

            case Cibil_Report :
                group_icon.setImageResource(R.drawable.scores);
                break;

            case Live_RMS:
                group_icon.setImageResource(R.mipmap.rms);
                break;

            case Back_Office:
                group_icon.setImageResource(R.mipmap.back_office);
                break;

            case Reports:
                group_icon.setImageResource(R.mipmap.reports);
                break;

            case KYC :
                group_icon.setImageResource(R.mipmap.kyc);
                break;

            case Fund_Transfer :
                group_icon.setImageResource(R.mipmap.fund_trans);
                break;

            case Notification:
                group_icon.setImageResource(R.mipmap.notification);
                break;

            case Settings:
                group_icon.setImageResource(R.mipmap.setting);
                break;

            case Links:
                convertView.findViewById(R.id.sep).setVisibility(View.GONE);
                group_icon.setImageResource(R.mipmap.https);
                break;

            case About:
                group_icon.setImageResource(R.mipmap.about);
                break;

            case Change_Password:
                group_icon.setImageResource(R.mipmap.change_pass);
                break;

            case Share_App:
                group_icon.setImageResource(R.mipmap.share);
                break;

            case Logout:
                group_icon.setImageResource(R.mipmap.logout);
                break;

            case Exit:
                group_icon.setImageResource(R.mipmap.exit);
                break;

            case Analytics:
                group_icon.setImageResource(R.mipmap.analytics);
                break;

            case MUTUAL_FUND:
                group_icon.setImageResource(R.mipmap.mf);
                break;

            // This shares the change-password icon, and LAST_5D_TRADE below likewise reuses the
            // About icon.
            case CHANGE_MPIN:
                group_icon.setImageResource(R.mipmap.change_pass);
                break;

            case LAST_5D_TRADE:
                group_icon.setImageResource(R.mipmap.about);
                break;
        }
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Every child row can be clicked.
        return true;
    }

}

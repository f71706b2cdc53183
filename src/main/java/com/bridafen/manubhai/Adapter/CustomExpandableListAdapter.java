/*
 * Adapter that shows trade rows grouped under titles in an expandable list. Each group title is
 * looked up in the map to find its child rows, so every title must be a key there. Group views
 * show the title and an up or down arrow, and each arrow view is kept in views so the expand and
 * collapse callbacks can flip it later. Child views are built new for each call, with two layouts
 * alternating by group position.
 */
package com.bridafen.manubhai.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bridafen.manubhai.JSONParser.ScripWiseTradeRowDataFromJson;
import com.bridafen.manubhai.R;
import com.bridafen.manubhai.constant.Formatter;

import java.util.ArrayList;
import java.util.HashMap;

public class CustomExpandableListAdapter extends BaseExpandableListAdapter {

    private Context context;
    private ArrayList<String> expandableListTitle;
    private HashMap<String, ArrayList<ScripWiseTradeRowDataFromJson>> expandableListDetail;
    /**
     * Arrow image view last bound for each group position, indexed like expandableListTitle and
     * sized once in the constructor.
     */
    private View[] views;

    public CustomExpandableListAdapter(Context context, ArrayList<String> expandableListTitle,
                                       HashMap<String, ArrayList<ScripWiseTradeRowDataFromJson>> expandableListDetail) {
        this.context = context;
        this.expandableListTitle = expandableListTitle;
        this.expandableListDetail = expandableListDetail;
        // The array does not grow, so groups added to the title list later have no slot.
        views = new View[expandableListTitle.size()];
    }

    @Override
    public Object getChild(int groupPosition, int expandedListPosition) {
        // The title at groupPosition is the map key. A title with no entry gives a null list here.
        return this.expandableListDetail.get(this.expandableListTitle.get(groupPosition)).get(expandedListPosition);
    }

    @Override
    public long getChildId(int groupPosition, int expandedListPosition) {
        // Ids are positions within the group only, so child 0 of every group has id 0.
        // hasStableIds returns false to match.
        return expandedListPosition;
    }

    @Override
    public View getChildView(int groupPosition, final int expandedListPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        ScripWiseTradeRowDataFromJson item = (ScripWiseTradeRowDataFromJson) getChild(groupPosition, expandedListPosition);
        LayoutInflater layoutInflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // The convertView passed in is ignored and a new row is inflated each time. Even groups
        // use the blue layout and odd groups the navy layout, so rows alternate colour with their
        // group.
        if(groupPosition % 2 == 0){
            convertView = layoutInflater.inflate(R.layout.scrip_wise_child_blue, null);
        }else{
            convertView = layoutInflater.inflate(R.layout.scrip_wise_child_navyblue, null);
        }
        // The separator line is hidden under the last child of a group and shown under every other
        // child.
        if(isLastChild)
            convertView.findViewById(R.id.greenSep).setVisibility(View.GONE);
        else
            convertView.findViewById(R.id.greenSep).setVisibility(View.VISIBLE);

        TextView date = (TextView) convertView.findViewById(R.id.date);
        TextView buyQty = (TextView) convertView.findViewById(R.id.buyQty);
        TextView buyRate = (TextView) convertView.findViewById(R.id.buyRate);
        TextView buyValue = (TextView) convertView.findViewById(R.id.buyValue);

        View sellRow = convertView.findViewById(R.id.sellRow);
        TextView sellQty = (TextView) convertView.findViewById(R.id.sellQty);
        TextView sellRate = (TextView) convertView.findViewById(R.id.sellRate);
        TextView sellValue = (TextView) convertView.findViewById(R.id.sellValue);

        TextView netQty = (TextView) convertView.findViewById(R.id.netQty);
        TextView netRate = (TextView) convertView.findViewById(R.id.netRate);
        TextView netValue = (TextView) convertView.findViewById(R.id.netValue);

        date.setText(item.getTradedate());
        buyQty.setText(item.getBuyqty()+"");
        buyRate.setText(Formatter.formatter.format(item.getBuyrate()));
        buyValue.setText(Formatter.formatter.format(item.getBuyvalue()));
        // A row with zero sell quantity hides the sell line, although its fields are still filled
        // below.
        if(item.getSellqty() == 0)
            sellRow.setVisibility(View.GONE);
        sellQty.setText(item.getSellqty()+"");
        sellRate.setText(Formatter.formatter.format(item.getSellrate()));
        sellValue.setText(Formatter.formatter.format(item.getSellvalue()));
        // Zero net quantity or rate shows as blank text rather than "0".
        netQty.setText(item.getNetqty() == 0 ? "" : item.getNetqty()+"");
        netRate.setText(item.getNetrate() == 0 ? "" : Formatter.formatter.format(item.getNetrate()));
        netValue.setText(Formatter.formatter.format(item.getNetvalue()));
        // Only a positive net value is green. Zero and negative values are both shown red.
        if(item.getNetvalue() > 0){
            netValue.setTextColor(context.getResources().getColor(R.color.high_green));
        }else{
            netValue.setTextColor(context.getResources().getColor(R.color.low_red));
        }

        return convertView;
    }

    @Override
    public int getChildrenCount(int listPosition) {
        return this.expandableListDetail.get(this.expandableListTitle.get(listPosition))
                .size();
    }

    @Override
    public Object getGroup(int listPosition) {
        return this.expandableListTitle.get(listPosition);
    }

    @Override
    public int getGroupCount() {
        return this.expandableListTitle.size();
    }

    @Override
    public long getGroupId(int listPosition) {
        return listPosition;
    }

    @Override
    public View getGroupView(int listPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        String listTitle = (String) getGroup(listPosition);
        // A recycled group view is reused here, so only its title, background and arrow need
        // resetting.
        if (convertView == null) {
            LayoutInflater layoutInflater = (LayoutInflater) this.context.
                    getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = layoutInflater.inflate(R.layout.list_group, null);
        }
        TextView listTitleTextView = (TextView) convertView
                .findViewById(R.id.groupName);
        listTitleTextView.setText(listTitle);

        // Even group headers get the navy background and odd headers get the blue one.
        if(listPosition%2 == 0) {
            convertView.setBackgroundColor(context.getResources().getColor(R.color.background_navyblue));
        }else
            convertView.setBackgroundColor(context.getResources().getColor(R.color.blue));

        // Saves the arrow for this position and sets it from isExpanded, so a redrawn header shows
        // the right direction.
        views[listPosition] = convertView.findViewById(R.id.upDownImg);
        ((ImageView)views[listPosition]).setImageResource(isExpanded ? R.drawable.upward_icon : R.drawable.downward_icon);
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int listPosition, int expandedListPosition) {
        return true;
    }

    @Override
    public void onGroupExpanded(int groupPosition) {
        // Reads the arrow that getGroupView saved for this position, so the header must have been
        // drawn first.
        super.onGroupExpanded(groupPosition);
        ((ImageView)views[groupPosition]).setImageResource(R.drawable.upward_icon);
    }

    @Override
    public void onGroupCollapsed(int groupPosition) {
        super.onGroupCollapsed(groupPosition);
        ((ImageView)views[groupPosition]).setImageResource(R.drawable.downward_icon);
    }
}

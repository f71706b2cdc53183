/*
 * Shows a popup menu of cancel and modify actions for one order, anchored to the given view, and
 * runs the chosen action through ModifyCancelOrder.
 */
package com.bridafen.manubhai.bridafen.report;

import android.content.Context;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;

import com.bridafen.manubhai.R;
import com.bridafen.manubhai.respstructure.StructOrderRequest;
import com.bridafen.manubhai.sudip.utils.ObjectHolder;

public class OBPopupMenu {
    private StructOrderRequest order;
    public void showItemOptions(Context mContext, View view, StructOrderRequest orderReq){
        // Kept in a field so that the click listener, which is created later, acts on this order.
        this.order =orderReq;
        PopupMenu popupMenu=new PopupMenu(mContext,view);
        final Menu menu=popupMenu.getMenu();
        popupMenu.getMenuInflater().inflate(R.menu.ob_popup_menu,menu);
        popupMenu.show();

        // When the order book reports the cancel button as visible for this order, the modify
        // entry is removed from the menu, and this happens after show().
        if(ObjectHolder.objOrderBook.isCancelBtnVisible(order)){
            menu.removeItem(R.id.modify);
        }

        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()){

                    case R.id.cancel:
                        new ModifyCancelOrder(null, order,false).confirmCancelOrder();
                        break;

                    case R.id.modify:
                        new ModifyCancelOrder(null, order,false).modifyOrder(order);
                        break;

                }

                return false;
            }
        });
    }
}

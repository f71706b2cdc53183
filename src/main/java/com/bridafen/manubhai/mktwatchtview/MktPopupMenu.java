/*
 * Shows a themed popup of actions for one row of a scrip list and sends the chosen item to the
 * login, contract, depth, chart, alert or delete helpers. Delete goes through a confirmation
 * AlertBox that gets this object as its listener along with a "#"-joined tag, and onOk splits that
 * tag back into the scrip code and name before asking GlobalClass to delete, again with this as
 * the callback. Exceptions raised in the item handlers are reported, not thrown on.
 */
package com.bridafen.manubhai.mktwatchtview;

import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;

import com.bridafen.manubhai.R;
import com.bridafen.manubhai.customview.AlertBox;
import com.bridafen.manubhai.enums.Exchange;
import com.bridafen.manubhai.enums.OrderType;
import com.bridafen.manubhai.listener.OnAlertListener;
import com.bridafen.manubhai.req.ReqSent;
import com.bridafen.manubhai.req.structure.GroupScripDetails;
import com.bridafen.manubhai.sudip.market.setAlert.RateAlertDialog;
import com.bridafen.manubhai.sudip.staticUtils.StaticMethods;
import com.bridafen.manubhai.sudip.utils.ObjectHolder;
import com.bridafen.manubhai.bridafen.GlobalClass;

import java.util.ArrayList;

public class MktPopupMenu implements OnAlertListener,ReqSent{
    private final String className = getClass().getName();


    /**
     * Buy, sell and depth get the whole list and index, while the other actions use only the
     * selected element. An invalid pos makes get throw before any menu is shown.
     */
    public void showItemOptions(final Context activity, View v, final ArrayList<GroupScripDetails> gsdList, final int pos, PopupMenu.OnDismissListener onDismissListener) {
        ContextThemeWrapper wrapper = new ContextThemeWrapper(activity, R.style.PopupStyle);
        PopupMenu popup = new PopupMenu(wrapper, v);
        final GroupScripDetails gsd = gsdList.get(pos);
        //Inflating the Popup using xml file

        popup.getMenuInflater()
                .inflate(R.menu.popup_menu, popup.getMenu());

        GlobalClass.enableDisbleMenuOptionInScrip(popup.getMenu().findItem(R.id.delete));
        // The listeners are attached after show; this works because clicks and dismissal only
        // happen once this method has returned.
        popup.show();
        //registering popup with OnMenuItemClickListener
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem item) {
                try {
                    switch (item.getItemId()) {

                        case R.id.buy:
                            ObjectHolder.loginHandler.setSource("MktWatch");
                            // Buy and sell differ only in the OrderType passed.
                            ObjectHolder.loginHandler.isUserLoggedIn(gsdList,pos, OrderType.BUY);
                            break;

                        case R.id.sell:
                            ObjectHolder.loginHandler.setSource("MktWatch");
                            ObjectHolder.loginHandler.isUserLoggedIn(gsdList,pos, OrderType.SELL);
                            break;


                        case R.id.cont_desc:
                            // The exchange code comes from the scrip name, not from a separate
                            // field.
                            GlobalClass.showContractDesc(50, gsd.scripCode.getValue(), Exchange.getExchCodeFromScripName(gsd.scripName.getValue()));
                            break;

                        case R.id.mkt_depth:
                            GlobalClass.showMktDepth(gsdList, pos, 0L, OrderType.NONE);
                            break;

                        case R.id.delete:
                            // The tag has the form delete#code#name, for example
                            // "delete#500325#ABC", which onOk splits into ["delete", "500325",
                            // "ABC"].
                            new AlertBox(activity, "Ok", "Cancel", "Are you sure you want to delete " + gsd.scripName.getValue() + " from market watch?", MktPopupMenu.this, "delete" + "#" + gsd.scripCode.getValue() + "#" + gsd.scripName.getValue());
                            break;


                        case R.id.showGraph:
                                GlobalClass.showChart(gsd, false);
                            break;

                        case R.id.set_script_alert:
                            new RateAlertDialog(gsd).openSearchScripWindow();
                            break;
                    }
                } catch (Exception e) {
                    StaticMethods.showException(e);
                }
                // Returning false reports the click as not consumed.
                return false;
            }
        });

        popup.setOnDismissListener(onDismissListener);
    }





    @Override
    public void onOk(String result) {
        try {
            // Only the delete confirmation builds a tag, and this check matches it.
            if (result.contains("delete")) {
                String[] array = result.split("#");
                // A code that is not numeric makes parseInt throw, and the catch below reports it.
                final int scripCode = Integer.parseInt(array[1]);
                GlobalClass.deleteScrip(array[2], scripCode, this);
            }
        } catch (Exception e) {
            GlobalClass.onError("Error in " + className, e);
        }
    }

    @Override
    public void onCancel(String result) {

    }

    @Override
    public void reqSent(int reqType) {

    }
}

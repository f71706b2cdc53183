/*
 * Shows a popup menu of actions for the watch-list scrip at itemPosition in grpList and dispatches
 * the chosen action. The constructor stores its inputs and opens the dialog at once; each
 * RecyclerView row is a Menus label, and a click closes the dialog, maps the label back to its
 * constant and calls the matching GlobalClass, login-handler or alert routine. Delete asks for
 * confirmation through an AlertBox that calls onOk on this object, which then deletes the scrip.
 * Dismissal clears the held dialog and is passed on to the caller's listener.
 */
package com.bridafen.manubhai.sudip.market.dialogs;

import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bridafen.manubhai.AppException;
import com.bridafen.manubhai.R;
import com.bridafen.manubhai.customview.AlertBox;
import com.bridafen.manubhai.enums.Exchange;
import com.bridafen.manubhai.enums.Groups;
import com.bridafen.manubhai.enums.OrderType;
import com.bridafen.manubhai.listener.OnAlertListener;
import com.bridafen.manubhai.req.ReqSent;
import com.bridafen.manubhai.req.structure.GroupScripDetails;
import com.bridafen.manubhai.sudip.market.setAlert.RateAlertDialog;
import com.bridafen.manubhai.sudip.utils.ObjectHolder;
import com.bridafen.manubhai.sudip.utils.RecyclerItemDecoration;
import com.bridafen.manubhai.bridafen.GlobalClass;

import java.util.ArrayList;
import java.util.HashMap;

public class WatchLongClick implements OnAlertListener,ReqSent
{
    private int itemPosition = 0;
    private String scripName = "";
    private int scripCode = 0;
    private Context ctx;
    private AlertDialog dialog;
    private LayoutInflater inflater;
    private ArrayList<GroupScripDetails> grpList;
    /**
     * May be null; receives every dismissal of the dialog.
     */
    private DialogInterface.OnDismissListener onDissmiss;

    public WatchLongClick(Context ctx, ArrayList<GroupScripDetails> grpList, int itemPosition, DialogInterface.OnDismissListener onDissmiss)
    {
        this.inflater = LayoutInflater.from(ctx);
        this.ctx = ctx;
        this.grpList = grpList;
        this.itemPosition = itemPosition;
        this.onDissmiss = onDissmiss;

        showDialog();
    }

    private void showDialog()
    {
        try
        {
            // Name and code are cached in fields because onOk and the menu actions read them after
            // the dialog has closed.
            scripName = grpList.get(itemPosition).scripName.getValue();
            scripCode = grpList.get(itemPosition).scripCode.getValue();

            View contentView = inflater.inflate(R.layout.custom_dialog_list, null);

            AlertDialog.Builder alertDialog = new AlertDialog.Builder(ctx, R.style.AlertDialogStyle);
            alertDialog.setView(contentView);

            RecyclerView list = (RecyclerView) contentView.findViewById(R.id.list);

            ((TextView) contentView.findViewById(R.id.title)).setText(grpList.get(itemPosition).scripName.getValue());

            alertDialog.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick(DialogInterface dialogInterface, int i)
                {
                    closeDialog();
                }
            });

            alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener()
            {
                @Override
                public void onDismiss(DialogInterface dialogInterface)
                {
                    // Clearing the field here keeps closeDialog from dismissing a dialog that is
                    // already gone, however it was closed.
                    dialog = null;
                    if(onDissmiss!=null)
                        onDissmiss.onDismiss(dialogInterface);
                }
            });

            list.addItemDecoration(new RecyclerItemDecoration(ctx.getResources().getDrawable(R.drawable.horizontal_black_divider)));
            list.setAdapter(new MenuListAdapter());

            // Dismisses any dialog still held before the field is overwritten with the new one.
            closeDialog();

            dialog = alertDialog.create();
            dialog.show();
        }
        catch (Exception e)
        {
            AppException.Print(e);
        }
    }


    /**
     * Nulls the field after dismissing, so a second call does nothing.
     */
    private void closeDialog()
    {
        if (dialog != null)
        {
            dialog.dismiss();
            dialog = null;
        }
    }


    @Override
    public void onOk(String data)
    {
        try
        {
            if (data.contains("delete"))
            {
                GlobalClass.deleteScrip(scripName, scripCode,this);
            }
        }
        catch (Exception e)
        {
            AppException.Print(e);
        }
    }

    @Override
    public void onCancel(String s)
    {
    }

    @Override
    public void reqSent(int i)
    {
    }

    private class MenuListAdapter extends RecyclerView.Adapter<MenuListAdapter.ViewHolder>
    {
        private LayoutInflater inflater;
        private ArrayList<String> menuList;

        public class ViewHolder extends RecyclerView.ViewHolder
        {
            private TextView text;

            public ViewHolder(@NonNull View itemView)
            {
                super(itemView);

                text = (TextView) itemView.findViewById(R.id.text);

                itemView.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View view)
                    {
                        try
                        {
                            // Closing first means the chosen action opens its own screen or dialog
                            // with the menu already gone.
                            closeDialog();
                            // The label is read from menuList at the row's adapter position, so
                            // the lookup follows the list after Delete has been removed.
                            Menus selectedMenu = Menus.getMenu(menuList.get(getAdapterPosition()));
                            switch (selectedMenu)
                            {
                                case MKT_DEPTH:
                                    GlobalClass.showMktDepth(grpList, itemPosition, 0L, OrderType.NONE);
                                    break;

                                case FUNDAMENTAL:
                                    GlobalClass.showContractDesc(50, scripCode, Exchange.getExchCodeFromScripName(scripName));
                                    break;

                                case CHART:
                                    GlobalClass.showChart(grpList.get(itemPosition), false);
                                    break;

                                case BUY:
                                    // BUY and SELL go through the login handler, tagged with
                                    // source "MktWatch" and given the list, position and order
                                    // side.
                                    ObjectHolder.loginHandler.setSource("MktWatch");
                                    ObjectHolder.loginHandler.isUserLoggedIn(grpList, itemPosition, OrderType.BUY);
                                    break;

                                case SELL:
                                    ObjectHolder.loginHandler.setSource("MktWatch");
                                    ObjectHolder.loginHandler.isUserLoggedIn(grpList, itemPosition, OrderType.SELL);
                                    break;

                                case SET_ALERT:
                                    new RateAlertDialog(grpList.get(itemPosition)).openSearchScripWindow();
                                    break;

                                case DELETE:
                                    // The last argument is the tag AlertBox returns to onOk,
                                    // carrying the "delete" marker with the code and name.
                                    new AlertBox(ctx, "Ok", "Cancel", "Are you sure you want to delete " + scripName +
                                            " from market watch?", WatchLongClick.this, "delete #" + scripCode + "#" + scripName);
                                    break;
                            }
                        }
                        catch (Exception e)
                        {
                            AppException.Print(e);
                        }
                    }
                });
            }
        }

        private MenuListAdapter()
        {
            inflater = LayoutInflater.from(ctx);
            // Copies the shared static label list, so removing Delete for a non-editable group
            // leaves Menus.menus intact for later dialogs.
            this.menuList = new ArrayList<>(Menus.menus);

            if (!Groups.isEditable(ObjectHolder.mktGroupHandler.getSelectedGrpName()))
            {
                menuList.remove(Menus.DELETE.name);
            }
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
        {
            View view = inflater.inflate(R.layout.simple_text_item, parent, false);

            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position)
        {
            holder.text.setText(menuList.get(position));
        }

        @Override
        public int getItemCount()
        {
            return menuList.size();
        }
    }

    /**
     * Menu rows in display order; the static block fills menus in declaration order and map from
     * label back to constant, so labels must be distinct for getMenu to round-trip.
     */
    private enum Menus
    {
        MKT_DEPTH("Market Depth"), FUNDAMENTAL("Fundamental"), CHART("View Chart"), BUY("BUY"), SELL("SELL"), SET_ALERT("Set Scrip Alert"), DELETE("Delete");
        static HashMap<String, Menus> map = new HashMap<>();
        static ArrayList<String> menus = new ArrayList<>();

        static
        {
            for (Menus menus : values())
            {
                map.put(menus.name, menus);
                Menus.menus.add(menus.name);
            }
        }

        public String name;
        public int position;

        Menus(String name)
        {
            this.name = name;
        }

        /**
         * Returns null for a label not present in map.
         */
        public static Menus getMenu(String menu)
        {
            return map.get(menu);
        }

    }
}

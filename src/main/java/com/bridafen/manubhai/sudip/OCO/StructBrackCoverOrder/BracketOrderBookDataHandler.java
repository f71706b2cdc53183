/*
 * Holds bracket-order data received from the server in static state shared by every caller, and
 * serves it to screens by position. Constructing an instance resets the position book and both
 * maps, so one must be created before any static getter runs, since the maps stay null until then.
 * setBracketOrderData routes each packet by request id: the position book is replaced whole, while
 * order-book and order-request entries are merged into maps keyed by position id and removed only
 * by clearBracketPosnData.
 */
package com.bridafen.manubhai.sudip.OCO.StructBrackCoverOrder;

import com.bridafen.manubhai.enums.eETS;
import com.bridafen.manubhai.respstructure.StructOrderBookResponse;
import com.bridafen.manubhai.respstructure.StructOrderRequest;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class BracketOrderBookDataHandler 
{
    public static boolean isOCOModify = false;
    public static int selectedBracketPositionItem = 0;
    private static StructOCOPosnBook ocoPosnBook;
    private static StructOCOOrderBook ocoOrderBook;
    private static HashMap<Integer, StructOCOOrdBkDet> orderHashMap;
    private static HashMap<Integer, StructOrderRequest> orderRequestHashMap;
    public static StructOrderRequest selectedOrdReqForModify;
    /**
     * Stays null until setSelectedBracketPosition first runs, so getSelectedPosnBookList can
     * return null before that.
     */
    private static List<StructOCOPosnDet> selectedPosnBookList;

    public BracketOrderBookDataHandler()
    {
        ocoPosnBook = new StructOCOPosnBook();
        ocoOrderBook = new StructOCOOrderBook();
        orderRequestHashMap = new HashMap<>();
        orderHashMap = new HashMap<>();
    }

    public void setBracketOrderData(byte[] orgData, int requestId)
    {
        switch (requestId)
        {
            // position book
            case 646:
                ocoPosnBook = new StructOCOPosnBook(orgData);
                break;

            // bracket order book
            case 645:
                // An entry with the same position id as an earlier one replaces it.
                for (StructOCOOrdBkDet ordDet : new StructOCOOrderBook(orgData).orderBkDetails)
                {
                    orderHashMap.put(ordDet.positionID.getValue(), ordDet);
                }
                break;

            // order book details
            case 647:
                StructOrderBookResponse olst = new StructOrderBookResponse(orgData);

                for (StructOrderRequest obd : olst.orderRequest)
                {
                    // Only requests with a positive token that are marked as the entry leg are
                    // kept, so the map holds one entry request per position id, and the last one
                    // received wins.
                    if (obd.token.getValue() > 0 && obd.eets.getValue() == eETS.Entry.value)
                    {
                        orderRequestHashMap.put(obd.PosnID.getValue(), obd);
                    }
                }
                break;
        }
    }

    public static void clearBracketPosnData()
    {
        // The position book itself is left in place; only the merged maps are emptied.
        orderHashMap.clear();
        orderRequestHashMap.clear();
    }

    public static StructOCOPosnDet[] getOCOPosnDataArr(int menuID)
    {
        List<StructOCOPosnDet> posnList = new ArrayList<>();

        // A book built by the default constructor, or one whose parse failed early, has no detail
        // array.
        if (ocoPosnBook.posBkDetails == null)
            return new StructOCOPosnDet[0];

        for (StructOCOPosnDet det : ocoPosnBook.posBkDetails)
        {
            // Rows with zero quantity are skipped. menuID 1 keeps open rows, 2 keeps closed rows,
            // and any other value keeps all rows; status is compared without regard to case.
            if (det.qty.getValue() != 0)
            {
                if (menuID == 1)
                {
                    if (det.status.getValue().equalsIgnoreCase("open"))
                        posnList.add(det);
                } else if (menuID == 2)
                {
                    if (det.status.getValue().equalsIgnoreCase("closed"))
                        posnList.add(det);
                } else
                {
                    posnList.add(det);
                }
            }
        }

        // The result comes back in the reverse of book order: open rows A, B and C with nonzero
        // quantity and menuID 1 come back as C, B, A.
        Collections.reverse(posnList);
        StructOCOPosnDet[] posReturn = new StructOCOPosnDet[posnList.size()];
        for (int i = 0; i < posnList.size(); i++)
            posReturn[i] = posnList.get(i);

        return posReturn;
    }

    public static void setSelectedBracketPosition(StructOCOPosnDet[] selectedPositions)
    {
        if (selectedPosnBookList == null)
            selectedPosnBookList = new ArrayList<>();

        selectedPosnBookList.clear();
        selectedPosnBookList.addAll(Arrays.asList(selectedPositions));
    }

    public static List<StructOCOPosnDet> getSelectedPosnBookList()
    {
        return selectedPosnBookList;
    }

    public static StructOCOOrdBkDet getOCOOrderBookDetails(int orderData)
    {
        return orderHashMap.get(orderData);
    }

    public static StructOrderRequest getOCOOrder(int orderData)
    {
        return orderRequestHashMap.get(orderData);
    }
}

/*
 * Parses JSON arrays into two lists held by this instance: category summaries built from each
 * entry's "catname" and "id", and scheme detail structs filled field by field by
 * getMFSchemeStruct. Both setters append to their list rather than replace it, so the summary list
 * grows with every call and the details list is emptied only by clearDetailsDataList. The getters
 * hand out the live lists, so callers see later appends and clears. A static helper maps a list
 * position to one of ten fixed colours.
 */
package com.bridafen.manubhai.mfNew.mHandler;

import android.graphics.Color;

import com.bridafen.manubhai.mf.helper.mfTags;
import com.bridafen.manubhai.mf.mStruct.StructMFCategorySummary;
import com.bridafen.manubhai.mf.mStruct.StructMFSchemeDetails;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MfDataHandlerNew {
    /**
     * Static, so one value is shared by every instance of the handler.
     */
    public static String selectedCategory = "";
    public int latestCategoryDetailsSelectionPosition = 0;
    private List<StructMFCategorySummary> mfCategorySummaryList = new ArrayList<>();
    private List<StructMFSchemeDetails> mfCategoryDetailsDataList = new ArrayList<>();

    /**
     * Entries carrying a "dc" key are skipped. If an entry lacks "catname" or "id", the exception
     * ends the loop, and the entries added before it stay in the list.
     */
    public void setMfCategorySummaryData(JSONArray jsonArray) {
        try {
            if (jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    if (!jsonObject.has("dc")) {
                        mfCategorySummaryList.add(new StructMFCategorySummary(jsonObject.getString("catname"), jsonObject.getString("id")));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public List<StructMFCategorySummary> getMfCategorySummaryData() {
        return mfCategorySummaryList;
    }


    /**
     * A missing scheme field does not stop the loop, because getMFSchemeStruct catches that itself
     * and returns an empty struct, which is still appended. Entries with a "dc" key are skipped.
     */
    public void setMfCategoryDetailsData(JSONArray jsonArray) {
        try {
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                if (!jsonObject.has("dc")) {
                    mfCategoryDetailsDataList.add(getMFSchemeStruct(jsonObject));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public List<StructMFSchemeDetails> getMfCategoryDetailsDataList() {
        return mfCategoryDetailsDataList;
    }

    /**
     * Callers that kept the list from getMfCategoryDetailsDataList see it empty afterwards, since
     * it is the same object.
     */
    public void clearDetailsDataList() {
        mfCategoryDetailsDataList.clear();
    }


    public StructMFSchemeDetails getMFSchemeStruct(JSONObject jsonObject) {
        StructMFSchemeDetails bean = new StructMFSchemeDetails();
        try {
            bean.amcCode.setValue(jsonObject.getString(mfTags.amcCode));
            bean.amcName.setValue(jsonObject.getString(mfTags.amcName));
            bean.schemeCode.setValue(jsonObject.getString(mfTags.schemeCode));
            bean.schemeName.setValue(jsonObject.getString(mfTags.schemeName));
            bean.schemeIsin.setValue(jsonObject.getString(mfTags.schemeIsin));
            bean.sipMin.setValue(jsonObject.getString(mfTags.sipMin));
            bean.sipMax.setValue(jsonObject.getString(mfTags.sipMax));
            bean.multiplier.setValue(jsonObject.getString(mfTags.multiplier));
            bean.schemeType.setValue(jsonObject.getString(mfTags.schemeType));
        } catch (JSONException e) {
            e.printStackTrace();
            // Drops the partly filled bean so the caller gets an all-default struct instead of one
            // with only the fields read before the missing key.
            bean = new StructMFSchemeDetails();
        }
        return bean;
    }

    public static int getColor(int position) {
        // Positions above 9 reset to the first colour rather than cycling, so 12 gives index 0,
        // not 2.
        if (position > 9) {
            position = 0;
        }
        String[] colorArr = new String[]{"81D1F7", "CCC8F1", "F1C68F", "FEA76B", "45B9F4", "F036C5", "146588", "D18DE9", "AC8AD9", "47C593"};
        return Color.parseColor("#" + colorArr[position]);
    }

}

/*
 * Shows the "Details" tab of a CIBIL result by parsing the JSON text held in
 * GlobalClass.cibilData, which CibilReportFragment fills before the pager opens. onCreateView
 * inflates the layout, and init binds the five TextViews and calls setValues. setValues reads the
 * score and then either fills the account and summary fields through setOtherDetails or marks them
 * "NA". The name is always read from RequestBodyType. Each method parses the whole string again.
 */
package com.bridafen.manubhai.cibilReport;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bridafen.manubhai.R;
import com.bridafen.manubhai.handler.TitleHandler;
import com.bridafen.manubhai.bridafen.GlobalClass;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CibilOtherDetails extends Fragment {
    private TextView name,accStatus,highestaAmt,recentAcc,monthlyFreqAmt;
    public static CibilOtherDetails newInstance(){
        return new CibilOtherDetails();
    }
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.cibil_other_details,container,false);
        init(view);
        return view;
    }
    private void init(View view){
        new TitleHandler().setTitle(view,"CIBIL Other Details");
        name = (TextView)view.findViewById(R.id.name);
        accStatus = (TextView) view.findViewById(R.id.accstatus);
        highestaAmt = (TextView) view.findViewById(R.id.highestacc);
        recentAcc = (TextView) view.findViewById(R.id.recentacc);
        monthlyFreqAmt = (TextView)view.findViewById(R.id.monthlyfreqamt);
        setValues();
    }
    private void setValues(){
        try{
            // The score is compared as text, so only a score of exactly -1 shows "NA"; a score
            // that could not be read comes back as 0 and still takes the details path.
            if(!String.valueOf(getScoreValue()).equalsIgnoreCase("-1")) {
                setOtherDetails();
            }else{
                highestaAmt.setText("NA");
                recentAcc.setText("NA");
                monthlyFreqAmt.setText("NA");
                accStatus.setText("NA");
            }
            // Runs after either branch, so the name shows even when the score is -1; a parse
            // failure here is only logged.
            JSONObject requestBody = new JSONObject(GlobalClass.cibilData).getJSONObject("RequestBodyType");
            name.setText(requestBody.getString("fullName"));
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    private void setOtherDetails(){
        try {

            JSONObject reportType = new JSONObject(GlobalClass.cibilData).getJSONObject("ReportType");
            JSONArray accounts = reportType.getJSONArray("accountDetailsType");
            if (accounts != null) {
                if (accounts.length() > 0) {
                    // Only the first account's status is shown.
                    JSONObject acc = accounts.getJSONObject(0);
                    String status = acc.getString("accountStatus");
                    accStatus.setText(status);
                }
            }
            // A missing key makes the get call throw, which jumps to the catch and leaves every
            // field after the failing one unchanged.
            JSONObject creditreportsummarytype = reportType.getJSONObject("CreditReportSummaryType");
            if(creditreportsummarytype!=null){
                highestaAmt.setText(creditreportsummarytype.getString("singleHighestSanctionAmount"));
                recentAcc.setText(creditreportsummarytype.getString("recentAccount"));
                monthlyFreqAmt.setText(creditreportsummarytype.getString("totalMonthlyPaymentAmount"));
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }
    private int getScoreValue(){
        // Stays 0 when ReportType, ScoreType or ScoreValue is missing or cibilData is not valid
        // JSON.
        int val = 0;
        try {
            JSONObject reportType = new JSONObject(GlobalClass.cibilData).getJSONObject("ReportType");
            JSONObject scoreType = reportType.getJSONObject("ScoreType");
            val = scoreType.getInt("ScoreValue");
        }catch (JSONException e){
            e.printStackTrace();
        }
        return val;
    }
}

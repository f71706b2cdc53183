/*
 * Converts between amount units (rupees, thousand, lakh, crore) and the labels of the amt_options
 * spinner. amtTypeSelection turns a chosen label into its multiplier by matching it against
 * spinner items 0 to 3. setAmountDivisor goes the other way, turning the stored currency unit into
 * a spinner index. The two setValue methods format a numeric string for display.
 */
package com.bridafen.manubhai.bridafen.xFist;

import android.widget.ArrayAdapter;
import android.widget.SpinnerAdapter;

import com.bridafen.manubhai.R;
import com.bridafen.manubhai.constant.Formatter;
import com.bridafen.manubhai.sudip.utils.ApplicationPreferenceHandler;
import com.bridafen.manubhai.bridafen.GlobalClass;

public class RupeesHandler {

    /**
     * Multipliers for each unit, listed in the same order as the spinner entries at indexes 0 to
     * 3.
     */
    public int rs=1;
    public int thousand=1000;
    public int lac=100000;
    public int crore=10000000;



    /**
     * Matching ignores case. Each comparison builds a new adapter through amtIn. A label that
     * matches none of the four items gives 1, the same as rupees; a null label throws.
     */
    public int amtTypeSelection(String selectedType){
        if(selectedType.equalsIgnoreCase(amtIn().getItem(0).toString())){
            return rs;
        }
        else if(selectedType.equalsIgnoreCase(amtIn().getItem(1).toString())){
            return thousand;
        }
        else if(selectedType.equalsIgnoreCase(amtIn().getItem(2).toString())){
            return lac;
        }
        else if(selectedType.equalsIgnoreCase(amtIn().getItem(3).toString())){
            return crore;
        }
        else return 1;
    }

    /**
     * The inverse of amtTypeSelection. For example, a stored unit of 100000 gives index 2, and any
     * unlisted value gives index 0.
     */
    public int setAmountDivisor(){

        int currencyUnit = ApplicationPreferenceHandler.getCURRENCY_UNIT();
        if(currencyUnit==rs){
            return 0;
        }
        else if(currencyUnit==thousand){
            return 1;
        }
        else if(currencyUnit==lac){
            return 2;
        }
        else if(currencyUnit==crore){
            return 3;
        }
        else return 0;
    }


    /**
     * Reads the option labels from R.array.amt_options using the application-wide context, with
     * custom layouts for the closed and dropped-down spinner.
     */
    public SpinnerAdapter amtIn(){
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(GlobalClass.mainContext, R.array.amt_options,R.layout.custom_spinner_item);
        adapter.setDropDownViewResource(R.layout.custom_dropdown_spinner);

        return adapter;
    }


    /**
     * A multiplier of 1 formats the value as a whole number with no decimals; any other multiplier
     * keeps decimals.
     */
    public String setValue(String value,int multiplier){
        return (multiplier==1)?GlobalClass.stringTointstringNoDecimal(value):GlobalClass.stringToDoubleString(value);
    }

    /**
     * Parses the value as a double, so a non-numeric string throws NumberFormatException. It then
     * formats the number with the shared Formatter.
     */
    public String setValueDouble(String value,int multiplier){
        return (multiplier==1)?Formatter.formatter.format(Double.parseDouble(value)):
                Formatter.formatter.format(Double.parseDouble(value));
    }
}

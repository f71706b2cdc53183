/*
 * Represents one scrip master record with a fixed binary layout, decoded by StructValueSetter in
 * the field order set in init. getExch maps the exchange number to an Exch name, or "N/A" when
 * there is none. getFormattedName builds a display name on first use from the exchange, symbol,
 * series, option type, expiry and strike, and caches it in scripName; setScripName replaces that
 * cached name.
 */
package com.bridafen.manubhai.sudip.masterdownload;

import android.text.TextUtils;

import com.bridafen.manubhai.AppException;
import com.bridafen.manubhai.dateutil.DateUtil;
import com.bridafen.manubhai.enums.Exch;
import com.bridafen.manubhai.req.structure.StructBase;

import structure.BaseStructure;
import structure.StructFloat;
import structure.StructInt;
import structure.StructString;
import structure.StructValueSetter;

public class ScripmasterModel extends StructBase {

    public StructInt scripcode;
    public StructString symbol;
    public StructInt exch;
    public StructString series;
    public StructInt expiry;
    public StructString cpType; //XX stands for Futures.
    public StructFloat strikRate;

    /**
     * Declared in this class, so init and both constructors build data from this array.
     */
    private BaseStructure[] fields;

    /**
     * Cache for getFormattedName; an empty value means the name has not been built yet.
     */
    private String scripName = "";

    public ScripmasterModel() {
        init();
        data = new StructValueSetter(fields);
    }

    /**
     * A parse error is printed and leaves data unset, while the field objects keep their defaults
     * from init.
     */
    public ScripmasterModel(byte[] orgData) {
        try {

            init();
            data = new StructValueSetter(fields, orgData);
        } catch (Exception e) {
            AppException.Print(e);
        }
    }

    private void init() {

        scripcode = new StructInt("scripcode", 0);
        symbol = new StructString("symbol", 10, "");
        exch = new StructInt("exch", 0);
        series = new StructString("series", 2, "");
        expiry = new StructInt("expiry", 0);
        cpType = new StructString("cpType", 2, "");
        strikRate = new StructFloat("strikRate", 0.0);

        // This order defines the byte layout, and ScripMasterResponse uses it for the record size,
        // so reordering changes how every record is read.
        fields = new BaseStructure[]{scripcode, symbol, exch, series, expiry, cpType, strikRate};
    }

    public String getExch() {
        Exch exch_id = Exch.getExch(exch.getValue());
        if (exch_id == null) {
            return "N/A";
        }
        return exch_id.name;
    }

    public String getScripcodeText() {
        return "Code: " + scripcode.getValue();
    }

    public void setScripName(String tokenDescription) {
        scripName = tokenDescription;
    }

    /**
     * The name is built only while the cache is empty, so later changes to the fields have no
     * effect until the name is reset through setScripName.
     */
    public String getFormattedName() {
        if (TextUtils.isEmpty(scripName)) {
            try {
                String expiryStr = "";
                // An expiry of 0 or less adds no date suffix; otherwise "-" and the formatted
                // expiry are appended.
                if (expiry.getValue() > 0) {
                    expiryStr = "-" + DateUtil.dateFormatter(expiry.getValue(), "ddMMMyy");
                }
                // For NSE a non-empty series is appended; for example, symbol ABC with series EQ
                // becomes "NE-ABC-EQ".
                if (exch.getValue() == Exch.NSE.value) {
                    scripName = "NE-" + symbol.getValue() + (!series.getValue().equalsIgnoreCase("") ? "-" + series.getValue() : "");
                } else if (exch.getValue() == Exch.BSE.value) {
                    scripName = "BE-" + symbol.getValue() + (!series.getValue().equalsIgnoreCase("") ? "-" + series.getValue() : "");
                } else if (exch.getValue() == Exch.FNO.value) {
                    // For FNO, a cpType of "XX" or empty yields "NF-symbol" plus the expiry. Any
                    // other cpType yields "NO-symbol-cpType", the expiry, and the strike divided
                    // by 100, so a stored strike of 250050 appends "-2500.5".
                    scripName = "N";
                    if (cpType.getValue().equalsIgnoreCase("XX") || cpType.getValue().equalsIgnoreCase("")) {
                        scripName += "F-" + symbol.getValue() + expiryStr;
                    } else {
                        scripName += "O-" + symbol.getValue() + "-" + cpType.getValue() + expiryStr + "-" + (strikRate.getValue() / 100.0);
                    }
                } else if (exch.getValue() == Exch.MCX.value) {
                    // For MCX, futures get "M-" with no F, while options use "MO-".
                    scripName = "M";
                    if (cpType.getValue().equalsIgnoreCase("XX") || cpType.getValue().equalsIgnoreCase("")) {
                        scripName += "-" + symbol.getValue() + expiryStr;
                    } else {
                        // Here the strike is divided as a float rather than as a double, so the
                        // printed digits can differ from those of the other exchanges.
                        scripName += "O-" + symbol.getValue() + "-" + cpType.getValue() + expiryStr + "-" + (strikRate.getValue() / (float) 100);
                    }
                } else if (exch.getValue() == Exch.NCDEX.value) {
                    // For NCDEX neither futures nor options get an F or O letter; only the option
                    // suffix differs.
                    scripName = "N-";
                    if (cpType.getValue().equalsIgnoreCase("XX") || cpType.getValue().equalsIgnoreCase("")) {
                        scripName += symbol.getValue() + expiryStr;
                    } else {
                        scripName += symbol.getValue() + "-" + cpType.getValue() + expiryStr + "-" + (strikRate.getValue() / 100.0);
                    }
                } else if (exch.getValue() == Exch.NSECUR.value) {
                    // For NSECUR only "XX" counts as a future, so an empty cpType takes the option
                    // branch.
                    scripName = "NCU";
                    if (cpType.getValue().equalsIgnoreCase("XX")) {
                        scripName += "F-" + symbol.getValue() + expiryStr;
                    } else {
                        scripName += "O-" + symbol.getValue() + "-" + cpType.getValue() + expiryStr + "-" + (strikRate.getValue() / 100.0);
                    }
                } else if (exch.getValue() == Exch.MCXCURR.value) {
                    scripName = "MCU";
                    if (cpType.getValue().equalsIgnoreCase("XX")) {
                        scripName += "F-" + symbol.getValue() + expiryStr;
                    } else {
                        scripName += "O-" + symbol.getValue() + "-" + cpType.getValue() + expiryStr + "-" + (strikRate.getValue() / 100.0);
                    }
                } else {
                    // Exchanges not listed above get the bare symbol plus any expiry.
                    scripName = symbol.getValue() + expiryStr;
                }
            } catch (Exception e) {
                // On any error the bare symbol is cached as the name, so later calls do not retry
                // the formatting.
                scripName = symbol.getValue();
                AppException.Print(e);
            }
        }
        return scripName;
    }
}

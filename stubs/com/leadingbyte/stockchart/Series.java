// Stand-in for leadingbyte StockChart's Series: a named run of chart values (the project only
// declares a field of this type). Keeps the values added to it.
package com.leadingbyte.stockchart;

import java.util.ArrayList;
import java.util.List;

public class Series {

    private final List<Double> mValues = new ArrayList<>();

    public List<Double> getValues() {
        return mValues;
    }
}

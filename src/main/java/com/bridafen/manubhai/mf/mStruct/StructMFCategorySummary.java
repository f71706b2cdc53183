package com.bridafen.manubhai.mf.mStruct;

/**
 * One mutual-fund category of the category summary (code 1310 reply): its name and id.
 */
public class StructMFCategorySummary {

    private String categoryName;
    private String categoryID;

    public StructMFCategorySummary(String categoryName, String categoryID) {
        this.categoryName = categoryName;
        this.categoryID = categoryID;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getCategoryID() {
        return categoryID;
    }
}

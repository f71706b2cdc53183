/*
 * Enum listing response field keys, each holding its position in index and the exact key string,
 * with its original case, in name.
 */
package com.bridafen.manubhai.enums;

public enum FTRespKey {
    /**
     * Indexes run 0 to 19 in declaration order, so index equals ordinal() for every constant.
     */
    UDF9(0,"udf9"),UDF6(1,"udf6"),UDF5(2,"udf5"),UDF4(3,"udf4"),UDF3(4,"udf3"),UDF2(5,"udf2"),DISCRIMINATOR(6,"discriminator"),
    UDF1(7,"udf1"),CARDNUMBER(8,"CardNumber"),BANKTXN(9,"bank_txn"),DATE(10,"date"),MMPTXN(11,"mmp_txn"),FCODE(12,"f_code"),
    MERCHANTID(13,"merchant_id"),CLIENTCODE(14,"clientcode"),MERTXN(15,"mer_txn"),AMT(16,"amt"),SURCHARGE(17,"surcharge"),
    PROD(18,"prod"),BANKNAME(19,"bank_name");

    public short index;
    public String name;

    FTRespKey(int value, String name) {
        this.index = (short)value;
        this.name = name;
    }
}

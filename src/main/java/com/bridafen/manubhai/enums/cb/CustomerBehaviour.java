/*
 * Lists three choices numbered from zero, each with a short code and a space-padded label.
 */
package com.bridafen.manubhai.enums.cb;

public enum CustomerBehaviour {
    MTM(0," MTM "),LEDGER(1," LEDGER "),TRADES(2," TRADES ");
    public short value;
    public String name;

    CustomerBehaviour(int value,String name){
        this.value=(short)value;
        this.name=name;
    }
}

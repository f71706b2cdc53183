package com.bridafen.manubhai.respstructure;

/**
 * Change-password request (code 38). Same fields and layout as StructChangePwdReqMobile.
 */
public class StructChangePwdReq extends StructChangePwdReqMobile {

    public StructChangePwdReq() {
        super();
    }

    public StructChangePwdReq(byte[] data) {
        super(data);
    }
}

package com.bridafen.manubhai.localstruct;

import com.bridafen.manubhai.respstructure.fundtransfer.ClientDetails;

/**
 * Everything the payment-gateway request needs: the gateway credentials from code 395, the
 * client and bank account, and this transaction (id, amount, product, date).
 */
public class FTReqToVendorData {

    private String clientCode;
    private String loginId;
    private String marchentId;
    private String pwd;
    private String txnscAmt;
    private String txnCurr;
    private String url;
    private String appIdentifier;
    private String txnId;
    private String amt;
    private String productId;
    private ClientDetails clientDetails;
    private String date;

    public String getClientCode() {
        return clientCode;
    }

    public void setClientCode(String clientCode) {
        this.clientCode = clientCode;
    }

    public String getLoginId() {
        return loginId;
    }

    public void setLoginId(String loginId) {
        this.loginId = loginId;
    }

    public String getMarchentId() {
        return marchentId;
    }

    public void setMarchentId(String marchentId) {
        this.marchentId = marchentId;
    }

    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public String getTxnscAmt() {
        return txnscAmt;
    }

    public void setTxnscAmt(String txnscAmt) {
        this.txnscAmt = txnscAmt;
    }

    public String getTxnCurr() {
        return txnCurr;
    }

    public void setTxnCurr(String txnCurr) {
        this.txnCurr = txnCurr;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getAppIdentifier() {
        return appIdentifier;
    }

    public void setAppIdentifier(String appIdentifier) {
        this.appIdentifier = appIdentifier;
    }

    public String getTxnId() {
        return txnId;
    }

    public void setTxnId(String txnId) {
        this.txnId = txnId;
    }

    public String getAmt() {
        return amt;
    }

    public void setAmt(String amt) {
        this.amt = amt;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public ClientDetails getClientDetails() {
        return clientDetails;
    }

    public void setClientDetails(ClientDetails clientDetails) {
        this.clientDetails = clientDetails;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}

/*
 * Holds the fixed settings for each app flavour: display and company names, package name, payment
 * and help links, and two host/port pairs. getClientFromPackege picks a flavour by the running
 * package name and falls back to BRIDAFEN. Server host and port come from system properties when
 * those are set, and otherwise from the chosen flavour's bcIP and bcPort. getConnectionStr and
 * getPublicIpUrl build on those two values.
 */
package com.bridafen.manubhai.sudip;

import com.bridafen.manubhai.AppException;
import com.bridafen.manubhai.xApplication;

public enum xClients {
    BRIDAFEN("Sample Soft", "", "", "", "", "", "", Integer.MIN_VALUE, "", Integer.MIN_VALUE),
    BASAN("Alpha", "Alpha Securities Co.\nAlpha Commodities Co.", "com.bridafen.basan", "http://funds.alpha.example:8080/?ClientCode=", "", "", "203.0.113.10", 46035, "203.0.113.10", 51527),
    AMBALAM("Beta", "Beta Investments Co.", "com.bridafen.ambalal", "", "", "", "203.0.113.20", 46035, "203.0.113.20", 51527),
    GILL("Gamma Markets", "Gamma Capital Co.", "com.bridafen.gill", "https://pay.gamma.example:2121/Payment.aspx?ClientCode=", "https://pay.gamma.example:2121/Payout.aspx?ClientCode=", "http://docs.google.com/gview?embedded=true&amp;url=http://203.0.113.30:51527/application/Help.pdf", "203.0.113.30", 46036, "203.0.113.31", 51527),
    MANUMANGAL("Delta", "Delta Holdings Co.", "com.bridafen.manubhai", "", "", "", "203.0.113.40", 46036, "203.0.113.40", 51527);

    public String appName = "";
    public String companyName = "";
    public String packageName = "";
    public String payinLink = "";
    public String payoutLink = "";
    public String helpPDFLink = "";

    public String bcIP = "";
    public int bcPort = 0;

    public String serverIP = "";
    public int serverPort = 0;

    /**
     * Arguments follow the field order declared above, with each host followed by its port.
     */
    private xClients(String appName, String companyName, String packageName, String payinLink, String payoutLink, String helpPDFLink, String bcIP, int bcPort, String serverIP, int serverPort) {
        this.appName = appName;
        this.companyName = companyName;
        this.packageName = packageName;
        this.payinLink = payinLink;
        this.payoutLink = payoutLink;
        this.helpPDFLink = helpPDFLink;

        this.bcIP = bcIP;
        this.bcPort = bcPort;

        this.serverIP = serverIP;
        this.serverPort = serverPort;


    }

    /**
     * Compares package names exactly and case-sensitively. A null or unknown name matches no
     * constant and returns BRIDAFEN.
     */
    static public xClients getClientFromPackege(String packageName) {
        xClients clients = xClients.BRIDAFEN;
        try {
            for (xClients _clients : xClients.values()) {
                if (_clients.packageName.equals(packageName)) {
                    return _clients;
                }
            }

        } catch (Exception e) {
            AppException.Print(e);
        }
        return clients;
    }

    static public String getConnectionStr() {
        return "http://" + getServerHost() + ":" + getServerPort();
    }

    /**
     * The one server address setting (TCP and the HTTP back office share host and port): the
     * system properties manubhai.server.host / manubhai.server.port when set (runs and tests),
     * otherwise this flavour's bcIP / bcPort. serverSetting is the only place they are read.
     */
    public static final String SERVER_HOST_PROPERTY = "manubhai.server.host", SERVER_PORT_PROPERTY = "manubhai.server.port";

    private static String serverSetting(String property) {
        // Returns null when the property is unset, which the callers treat as "use the flavour
        // value".
        return System.getProperty(property);
    }

    static public String getServerHost() {
        String host = serverSetting(SERVER_HOST_PROPERTY);
        return host != null ? host : getClientFromPackege(xApplication.getPackage()).bcIP;
    }

    static public int getServerPort() {
        String port = serverSetting(SERVER_PORT_PROPERTY);
        // The value is trimmed before parsing. A non-numeric value throws NumberFormatException to
        // the caller, because nothing here catches it.
        return port != null ? Integer.parseInt(port.trim()) : getClientFromPackege(xApplication.getPackage()).bcPort;
    }

    /**
     * Where IpAddress asks for the public address: the outside checkip service, or the configured
     * server (path /checkip) when the address is overridden, so runs never leave it.
     */
    static public String getPublicIpUrl() {
        return serverSetting(SERVER_HOST_PROPERTY) == null ? "http://checkip.amazonaws.com" : getConnectionStr() + "/checkip";
    }


}

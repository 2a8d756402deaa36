package com.pribevel.wechatrestore.http.response;

/**
 * An order made by the server: its number and the order string that PayTask takes.
 */
public class PayData {
    /**
     * Both stay null when the server's answer leaves them out.
     */
    private String payorderno;
    private String payorder;

    public String getPayorderno() {
        return payorderno;
    }

    public String getPayorder() {
        return payorder;
    }
}

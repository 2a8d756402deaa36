package com.pribevel.wechatrestore.http.response;

/**
 * The server's answer: a code ("0" when it worked, "1000" when the sign-in is no longer valid), a
 * message and the data.
 */
public class DataResponse<T> {
    public static final String CODE_OK = "0";
    private String code;
    private String message;
    private T data;

    /**
     * Gson fills the fields through this empty constructor.
     */
    public DataResponse() {
    }

    public DataResponse(String code, String message) {
        this.code = code;
        this.message = message;
    }

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }

    public boolean isOk() {
        // A null code counts as not OK.
        return CODE_OK.equals(code);
    }
}

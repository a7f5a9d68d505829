package com.obdatix.disciplehttp.exception;

/**
 * An answer that the server gave with a status code the request does not accept.
 */
public class BusinessException extends RuntimeException {

    private final int code;
    private final String msg;

    public BusinessException(int code, String msg) {
        super(msg);
        this.code = code;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}

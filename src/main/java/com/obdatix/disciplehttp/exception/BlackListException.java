package com.obdatix.disciplehttp.exception;

/**
 * An answer that says the user is blacklisted.
 */
public class BlackListException extends BusinessException {

    public BlackListException(int code, String msg) {
        super(code, msg);
    }
}

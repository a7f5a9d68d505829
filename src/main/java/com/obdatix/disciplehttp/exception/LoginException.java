package com.obdatix.disciplehttp.exception;

/**
 * An answer that says the user's login is no longer valid.
 */
public class LoginException extends BusinessException {

    public LoginException(int code, String msg) {
        super(code, msg);
    }
}

package com.obdatix.disciplehttp.response;

import java.io.Serializable;

/**
 * The envelope of every answer of the API: a status code (4000 is success), a success flag, a
 * message for the user and the data.
 */
public class BaseResponse<T> implements Serializable {

    private Integer code;
    private Boolean success;
    private String msg;
    private T data;

    public Integer getCode() {
        return code;
    }

    public Boolean getSuccess() {
        return success;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }

    public void setCode(Integer code) {
        this.code = code;
    }

    public void setSuccess(Boolean success) {
        this.success = success;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setData(T data) {
        this.data = data;
    }
}

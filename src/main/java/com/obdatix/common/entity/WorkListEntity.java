package com.obdatix.common.entity;

import java.io.Serializable;
import java.util.List;

/**
 * One page of a job list; isEnd on the last page. callbackToken is handed back to ask for the
 * next page of the same list.
 */
public class WorkListEntity implements Serializable {

    private List<WorkEntity> results;
    private boolean isEnd;
    private String callbackToken;

    public List<WorkEntity> getResults() {
        return results;
    }

    public boolean isEnd() {
        return isEnd;
    }

    public String getCallbackToken() {
        return callbackToken;
    }
}

package com.obdatix.customer.jobs.homepage.amodularization.entity;

import com.google.gson.JsonElement;

import java.util.Map;

/**
 * The answer of a module request: each module's own answer (an envelope {code, success, msg,
 * data}) by its id, read into its data type by ResponseDataObserver.
 */
public class HomePageModleEntry {

    private Map<Integer, JsonElement> modules;

    public Map<Integer, JsonElement> getModules() {
        return modules;
    }
}

package com.obdatix.common.amodularization.entity;

import com.google.gson.Gson;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The modules asked for in one request, each by its id with its parameters; the server answers
 * each under the same id.
 */
public class GeneralModule {

    private final Map<Integer, Map<String, ?>> modules = new LinkedHashMap<>();

    public void addModule(int moduleId, Map<String, ?> params) {
        modules.put(moduleId, params);
    }

    /**
     * The modules as the request carries them, e.g. {"1177":{"partJobId":"5001"}}.
     */
    public String getModuleJsonData() {
        return new Gson().toJson(modules);
    }
}

package com.obdatix.common.entity;

/**
 * The answer of one module of a list request: its main content.
 */
public class ModuleEntry {

    private ModuleData mainData;

    public ModuleData getMainData() {
        return mainData;
    }
}

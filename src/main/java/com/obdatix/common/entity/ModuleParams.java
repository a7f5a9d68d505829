package com.obdatix.common.entity;

import com.obdatix.common.amodularization.entity.GeneralModule;

/**
 * The modules of a list request, each answered as a ModuleEntry.
 */
public class ModuleParams extends GeneralModule {

    public String getModuleData() {
        return getModuleJsonData();
    }
}

package common.module;

import com.obdatix.common.entity.ModuleData;

/**
 * Takes a module of a list before it is placed: true when the page placed it itself.
 */
public interface ModuleInterceptor {

    boolean insertModule(ModuleData data);
}

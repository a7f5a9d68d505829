package com.obdatix.common.entity;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

/**
 * A block of a module's answer: the component that shows it, its 1-based place in the list
 * (0 with main: at the end) and its data, read as the component needs it: the jobs to place for
 * "jobItem", a page of jobs (WorkListEntity) for any other.
 */
@JsonAdapter(ModuleData.Reader.class)
public class ModuleData {

    public static final String JOB_ITEM = "jobItem";

    private String componentName;
    private int location;
    private boolean main;
    private Object data;

    public String getComponentName() {
        return componentName;
    }

    public int getLocation() {
        return location;
    }

    public boolean getMain() {
        return main;
    }

    public Object getData() {
        return data;
    }

    static final class Reader implements JsonDeserializer<ModuleData> {

        private static final Type JOB_ITEMS = new TypeToken<List<WorkEntity>>() { }.getType();

        @Override
        public ModuleData deserialize(JsonElement json, Type type, JsonDeserializationContext context) {
            JsonObject object = json.getAsJsonObject();
            ModuleData module = new ModuleData();
            JsonElement name = object.get("componentName");
            module.componentName = name == null || name.isJsonNull() ? null : name.getAsString();
            module.location = object.has("location") ? object.get("location").getAsInt() : 0;
            module.main = object.has("main") && object.get("main").getAsBoolean();
            module.data = context.deserialize(object.get("data"), JOB_ITEM.equals(module.componentName) ? JOB_ITEMS : WorkListEntity.class);
            return module;
        }
    }
}

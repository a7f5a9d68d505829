/*
 * Holds one nullable FollowServiceConfigEntity in a static field. A Companion accessor's getter
 * and setter read and write that same field, so every caller shares one value until it is set
 * again.
 */
package app.followservice;

import com.obdatix.customer.jobs.job.entity.FollowServiceConfigEntity;

import org.jetbrains.annotations.Nullable;

/**
 * 全局保存关注服务配置
 */

public final class FollowServiceHolder {
    /**
     * This field is static and not final, so it starts as null and can be read or written directly
     * as well as through Companion.
     */
    @Nullable
    public static FollowServiceConfigEntity followServiceConfig;

    public static final ConfigAccessor Companion = new ConfigAccessor();

    public static final class ConfigAccessor {
        public ConfigAccessor() {
        }

        @Nullable
        public final FollowServiceConfigEntity getFollowServiceConfigData() {
            return FollowServiceHolder.followServiceConfig;
        }

        public final void setFollowServiceConfigData(@Nullable FollowServiceConfigEntity followServiceConfigData) {
            FollowServiceHolder.followServiceConfig = followServiceConfigData;
        }
    }
}

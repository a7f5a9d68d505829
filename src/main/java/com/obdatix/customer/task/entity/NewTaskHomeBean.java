package com.obdatix.customer.task.entity;

import com.galrarel.customer.signin.entity.HMTaskDetailBean;
import com.galrarel.customer.signin.entity.NewerWelfareDetailBean;
import com.galrarel.customer.signin.entity.RecommendViewWorkEntity;
import com.galrarel.customer.signin.entity.TaskBean;

import java.util.List;

/**
 * The task home. type tells the stage of the user's newcomer welfare (TYPE_*): during it, the
 * newcomer area over the recommended jobs; on its last day and after, the top area over the app
 * trials and the task rows.
 */
public class NewTaskHomeBean {

    public static final String TYPE_NEWER = "0";
    public static final String TYPE_LAST_DAY = "1";
    public static final String TYPE_FINISHED = "2";

    public String type;
    public NewerWelfareDetailBean newerWelfare;
    public List<HMTaskDetailBean> taskList;
    public List<TaskBean> hotTasks;
    public List<RecommendViewWorkEntity> jobList;
}

package app.main.jobs.module.job.listener;

import com.obdatix.common.entity.WorkEntity;
import com.obdatix.customer.jobs.job.viewholder.CommonJobVH;

/**
 * Told when the sign-up button of a job card is tapped.
 */
public interface SignClickListener {

    void onClick(WorkEntity work, CommonJobVH holder);
}

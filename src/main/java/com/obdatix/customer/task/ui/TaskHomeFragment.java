/*
 * The tasks tab's view in an MVP pair: the inherited presenter loads the home, incentives, tickets
 * and app-trial data and calls the View methods here, which fill a list built by WelfareListBinder
 * and show toasts and dialogs. onCreateView wires the views and points the state page and
 * pull-to-refresh at getNewTaskHome(true). onViewCreated starts the app-trial id lookup and the
 * first load. updateData picks the layout from the home type and, on its first run, starts the
 * newcomer ticket check. The binder reports taps, countdowns and shortcut buttons back through
 * FunctionCallback.
 */
package com.obdatix.customer.task.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.galrarel.customer.signin.entity.RecommendViewWorkEntity;
import com.galrarel.customer.signin.vh.NewerWelfareTaskItemHolder;
import com.obdatix.common.commonadapter.CommonMuliteAdapter;
import com.obdatix.common.route.entity.JumpEntity;
import com.obdatix.common.util.ToastUtil;
import com.obdatix.customer.R;
import com.obdatix.customer.task.ad.AdService;
import com.obdatix.customer.task.entity.DirectionalTicketBean;
import com.obdatix.customer.task.entity.IncentiveNumberResp;
import com.obdatix.customer.task.entity.NewTaskHomeBean;
import com.obdatix.customer.task.entity.OrienteerInfoVO;
import com.obdatix.customer.task.entity.TaskIncentiveResp;
import com.obdatix.lib.base.mvp.AbsFragment;
import com.obdatix.navigation.router.core.api.Router;

import java.util.List;

import app.client.module.task.contract.TaskHomeContract;
import lib.app.router.core.api.jump.PushJumpHelper;
import signin.welfare.holder.WelfareListBinder;
import task.presenter.TaskHomePresenter;
import ui.page.state.StatePageManager;

/**
 * The launcher's tasks tab: the incentives to claim, the entries over the page, and the welfare
 * list (the newcomer area and recommended jobs, or the app trials and the task rows), pulled to
 * refresh. A bad network or a server error shows the page state; a tap on it loads again.
 */
public class TaskHomeFragment extends AbsFragment<TaskHomeContract.Presenter>
        implements TaskHomeContract.View, WelfareListBinder.FunctionCallback {

    public TextView incentiveView;
    public LinearLayout topTabs;
    public SwipeRefreshLayout refreshLayout;
    public RecyclerView list;
    public CommonMuliteAdapter adapter;
    /**
     * Covers task_content with the no-net, error or no-state page; a tap on its state view loads
     * the home again.
     */
    public StatePageManager statePage;
    public TaskHomePresenter taskPresenter;
    /**
     * Owns the list's rows and calls back through FunctionCallback; it is released in
     * onDestroyView and rebuilt when the view is created again.
     */
    private WelfareListBinder binder;
    /**
     * Kept on the fragment instance, not the view, so the ticket offer is checked once rather than
     * after every reload.
     */
    private boolean ticketsChecked;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.task_home_fragment, container, false);
        incentiveView = root.findViewById(R.id.task_incentive_number);
        topTabs = root.findViewById(R.id.task_top_tabs);
        refreshLayout = root.findViewById(R.id.task_refresh);
        list = root.findViewById(R.id.task_list);
        statePage = new StatePageManager(root.findViewById(R.id.task_content), requireContext());
        statePage.stateView.setOnClickListener(view -> presenter.getNewTaskHome(true));
        adapter = new CommonMuliteAdapter(requireActivity());
        binder = new WelfareListBinder(adapter);
        // The row holders are set up before setAdapter attaches the adapter below.
        binder.initAdapterHolder();
        binder.setFunctionCallback(this);
        list.setLayoutManager(new LinearLayoutManager(requireContext()));
        list.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(() -> presenter.getNewTaskHome(true));
        // A TaskHomePresenter on this view, kept apart from the inherited presenter; it is used
        // only for resetCheck in updateData.
        taskPresenter = new TaskHomePresenter(this);
        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Starts the app-trial id lookup, which AdService.init needs through
        // noticeCpaInitOrRefresh, and then the first home load with the same true flag that the
        // refresh gestures use.
        presenter.getCpaUserInfo();
        presenter.getNewTaskHome(true);
    }

    @Override
    public void onVisibilityChanged(boolean isVisibleToUser) {
        super.onVisibilityChanged(isVisibleToUser);
        if (isVisibleToUser) {
            // Each time the tab comes into view, the finished app trials are checked again.
            presenter.getCpaTaskFinish();
        }
    }

    @Override
    public void onDestroyView() {
        // The binder gets the list while the view still exists, before super tears the view down.
        binder.onDestroy(list);
        super.onDestroyView();
    }

    @Override
    public void cpaTaskFinishToast(String text) {
        ToastUtil.showShortStr(text);
    }

    @Override
    public void noticeCpaInitOrRefresh(String cuid) {
        AdService.init(getViewActivity(), cuid);
    }

    @Override
    public void showIncentiveNumber(IncentiveNumberResp resp) {
        incentiveView.setText(getString(R.string.task_incentive_number, resp.number));
    }

    @Override
    public void showIncentiveTask(TaskIncentiveResp resp) {
        // The claimed money is formatted by NewerWelfareTaskItemHolder.yuan, and the home is then
        // loaded again with the false flag, as after a countdown.
        ToastUtil.showShortStr(getString(R.string.task_incentive_claimed, resp.title,
                NewerWelfareTaskItemHolder.yuan(requireContext(), resp.money)));
        presenter.getNewTaskHome(false);
    }

    @Override
    public void showSwipeProgress() {
        refreshLayout.setRefreshing(true);
    }

    @Override
    public void hideSwipeProgress() {
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void showBadNet() {
        statePage.setPageState(StatePageManager.STATE_NO_NET);
    }

    @Override
    public void serverError() {
        statePage.setPageState(StatePageManager.STATE_ERROR);
    }

    @Override
    public void updateData(NewTaskHomeBean entity) {
        statePage.setPageState(StatePageManager.STATE_NONE);
        // Only type "0" takes the newcomer layout. "1", "2", null or any other value take the task
        // layout, with the type passed on so the binder can tell the last day from finished.
        if (NewTaskHomeBean.TYPE_NEWER.equals(entity.type)) {
            binder.setFeatureArea(entity.newerWelfare, false);
            binder.setJobList(entity.jobList, true);
            // jobList must not be null for type "0"; an empty list adds the empty-recommend row
            // after setJobList.
            if (entity.jobList.isEmpty()) {
                binder.setRecommendListEmpty();
            }
        } else {
            binder.setHotRecommendData(entity.hotTasks);
            binder.setFeatureLastDay(entity.newerWelfare, false, entity.type);
            // taskList must not be null here; an empty list shows the empty task area instead of
            // rows.
            if (entity.taskList.isEmpty()) {
                binder.setHmListEmpty(true, entity.type);
            } else {
                binder.setHmTaskList(entity.taskList, true, entity.type);
            }
        }
        // the newcomer tickets are offered once the page first shows; a home load forgets the
        // presenter's last answer, so it is asked afresh
        if (!ticketsChecked) {
            ticketsChecked = true;
            taskPresenter.resetCheck();
            // false means the offer is checked without a tap; the dialog's receive button in
            // showTicketWindow calls queryTicket(true).
            presenter.queryTicket(false);
        }
    }

    @Override
    public void showTicketWindow(OrienteerInfoVO info) {
        // newUser is a Boolean that may be null; Boolean.TRUE.equals treats null like false, so no
        // dialog is shown.
        if (Boolean.TRUE.equals(info.newUser)) {
            new AlertDialog.Builder(requireContext())
                    .setTitle(R.string.task_ticket_title)
                    .setMessage(R.string.task_ticket_message)
                    .setPositiveButton(R.string.task_ticket_receive, (dialog, which) -> presenter.queryTicket(true))
                    .setNegativeButton(R.string.task_ticket_later, null)
                    .show();
        }
    }

    @Override
    public void receiveTickets(boolean isClick) {
        if (isClick) {
            ToastUtil.showShortStr(getString(R.string.task_ticket_received));
        }
    }

    @Override
    public void showTaskTopTab(List<JumpEntity> tabs) {
        // Old entries are removed first, so a repeated answer replaces the row instead of adding
        // to it; with weight 1, each entry gets an equal share of the width.
        topTabs.removeAllViews();
        for (JumpEntity tab : tabs) {
            TextView view = (TextView) getLayoutInflater().inflate(R.layout.task_item_text, topTabs, false);
            view.setText(tab.title);
            view.setGravity(Gravity.CENTER);
            view.setOnClickListener(v -> PushJumpHelper.jump(getActivity(), tab));
            topTabs.addView(view, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
    }

    @Override
    public void showDirectionalTicketPopup(List<DirectionalTicketBean> tickets) {
        if (tickets == null || tickets.isEmpty()) {
            return;
        }
        StringBuilder text = new StringBuilder();
        for (DirectionalTicketBean ticket : tickets) {
            // A newline goes before every title but the first, so two tickets give "A x", a
            // newline, then "B y".
            text.append(TextUtils.isEmpty(text) ? "" : "\n").append(ticket.title).append(' ').append(ticket.raise);
        }
        new AlertDialog.Builder(requireContext())
                .setTitle(R.string.task_directional_title)
                .setMessage(text)
                .setPositiveButton(R.string.task_ok, null)
                .show();
    }

    @Override
    public void jobItemClick(int position) {
        // position is an adapter position, so the cast holds only for job rows; the job's
        // partJobId opens the work detail page.
        RecommendViewWorkEntity job = (RecommendViewWorkEntity) adapter.getDatas().get(position).data;
        Router.newInstance("/jobs/workdetail").withLong("partJobId", job.partJobId).navigation(getActivity());
    }

    @Override
    public void countDownFinish() {
        // The countdown can end after the fragment has left its activity; isAdded stops a reload
        // in that case.
        if (isAdded()) {
            presenter.getNewTaskHome(false);
        }
    }

    @Override
    public void commitBtnClick(String data) {
        presenter.getIncentiveTask(data);
    }

    /**
     * The recommended jobs, under the newcomer area.
     */
    @Override
    public void doViewJob() {
        // Row 0 is taken to be the newcomer area, so row 1 is the first job.
        list.scrollToPosition(1);
    }

    @Override
    public void doWatchAd() {
        AdService.watchVideo(getActivity());
    }

    /**
     * The task rows, under their title.
     */
    @Override
    public void doSmallTask() {
        // The loop does not stop at a match, so with several title rows the list ends at the last
        // one, and with none it does not move.
        for (int i = 0; i < adapter.getDataCount(); i++) {
            if (adapter.getDatas().get(i).type == WelfareListBinder.TYPE_TITLE) {
                list.scrollToPosition(i);
            }
        }
    }

    @Override
    public void reLoad() {
        // The binder's reload does the same load as a tap on the state page or a pull to refresh.
        presenter.getNewTaskHome(true);
    }
}

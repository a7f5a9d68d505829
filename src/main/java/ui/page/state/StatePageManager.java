/*
 * Switches one inflated overlay in and out of a caller-supplied container to show loading, empty,
 * no-network or error states over a page. The constructor inflates the overlay once and looks up
 * its empty view, scroll area and progress bar. setPageState dispatches to a private show or hide
 * method. Each show method records the state code, attaches the overlay at full size if it is
 * detached, and then sets the progress bar and empty view. The empty, no-network and error states
 * share one empty view and differ only in image, title and content text.
 */
package ui.page.state;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.core.widget.NestedScrollView;

import com.obdatix.component.R;
import com.obdatix.mobile.qtsui.layout.QtsEmptyView;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class StatePageManager {
    /**
     * State codes accepted by setPageState; pageStates holds the last one applied.
     */
    public static final int STATE_NONE = 0;
    public static final int STATE_NO_NET = 1;
    public static final int STATE_ERROR = 2;
    public static final int STATE_EMPTY = 3;
    public static final int STATE_LOADING = 4;

    @NotNull
    public final Context context;
    /**
     * Child views the constructor finds in stateView; any of them may be null if the layout lacks
     * the id, so every use is null-checked.
     */
    public QtsEmptyView emptyView;
    public NestedScrollView flContent;
    public ProgressBar progressBar;

    @NotNull
    public final ViewGroup stateContainer;

    /**
     * Code of the state last shown; setPageStates writes it without touching any view.
     */
    public int pageStates;
    public View stateView;

    /**
     * Source-retained marker for the STATE_ values taken by setPageState; the switch there is what
     * acts on the value.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface PageState {
    }

    private final void showLoading() {
        this.pageStates = STATE_LOADING;
        // The parent check keeps an overlay that is already shown from being added a second time
        // when one state follows another, since adding a view that already has a parent throws.
        if (this.stateView == null || this.stateView.getParent() == null) {
            // The overlay covers the whole container.
            this.stateContainer.addView(this.stateView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }

        QtsEmptyView empty = this.emptyView;
        if (empty != null) {
            // Loading shows only the progress bar.
            empty.setVisibility(View.GONE);
        }

        ProgressBar progress = this.progressBar;
        if (progress != null) {
            progress.setVisibility(View.VISIBLE);
        }

    }

    private final void showEmpty() {
        this.pageStates = STATE_EMPTY;
        if (this.stateView == null || this.stateView.getParent() == null) {
            this.stateContainer.addView(this.stateView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }

        // Hiding the progress bar and showing the empty view undoes what showLoading set, so any
        // state can follow loading.
        ProgressBar progress = this.progressBar;
        if (progress != null) {
            progress.setVisibility(View.GONE);
        }

        QtsEmptyView empty = this.emptyView;
        if (empty != null) {
            empty.setVisibility(View.VISIBLE);
        }

        empty = this.emptyView;
        if (empty != null) {
            empty.setImage(R.drawable.img_empty_no_data);
        }

        empty = this.emptyView;
        if (empty != null) {
            empty.setTitle(this.context.getString(R.string.page_state_empty));
        }

        empty = this.emptyView;
        if (empty != null) {
            empty.setContent(this.context.getString(R.string.page_state_empty_content));
        }

    }

    /**
     * Differs from showError only in its state code and its two strings; both use the same error
     * image.
     */
    private final void showNoNet() {
        this.pageStates = STATE_NO_NET;
        if (this.stateView == null || this.stateView.getParent() == null) {
            this.stateContainer.addView(this.stateView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }

        ProgressBar progress = this.progressBar;
        if (progress != null) {
            progress.setVisibility(View.GONE);
        }

        QtsEmptyView empty = this.emptyView;
        if (empty != null) {
            empty.setVisibility(View.VISIBLE);
        }

        empty = this.emptyView;
        if (empty != null) {
            empty.setImage(R.drawable.img_empty_error);
        }

        empty = this.emptyView;
        if (empty != null) {
            empty.setTitle(this.context.getString(R.string.page_state_nonet));
        }

        empty = this.emptyView;
        if (empty != null) {
            empty.setContent(this.context.getString(R.string.page_state_nonet_content));
        }

    }

    /**
     * Detaches the overlay but leaves the child visibilities as they were; the next show method
     * sets them again. The state resets to STATE_NONE only when an overlay exists.
     */
    private final void hideState() {
        if (this.stateView != null) {
            this.stateContainer.removeView(this.stateView);
            this.pageStates = STATE_NONE;
        }

    }

    private final void showError() {
        this.pageStates = STATE_ERROR;
        if (this.stateView == null || this.stateView.getParent() == null) {
            this.stateContainer.addView(this.stateView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }

        ProgressBar progress = this.progressBar;
        if (progress != null) {
            progress.setVisibility(View.GONE);
        }

        QtsEmptyView empty = this.emptyView;
        if (empty != null) {
            empty.setVisibility(View.VISIBLE);
        }

        empty = this.emptyView;
        if (empty != null) {
            empty.setImage(R.drawable.img_empty_error);
        }

        empty = this.emptyView;
        if (empty != null) {
            empty.setTitle(this.context.getString(R.string.page_state_error));
        }

        empty = this.emptyView;
        if (empty != null) {
            empty.setContent(this.context.getString(R.string.page_state_error_content));
        }

    }

    @NotNull
    public final Context getContext() {
        return this.context;
    }

    @Nullable
    public final QtsEmptyView getEmptyView() {
        return this.emptyView;
    }

    @Nullable
    public final View getFlContent() {
        return this.flContent;
    }

    public final int getPageStates() {
        return this.pageStates;
    }

    @NotNull
    public final ViewGroup getStateContainer() {
        return this.stateContainer;
    }

    /**
     * Values outside STATE_NONE to STATE_LOADING match no case and leave both the views and
     * pageStates unchanged.
     */
    public final void setPageState(@StatePageManager.PageState int state) {
        switch (state) {
            case STATE_NONE:
                this.hideState();
                break;
            case STATE_NO_NET:
                this.showNoNet();
                break;
            case STATE_ERROR:
                this.showError();
                break;
            case STATE_EMPTY:
                this.showEmpty();
                break;
            case STATE_LOADING:
                this.showLoading();
        }

    }

    public final void setPageStates(int pageStates) {
        this.pageStates = pageStates;
    }

    public StatePageManager(@NotNull ViewGroup stateContainer, @NotNull Context context) {
        super();
        this.stateContainer = stateContainer;
        this.context = context;
        // Inflated with no parent, so the layout root's own layout attributes are not applied;
        // addView later gives it MATCH_PARENT in both directions.
        this.stateView = LayoutInflater.from(context).inflate(R.layout.common_layout_statepage, null, false);
        if (stateView != null) {
            emptyView = stateView.findViewById(R.id.emptyView);
            flContent = stateView.findViewById(R.id.flContent);
            progressBar = stateView.findViewById(R.id.loading);
        }

    }
}

/*
 * Pairs a presenter that saves keywords, loads or clears history and fetches recommended links
 * with a view that shows history, hot and default hints, and recommended links.
 */
package app.contract;

import com.obdatix.common.entity.HintDefaultEntity;
import com.obdatix.common.route.entity.JumpEntity;

import java.util.ArrayList;
import java.util.List;

import app.mvp.BasePresenter;
import app.mvp.BaseView;

/**
 * Function:搜索历史操作
 */

public class SearchHistoryContract {
    public interface SearchHistoryView extends BaseView<SearchHistoryPresenter> {
        void onHistoryDataInited(List<HintDefaultEntity> searchHistories);

        void setShowHistory(boolean isShowed);

        void setHintHot(ArrayList<HintDefaultEntity> searchHistoryHotWords);

        void setHintDefault(String searchDefaultWord);

        /**
         * These two methods match SearchContract's signatures, so one class can implement both
         * interfaces with a single pair of methods.
         */
        void setSearchText(String hintDefault);

        void searchNow(String hintDefault);

        void showPerfectRecommend(List<JumpEntity> perfectWebLinksEntities);
    }

    public interface SearchHistoryPresenter extends BasePresenter {

       void saveKeyWord(String keyWord);

        void getHistoryData();

        void clearHistory();

        void getRecommendPerfect();
    }
}

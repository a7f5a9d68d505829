/*
 * Pairs a presenter holding two paged company queries, one for work by type and one for
 * internships by area, with a view that receives each result.
 */
package app.contract;

import com.obdatix.customer.jobs.job.entity.CompanyWorkListEntity;
import com.obdatix.customer.jobs.job.entity.PracticeEntity;

import app.mvp.BasePresenter;
import app.mvp.BaseView;

public class CompanyWorkContract {
    public interface CompanyWorkPresenter extends BasePresenter {

        void getCompanyWork(long companyId, int page, int size, int type);

        void getCompanyIntern(long areaId, long comId, int page, int pageSize);
    }

    public interface CompanyWorkView extends BaseView<CompanyWorkPresenter> {

        void showCompanyWorkResult(CompanyWorkListEntity lists);

        void showCompanyInternResult(PracticeEntity mCompanyInternInfo);
    }
}

/*
 * Runs the app's module requests through the same observers the presenters use, and checks each
 * module's answer against the jobs and likes the test server seeds. Each request helper builds a
 * module parameter object and subscribes with an anonymous observer. The observer stores the
 * answer in an AtomicReference, and waitUntil pumps the main looper until that reference is set.
 * The like test depends on call order: its first toggle is made logged out, then logIn changes who
 * the server sees, and each later read reflects every toggle made before it.
 */
package com.obdatix.common.amodularization;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.util.SparseArray;

import com.obdatix.common.amodularization.entity.GeneralModule;
import com.obdatix.common.amodularization.observer.ResponseDataObserver;
import com.obdatix.common.entity.LikeQueryBean;
import com.obdatix.common.entity.ModuleData;
import com.obdatix.common.entity.ModuleEntry;
import com.obdatix.common.entity.ModuleParams;
import com.obdatix.common.entity.WorkEntity;
import com.obdatix.common.entity.WorkListEntity;
import com.obdatix.common.http.DefaultTransformer;
import com.obdatix.customer.AppTestCase;
import com.obdatix.customer.jobs.homepage.amodularization.entity.HomePageModleEntry;
import com.obdatix.disciplehttp.response.BaseResponse;
import com.obdatix.net.ApiFactory;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import app.common.base.RespHelper;
import app.jobs.apply.api.JobApi;
import app.main.common.observer.ResultObserver;

/**
 * The module requests as the presenters make them: each module's answer read as its type.
 */
public class ModuleTest extends AppTestCase {

    /**
     * JUnit builds a new instance for each test, so this is the application Robolectric made for
     * that test, the same one AppTestCase starts ARouter on.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Pairs alternating keys and values, so params("a", "1", "b", "2") gives {a=1, b=2}. An odd
     * count throws ArrayIndexOutOfBoundsException when it reaches the last key, and a repeated key
     * keeps its last value.
     */
    private static Map<String, String> params(String... keysAndValues) {
        Map<String, String> params = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            params.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        return params;
    }

    /** Module id's answer of a getModuleList request, as its observer hands it on. */
    private <T> T module(int moduleId, Map<String, String> params) {
        GeneralModule modules = new GeneralModule();
        modules.addModule(moduleId, params);
        // The callback stores the answer here, because a local inside the anonymous observer could
        // not be read out. The test only sees it once waitUntil has idled the main looper enough
        // for onResult to run.
        AtomicReference<SparseArray<BaseResponse<?>>> answers = new AtomicReference<>();
        ApiFactory.create(JobApi.class).getModuleList(modules.getModuleJsonData())
                .compose(new DefaultTransformer<>(context))
                .subscribe(new ResponseDataObserver<HomePageModleEntry>(context) {
                    @Override
                    public void onResult(SparseArray<BaseResponse<?>> responses) {
                        answers.set(responses);
                    }
                });
        // Gives up with an AssertionError after 750 rounds of about 20 ms each, roughly fifteen
        // seconds.
        waitUntil(() -> answers.get() != null);
        // Reads the answer filed under the same module id and returns it as T. T is inferred from
        // the caller, so a mismatched type surfaces as a ClassCastException at the caller's
        // assignment.
        return RespHelper.getRespCast(answers.get().get(moduleId));
    }

    private LikeQueryBean likes(long partJobId) {
        return module(1177, params("partJobId", String.valueOf(partJobId)));
    }

    private int toggleLike(long partJobId) {
        // Bypasses the transformer and observers, blocking on the first emission and returning the
        // body's raw code.
        return ApiFactory.create(JobApi.class).likeHandle(params("partJobId", String.valueOf(partJobId)))
                .blockingFirst().body().getCode();
    }

    /** The list module's page, as ResultObserver hands it on. */
    private WorkListEntity listPage(int moduleId, int pageNum) {
        ModuleParams modules = new ModuleParams();
        // Only the module id and the page number vary; the label, sort rule 1, town 87 and page
        // size 5 are fixed. With size 5, page 2 covers the sixth to tenth matching jobs and page 3
        // starts at the eleventh.
        modules.addModule(moduleId, params("labelIds", "日结", "sortRules", "1", "pageNum", String.valueOf(pageNum),
                "pageSize", "5", "actualTownId", "87"));
        AtomicReference<ModuleData> main = new AtomicReference<>();
        ApiFactory.create(JobApi.class).getModuleInfo(modules.getModuleData())
                .compose(new DefaultTransformer<>(context))
                .subscribe(new ResultObserver() {
                    @Override
                    public void onResult(SparseArray<ModuleEntry> result) {
                        // getMainData unwraps the module's entry; the cast below assumes that
                        // module's main data is a job list.
                        main.set(result.get(moduleId).getMainData());
                    }
                });
        waitUntil(() -> main.get() != null);
        return (WorkListEntity) main.get().getData();
    }

    private static List<Long> ids(WorkListEntity page) {
        List<Long> ids = new ArrayList<>();
        for (WorkEntity job : page.getResults()) {
            ids.add(job.getPartJobId());
        }
        return ids;
    }

    @Test
    public void aLikeTogglesTheUsersLikeAndTheCountThatModule1177Answers() {
        // Reading works logged out (not praised, count 96), but the toggle answers 4004 and
        // changes nothing, as the count staying at 96 after login shows.
        LikeQueryBean likes = likes(5011);
        assertFalse(likes.userPraise);
        assertEquals(96, likes.praiseCount);
        assertEquals(4004, toggleLike(5011));

        logIn();
        // Once logged in, each toggle answers 4000 and flips userPraise, so the count goes 96 to
        // 97 and back to 96.
        assertEquals(4000, toggleLike(5011));
        likes = likes(5011);
        assertTrue(likes.userPraise);
        assertEquals(97, likes.praiseCount);
        assertEquals(4000, toggleLike(5011));
        likes = likes(5011);
        assertFalse(likes.userPraise);
        assertEquals(96, likes.praiseCount);
    }

    @Test
    public void theListModulePagesTheJobsOfItsLabelAndCityUntilTheLastPage() {
        // eleven jobs carry "日结", all in city 87 or online
        WorkListEntity page = listPage(0, 2);
        // Eleven matching jobs at five per page: page 2 is 5007 to 5011, and isEnd is false
        // because one job remains.
        assertEquals(List.of(5007L, 5008L, 5009L, 5010L, 5011L), ids(page));
        assertFalse(page.isEnd());
        page = listPage(0, 3);
        // Page 3 holds only the eleventh job, so it is flagged as the last page.
        assertEquals(List.of(5012L), ids(page));
        assertTrue(page.isEnd());
    }

    @Test
    public void module1124RecommendsTheOtherOpenJobsTheUserHasNotSignedUpFor() {
        logIn();
        List<Long> recommended = ids(module(1124, params("partJobId", "5001")));
        List<Map<String, Object>> jobs = server.state.get("jobs");
        // Closed jobs are counted from the server's own state, so the expected size follows
        // whatever jobs are seeded.
        long closed = jobs.stream().filter(job -> "3".equals(job.get("buttonStatus")) || "4".equals(job.get("buttonStatus"))).count();
        // 5001 is the job shown, 5002 signed up for already, 5005 full; ended and paused jobs are not offered
        assertEquals(jobs.size() - 3 - closed, recommended.size());
        // The excluded ids are checked by name as well, since a matching size alone could hide the
        // wrong jobs being left out.
        assertFalse(recommended.contains(5001L) || recommended.contains(5002L) || recommended.contains(5005L));
    }
}

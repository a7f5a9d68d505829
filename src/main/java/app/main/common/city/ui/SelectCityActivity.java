/*
 * Lists the cities the server reports as open and saves the tapped one as the user's picked city,
 * then closes with RESULT_OK. initView sets the tap handler before it requests the cities. onNext
 * fills the cities list and the shown names in the same order, so a tapped row's position picks
 * its matching city.
 */
package app.main.common.city.ui;

import android.app.Activity;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.obdatix.common.entity.CityClass;
import com.obdatix.common.http.DefaultTransformer;
import com.obdatix.common.util.SPUtil;
import com.obdatix.customer.jobs.R;
import com.obdatix.customer.jobs.homepage.service.HomeService;
import com.obdatix.disciplehttp.response.BaseResponse;
import com.obdatix.disciplehttp.subscribe.ToastObserver;
import com.obdatix.lib.base.BaseBackActivity;
import com.obdatix.net.ApiFactory;

import java.util.ArrayList;
import java.util.List;

import app.main.common.city.route.CityRouter;

/**
 * The open cities: the one tapped becomes the user's city.
 */
@Route(path = CityRouter.SELECT_CITY, name = "选择城市")
public class SelectCityActivity extends BaseBackActivity {

    /**
     * Holds only the opened cities, in response order, one per adapter row.
     */
    public final List<CityClass> cities = new ArrayList<>();
    public ListView cityList;

    @Override
    public int getLayoutId() {
        return R.layout.home_select_city_activity;
    }

    @Override
    public void initView() {
        setTitle(R.string.home_select_city);
        cityList = findViewById(R.id.lv_city);
        cityList.setOnItemClickListener((parent, view, position, id) -> {
            // Rows exist only once the adapter is set, so cities already holds the city at this
            // position.
            CityClass city = cities.get(position);
            SPUtil.setPickedCity(this, city.getId(), city.getName());
            // The result carries no data; the caller reads the picked city back through SPUtil.
            setResult(Activity.RESULT_OK);
            finish();
        });
        ApiFactory.create(HomeService.class).getOpenCities()
                .compose(new DefaultTransformer<>(this))
                .subscribe(new ToastObserver<BaseResponse<List<CityClass>>>(this) {
                    @Override
                    public void onNext(BaseResponse<List<CityClass>> response) {
                        List<String> names = new ArrayList<>();
                        for (CityClass city : response.getData()) {
                            // A closed city goes into neither list. With A closed and B open, row
                            // 0 shows B and cities.get(0) is B.
                            if (city.isOpened()) {
                                cities.add(city);
                                names.add(city.getName());
                            }
                        }
                        cityList.setAdapter(new ArrayAdapter<>(SelectCityActivity.this,
                                android.R.layout.simple_list_item_1, names));
                    }
                });
    }
}

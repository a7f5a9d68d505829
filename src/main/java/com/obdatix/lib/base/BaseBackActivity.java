package com.obdatix.lib.base;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

/**
 * A screen with a back arrow in its toolbar: it shows getLayoutId() and then calls initView().
 */
public abstract class BaseBackActivity extends AppCompatActivity {

    public abstract int getLayoutId();

    public abstract void initView();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        ActionBar toolbar = getSupportActionBar();
        if (toolbar != null) {
            toolbar.setDisplayHomeAsUpEnabled(true);
        }
        initView();
    }

    /**
     * Whether the toolbar casts its shadow on the page.
     */
    public void setToolbarOption(boolean showShadow) {
        ActionBar toolbar = getSupportActionBar();
        if (toolbar != null) {
            toolbar.setElevation(showShadow ? 4 * getResources().getDisplayMetrics().density : 0);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}

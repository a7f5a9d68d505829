package com.obdatix.lib.base.mvvm;

import android.app.Application;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

/**
 * A view model that works through a repository R, made on first use by initRepository(). Its
 * loading state (showLoading, dismissLoading) is what BaseViewModelFragment shows.
 */
public abstract class AbsRepositoryViewModel<R> extends ViewModel {

    private final Application application;
    private final MutableLiveData<Boolean> loading = new MutableLiveData<>();
    private R repository;

    public AbsRepositoryViewModel(Application application) {
        this.application = application;
    }

    public abstract R initRepository();

    public Application getApplication() {
        return application;
    }

    public R getRepository() {
        if (repository == null) {
            repository = initRepository();
        }
        return repository;
    }

    public LiveData<Boolean> getLoading() {
        return loading;
    }

    public void showLoading() {
        loading.setValue(true);
    }

    public void dismissLoading() {
        loading.setValue(false);
    }
}

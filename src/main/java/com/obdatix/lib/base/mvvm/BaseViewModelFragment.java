/*
 * Base fragment that inflates its layout and hands out view models scoped to itself, each built
 * reflectively with the Application. For models that extend AbsRepositoryViewModel, the fragment
 * observes their loading LiveData, so calling showLoading or dismissLoading on them shows or
 * dismisses this fragment's progress dialog.
 */
package com.obdatix.lib.base.mvvm;

import android.app.Application;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

/**
 * A page that shows getLayoutId() and works through view models, each made with the
 * application. The loading dialog shows while any of its AbsRepositoryViewModels is loading.
 */
public abstract class BaseViewModelFragment extends Fragment {

    private ProgressDialog loadingDialog;

    public abstract int getLayoutId();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the view to the container
        // itself.
        return inflater.inflate(getLayoutId(), container, false);
    }

    public <T extends ViewModel> T getViewModel(Class<T> modelClass) {
        final Application application = requireActivity().getApplication();
        // The provider keeps one model per class in this fragment's store, so the factory runs
        // only on the first call; later calls return that same model.
        T model = new ViewModelProvider(this, new ViewModelProvider.Factory() {
            @NonNull
            @Override
            public <M extends ViewModel> M create(@NonNull Class<M> cls) {
                try {
                    // The model class needs a public constructor that takes only an Application;
                    // without one, creation fails with IllegalStateException.
                    return cls.getConstructor(Application.class).newInstance(application);
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
            }
        }).get(modelClass);
        if (model instanceof AbsRepositoryViewModel) {
            ((AbsRepositoryViewModel<?>) model).getLoading().observe(this, loading -> {
                if (loading) {
                    showDialogLoading();
                } else {
                    dismissDialogLoading();
                }
            });
        }
        return model;
    }

    public void showDialogLoading() {
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(requireContext());
        }
        loadingDialog.show();
    }

    public void dismissDialogLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onDestroy() {
        // Dismissed here so that the dialog does not outlive the fragment.
        dismissDialogLoading();
        super.onDestroy();
    }
}

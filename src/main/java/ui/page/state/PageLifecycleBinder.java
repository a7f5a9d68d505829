/*
 * Ties RxJava streams to a page's lifetime through one shared BehaviorSubject: onPageDestroy
 * pushes a signal into it, and the transformer from bindUntilDestroy subscribes upstream on the io
 * scheduler, delivers on the Android main thread, and completes the stream once that subject
 * emits.
 */
package ui.page.state;

import io.reactivex.Observable;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.BehaviorSubject;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

/**
 * Ties RxJava streams to a page's lifetime. onPageDestroy emits one signal, and streams bound with
 * bindUntilDestroy complete on that signal.
 */
public final class PageLifecycleBinder {
    public final BehaviorSubject<Object> destroySubject;

    public PageLifecycleBinder() {
        this.destroySubject = BehaviorSubject.create();
    }

    public final void onPageDestroy() {
        this.destroySubject.onNext(new Object());
    }

    @NotNull
    public final <T> ObservableTransformer<T, T> bindUntilDestroy() {
        return new ObservableTransformer<T, T>() {
            @Override
            public final Observable<T> apply(@NotNull Observable<T> tObservable) {
                Intrinsics.checkParameterIsNotNull(tObservable, "tObservable");
                // A BehaviorSubject replays its latest item to new subscribers, so a stream bound
                // after onPageDestroy has already run sees the stored signal at once and completes
                // immediately.
                return tObservable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).takeUntil(PageLifecycleBinder.this.destroySubject);
            }
        };
    }
}

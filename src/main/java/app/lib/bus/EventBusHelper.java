package app.lib.bus;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

/**
 * The app's event bus: events posted here reach every subscriber of their type. A sticky event is
 * also kept, one per type, for subscribers that come later.
 */
public class EventBusHelper {

    private static final EventBusHelper INSTANCE = new EventBusHelper();

    private final Subject<Object> bus = PublishSubject.create().toSerialized();
    private final Map<Class<?>, Object> stickyEvents = new ConcurrentHashMap<>();

    public static EventBusHelper getInstance() {
        return INSTANCE;
    }

    public void post(Object event) {
        bus.onNext(event);
    }

    public void postSticky(Object event) {
        stickyEvents.put(event.getClass(), event);
        post(event);
    }

    public void removeStickyEvent(Class<?> eventType) {
        stickyEvents.remove(eventType);
    }

    /**
     * Events of the type; with a LifecycleOwner as owner, they stop when it is destroyed.
     */
    public <T> Observable<T> toObservable(Object owner, Class<T> eventType) {
        Observable<T> events = bus.ofType(eventType);
        if (owner instanceof LifecycleOwner) {
            Lifecycle lifecycle = ((LifecycleOwner) owner).getLifecycle();
            events = events.takeWhile(event -> lifecycle.getCurrentState() != Lifecycle.State.DESTROYED);
        }
        return events;
    }

    /**
     * Events of the type, starting with the kept sticky one, if any.
     */
    public <T> Observable<T> toObservableSticky(Class<T> eventType) {
        Object sticky = stickyEvents.get(eventType);
        Observable<T> events = bus.ofType(eventType);
        return sticky == null ? events : events.startWith(eventType.cast(sticky));
    }

    /**
     * The same, ending when the owner (a LifecycleOwner) reaches the given event.
     */
    public <T> Observable<T> toObservableSticky(Object owner, Class<T> eventType, Lifecycle.Event until) {
        Observable<T> events = toObservableSticky(eventType);
        if (owner instanceof LifecycleOwner) {
            Subject<Object> end = PublishSubject.create();
            ((LifecycleOwner) owner).getLifecycle().addObserver((LifecycleEventObserver) (source, event) -> {
                if (event == until) {
                    end.onNext(event);
                }
            });
            events = events.takeUntil(end);
        }
        return events;
    }
}

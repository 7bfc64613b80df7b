package com.calnovia.scanprint.livedata;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

/**
 * LiveData for events: an observer gets only the values set after it started observing, never
 * the one already held when it subscribed. getValue still returns the last value.
 */
public class EventLiveData<T> extends MutableLiveData<T> {

    /**
     * Counts setValue calls, so each observer can tell old values from new ones.
     */
    private int mVersion = 0;

    /**
     * Observes while the activity is at least started; the observer is removed when it is
     * destroyed.
     */
    public void observeInActivity(@NonNull AppCompatActivity activity, @NonNull Observer<T> observer) {
        final int startVersion = mVersion;
        observe(activity, new Observer<T>() {
            @Override
            public void onChanged(T value) {
                if (mVersion > startVersion) {
                    observer.onChanged(value);
                }
            }
        });
    }

    /**
     * postValue ends here on the main thread too.
     */
    @Override
    public void setValue(T value) {
        mVersion++;
        super.setValue(value);
    }
}

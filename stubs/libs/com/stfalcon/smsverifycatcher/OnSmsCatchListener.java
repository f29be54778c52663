// Stand-in for the smsverifycatcher library (com.stfalcon.smsverifycatcher), written from the app's calls.
package com.stfalcon.smsverifycatcher;

public interface OnSmsCatchListener<T> {
    void onSmsCatch(T message);
}

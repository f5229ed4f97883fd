/* Stand-in for the maker's private common library com.me.commlib (not served): HttpManager. */
package com.me.commlib.http;

import android.os.Handler;
import android.os.Looper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Runs Retrofit calls on OkHttp and reports them to a BaseResultCallBack on the main thread.
 */
public class HttpManager {

    private static final HttpManager INSTANCE = new HttpManager();

    public static HttpManager getInstance() {
        return INSTANCE;
    }

    public <T> void execute(Call<T> call, final BaseResultCallBack<T> callBack) {
        final Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                callBack.onStart();
            }
        });
        call.enqueue(new Callback<T>() {
            @Override
            public void onResponse(Call<T> call, final Response<T> response) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        T body = response.body();
                        if (response.isSuccessful() && body != null) {
                            callBack.onSuccess(body);
                        } else {
                            callBack.onFailure(response.code(), response.message());
                        }
                        callBack.onFinish();
                    }
                });
            }

            @Override
            public void onFailure(Call<T> call, final Throwable t) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callBack.onFailure(-1, t.getMessage());
                        callBack.onFinish();
                    }
                });
            }
        });
    }
}

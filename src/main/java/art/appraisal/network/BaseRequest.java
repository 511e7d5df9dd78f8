/*
 * Base for request wrappers. It builds ApiService from the shared Retrofit instance, runs a call
 * asynchronously through execute, and passes every outcome to one ResponseCallback as a Response.
 * A failure becomes a 503 error response unless the call was cancelled. onError and onSuccess are
 * empty hooks for subclasses to override. A reply that arrives while no callback is set is only
 * logged.
 */
package art.appraisal.network;

import art.appraisal.utils.LogUtils;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 请求基类
 */
public abstract class BaseRequest<T> {

    protected ApiService api;

    protected ResponseCallback<T> callback;

    /**
     * Only the most recent call passed to execute is kept, and cancel acts on it.
     */
    private Call<T> call;

    public BaseRequest(){
       api = RetrofitClient.getInstance().getRetrofit().create(ApiService.class);
    }
    public void setCallback(ResponseCallback<T> callback) {
        this.callback = callback;
    }

    protected void onError(Throwable t){
        //扩展点
    }

    public void execute(Call<T> call){
        this.call = call;
        call.enqueue(new Callback<T>() {
            @Override
            public void onFailure(Call<T> call, Throwable t) {
                onError(t);
                // The same text is used for the log and for the error body.
                String error ="reason="+t.getMessage();
                LogUtils.log("TAG",error);
                // Nobody waits on a cancelled call; any other failure reaches the callback as an
                // error response with no body.
                if (callback != null && !call.isCanceled()) {
                    // The response's body() is null and its error body holds the message. The code
                    // is 503 whatever caused the failure.
                    callback.onResponse(Response.<T>error(503, ResponseBody.create(null, error)));
                }
            }

            @Override
            public void onResponse(Call<T> call, Response<T> response) {
                     if(callback != null) {
                         callback.onResponse(response);
                         // Runs after the callback and only when a callback is set, for non-2xx
                         // responses too.
                         onSuccess(response);
                     }else{
                         LogUtils.log("TAG","reason==="+response.message());
                     }
            }
        });

    }

    protected void onSuccess(Response<T> response) {
        //扩展点
    }

    /**
     * Does nothing before the first execute.
     */
    public void cancel(){
        if(call != null){
            call.cancel();
        }
    }
}

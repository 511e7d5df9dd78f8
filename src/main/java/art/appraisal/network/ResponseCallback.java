package art.appraisal.network;

import retrofit2.Response;

/**
 * 数据解析回调
 * 用来对结果的回调进行通知回调
 * 订阅请求结果回调
 */
public interface ResponseCallback<T> {
    /**
     * Gets both server replies and failures turned into error responses, so the body may be null.
     */
    void onResponse(Response<T> response);

}

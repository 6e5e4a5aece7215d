/*
 * Sends GET and POST calls through one shared Retrofit instance and hands the results to a
 * caller-supplied ResultHandler. Each send method first asks the handler whether the network is
 * down; if it is, the method fails at once with status 10086 and creates no call. POST calls are
 * kept in a synchronized map keyed by URI, so cancelRequest and cancelAllRequest can reach them. A
 * POST response is unwrapped from a BaseBean, and its state code picks onSuccess, a silent drop,
 * an app-wide message or dialog, or onFailure. ResultHandler ties the callbacks to a Context or
 * fragment, and its default onFailure turns status codes into toasts.
 */
package com.cyrabex.hexiaoyu.net.request;

import android.app.Fragment;
import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.cyrabex.hexiaoyu.MyApplication;
import com.cyrabex.hexiaoyu.R;
import com.cyrabex.hexiaoyu.common.display.JsonUtil;
import com.cyrabex.hexiaoyu.common.display.ActivityUtil;
import com.cyrabex.hexiaoyu.common.display.NetworkUtils;
import com.cyrabex.hexiaoyu.common.base.BaseFragment;
import com.cyrabex.hexiaoyu.common.jsonadapter.ParameterizedTypeImpl;
import com.cyrabex.hexiaoyu.common.network.BaseRetrofitClient;
import com.cyrabex.hexiaoyu.common.network.GetRequest;
import com.cyrabex.hexiaoyu.common.network.PostRequest;
import com.cyrabex.hexiaoyu.common.network.result.BaseBean;
import com.cyrabex.hexiaoyu.common.network.result.StateBean;
import com.cyrabex.hexiaoyu.util.ToastUtils;
import com.cyrabex.hexiaoyu.helper.ClickGuard;
import com.cyrabex.hexiaoyu.manager.ActivityStack;
import com.cyrabex.hexiaoyu.manager.dialog.ErrorDialogManager;
import com.cyrabex.hexiaoyu.model.protocol.param.BaseParams;
import com.cyrabex.hexiaoyu.net.ApiException;
import com.cyrabex.hexiaoyu.ui.activity.QLActivity;

import java.io.IOException;
import java.lang.reflect.Type;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 网络请求的统一操作
 */
public class HttpRequestClient {

    private static final String TAG = "HttpRequestClient";

    /**
     * Built once when the class loads; every request method creates its service interface from
     * this same instance.
     */
    private static Retrofit retrofit = BaseRetrofitClient.getInstance().getDefaultRetrofit();

    //请求中的接口（以请求url为key，值为Call对象），用于取消请求
    private static Map<String, Call> sRequestingMap = Collections.synchronizedMap(new HashMap<String, Call>());

    //限制网络错误提示的频率
    private static ClickGuard sCheckFastClickHelper = new ClickGuard();

    /**
     * 发送get请求
     *
     * @param endUrl   后端给的接口地址，且为纯地址，参数在url中可以拼接
     * @param clazz    后端的返回值的类，eg：StateBean.class
     * @param handler  回调方法处理
     * @param <T>      泛型，返回值类型
     */
    public static <T> void sendGetRequest(String endUrl, final Class<T> clazz,
                                          final ResultHandler<T> handler) {
        // The connectivity check runs before any call is built, so nothing is enqueued while
        // offline; the default onFailure shows the not-connected toast for status 10086.
        if (handler.isNetDisconnected()) {
            handler.onFailure(new ApiException("", 10086));
            return;
        }

        GetRequest getRequest = retrofit.create(GetRequest.class);
        Call<ResponseBody> call = getRequest.getUrl(endUrl);

        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    ResponseBody body = response.body();
                    // With the default handler methods, onServerError shows the server-error
                    // toast, while onFailure sees status 10089 with an empty message and only
                    // logs.
                    if (body == null) {
                        handler.onServerError();
                        handler.onFailure(new ApiException("", 10089));
                        return;
                    }

                    String jsonStr = body.string();

                    // The whole body is parsed straight into clazz rather than wrapped in BaseBean
                    // as POST does, and Date fields must match the yyyy-MM-dd HH:mm:ss pattern.
                    Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();
                    T result = gson.fromJson(jsonStr, clazz);

                    handler.onSuccess(result);
                } catch (IOException | JsonParseException e) {
                    e.printStackTrace();
                    handler.onFailure(e);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                handler.onFailure(t);
            }
        });
    }

    /**
     * Times a GET round trip. The milliseconds from just before the call is built until any HTTP
     * response arrives, whatever its status code, go to onSuccess(long), and transport failures go
     * to onFailure.
     */
    public static void testByGetRequest(String requestUrl, final ResultHandler handler) {
        if (handler.isNetDisconnected()) {
            handler.onFailure(new ApiException("", 10086));
            return;
        }
        GetRequest getRequest = retrofit.create(GetRequest.class);

        final long startNs = System.nanoTime();

        Call<ResponseBody> call = getRequest.getUrl(requestUrl);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // For example, 1 500 000 000 ns elapsed becomes 1500 ms; toMillis drops any
                // remainder below a millisecond.
                long tookMs = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - startNs);
                handler.onSuccess(tookMs);
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                handler.onFailure(t);
            }
        });
    }

    /**
     * Wraps an arbitrary parameter object in BaseParams and delegates to the overload below.
     */
    public static <T> void sendPostRequest(String uri, Object param, final Type dataType, ResultHandler<T> handler) {
        BaseParams jsonParams = new BaseParams(param);

        sendPostRequest(uri, jsonParams, dataType, handler);
    }

    /**
     * 发送post请求
     *
     * @param uri      后端给的接口地址，且为纯地址，参数在url中可以拼接
     * @param param    请求参数
     * @param dataType 要解析成的Type类型参数，作为BaseBean中data的类型
     * @param handler  回调方法处理
     * @param <T>      泛型，返回值类型
     */
    public static <T> void sendPostRequest(final String uri, final BaseParams param, final Type dataType, final ResultHandler<T> handler) {
        if (handler.isNetDisconnected()) {
            // onFailure may show toasts, so when this runs off the main thread the failure is
            // posted to the UI thread through the application object.
            if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
                handler.onFailure(new ApiException("network is disconnected", 10086));
            }else {
                MyApplication.getInstance().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        handler.onFailure(new ApiException("network is disconnected", 10086));
                    }
                });
            }
            return;
        }

        PostRequest postRequest = retrofit.create(PostRequest.class);
        Call<ResponseBody> call = postRequest.postMap(uri, param);

        // Only one call per URI is tracked. A second request to the same URI replaces the entry,
        // and whichever call finishes first removes it, so cancelRequest may then find nothing.
        sRequestingMap.put(uri, call);
        Log.d(TAG, "http sendPostRequest,current requesting count:" + sRequestingMap.size());

        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                //只是这里请求结束了，并不是真的取消了，可能已经回来数据
                sRequestingMap.remove(uri);

                // If the owning Context or fragment is no longer alive, the response is dropped
                // and the handler gets no callback at all.
                if (!handler.checkLifeCycle()) {
                    Log.d("sendPostRequest", "onResponse, but context or fragment is not active");
                    return;
                }
                // Any status other than 200, other 2xx codes included, fails with status 10088 and
                // a message that carries the HTTP code.
                if (response.code() != HttpURLConnection.HTTP_OK) {
                    Log.e(TAG, "onResponse fail,code:" + response.code() + " ,url:" + uri);
                    handler.onFailure(new ApiException("response error, code:" + response.code(), 10088));
                    return;
                }
                try {
                    ResponseBody body = response.body();
                    if (body == null) {
                        handler.onServerError();
                        handler.onFailure(new ApiException("response boby null", 10089));
                        return;
                    }
                    String jsonStr = body.string();
                    // Builds the runtime type BaseBean<dataType> so that the data field is parsed
                    // as dataType rather than left as generic JSON.
                    ParameterizedTypeImpl parameterizedType = new ParameterizedTypeImpl(BaseBean.class, new Type[] {dataType}, BaseBean.class);
                    BaseBean<T> result = JsonUtil.getInstance().fromJson(jsonStr, parameterizedType);
                    StateBean state = result.getState();
                    int code = state.getCode();
                    // State code 0 is the only success path, and onSuccess receives getData(),
                    // which may be null.
                    if (code == 0) {
                        handler.onSuccess(result.getData());
                    }else if (20004 == code || 20006 == code) {
                        //这两个状态码不做处理
                    }else if (20005 == code) {
                        // Shown through ActivityStack with the application context, not through the
                        // handler.
                        ActivityStack.getInstance().showMessage(MyApplication.getInstance().context, state.getMsg());
                    }else if (10014 == code) {
                        // The error dialog appears only when the top of the activity stack is a
                        // QLActivity; otherwise code 10014 shows nothing and the handler gets no
                        // callback.
                        if (ActivityStack.getInstance().peek() instanceof QLActivity) {
                            ErrorDialogManager.getInstance().showErrorDialog((QLActivity) ActivityStack.getInstance().peek(), state.getMsg());
                        }
                    }else {
                        // All other codes reach the handler as an ApiException with the server
                        // message and code; with the default onFailure, an empty message is only
                        // logged.
                        ApiException apiException = new ApiException(state.getMsg(), state.getCode());
                        handler.onFailure(apiException);
                    }
                } catch (Exception e) {
                    // Any exception while reading or parsing, including a missing state object,
                    // lands here and is checked against the lifecycle again before it reaches the
                    // handler.
                    e.printStackTrace();
                    if (!handler.checkLifeCycle()) {
                        Log.d("sendPostRequest", "onFailure, but context or fragment is not active");
                        return;
                    }
                    handler.onFailure(e);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                //只是这里请求结束了，并不是真的取消了，可能已经回来数据
                sRequestingMap.remove(uri);

                // As in onResponse, a dead owner means no callback, although the map entry has
                // already been removed.
                if (!handler.checkLifeCycle()) {
                    Log.d("sendPostRequest", "onFailure, but context or fragment is not active");
                    return;
                }
                if ((t instanceof SocketTimeoutException)
                        || (t instanceof ConnectException)
                        || (t instanceof UnknownHostException)) {//超时，网络错误
                    // Timeouts, refused connections and unresolved hosts are split by current
                    // connectivity. With a network present, the failure becomes status 10087 and
                    // every pending call on the shared OkHttp client is cancelled; without one, it
                    // becomes 10086. The map entries of the cancelled calls are not cleared here;
                    // each is removed when its own callback runs.
                    if (NetworkUtils.isNetworkConnected(MyApplication.getInstance().getApplicationContext())) {
                        handler.onFailure(new ApiException(t.getMessage(), 10087));
                        //取消所有进行中的请求
                        BaseRetrofitClient.getInstance().getDefaultOkHttpClient().dispatcher().cancelAll();
                    }else {
                        handler.onFailure(new ApiException(t.getMessage(), 10086));
                    }
                }else {
                    handler.onFailure(t);
                }
            }
        });
    }

    /**
     * Cancels and forgets the tracked POST call for this URI. GET calls are never tracked, and an
     * unknown URI does nothing.
     */
    public static void cancelRequest(String url) {
        Log.d(TAG, "cancelRequest，取消请求：" + url);
        Call call = sRequestingMap.get(url);
        if (call != null) {
            call.cancel();
            sRequestingMap.remove(url);
        }
    }

    /**
     * Cancels every queued and running call on the shared OkHttp client, GET calls included, then
     * clears the map; the logged count is taken before the clearing.
     */
    public static void cancelAllRequest() {
        BaseRetrofitClient.getInstance().getDefaultOkHttpClient().dispatcher().cancelAll();
        Log.d(TAG, "cancelAllRequest,取消 " + sRequestingMap.size() + " 个请求");
        sRequestingMap.clear();
    }

    /**
     * 请求结果的处理类，由调用者自己设置处理方法
     *
     * @param <T>
     */
    public abstract static class ResultHandler<T> {

        /**
         * Each constructor sets one of these three owners and leaves the other two null;
         * checkLifeCycle tests them in the order fragment, support fragment, context.
         */
        Context context;
        Fragment fragment;
        androidx.fragment.app.Fragment v4fragment;

        public ResultHandler(Context context) {
            this.context = context;
        }

        public ResultHandler(Fragment fragment) {
            this.fragment = fragment;
        }

        public ResultHandler(androidx.fragment.app.Fragment v4fragment) {
            this.v4fragment = v4fragment;
        }

        public boolean isNetDisconnected() {
            return NetworkUtils.isNetworkDisconnected(MyApplication.getInstance().getApplicationContext());
        }

        /**
         * 请求成功的处理
         *
         * @param obj 请求成功返回的bean（可能为null）
         */
        public abstract void onSuccess(T obj);

        /**
         * 请求成功的处理，参数为请求耗时（毫秒）
         *
         */
        public void onSuccess(long tookMs) {
        }

        /**
         * 服务器错误的处理
         */
        public void onServerError() {
            ToastUtils.showToast(R.string.net_server_error);
        }

        /**
         * 请求失败的处理，可能是网络出错，业务服务器错误
         *
         * @param e 失败时的throwable，不为null
         */
        public void onFailure(Throwable e) {
            // Statuses 10086 and 10087 map to fixed toasts limited in rate, any other ApiException
            // shows its own message, other Exceptions are only printed, and Errors are ignored.
            if (e instanceof ApiException) {
                ApiException custonException = (ApiException) e;
                if (custonException.getStatus() == 10086) {
                    showConnectErrorToast(R.string.net_not_connected);
                }else if (custonException.getStatus() == 10087) {
                    showConnectErrorToast(R.string.net_server_connected_error);
                }else {
                    if (TextUtils.isEmpty(custonException.getMessage())) {
                        Log.e(TAG, "onFailure, e.getMessage() is null");
                        return;
                    }
                    ToastUtils.showToast(custonException.getMessage());
                }
            }else if (e instanceof Exception) {
                e.printStackTrace();
            }
        }

        private boolean checkLifeCycle() {
            if (fragment != null) {
                return ActivityUtil.isFragmentAlive(fragment);
            }else if (v4fragment != null) {
                return ActivityUtil.isFragmentAlive(v4fragment);
            }
            // When neither fragment is set, liveness falls back to the Context, and that also
            // holds for a handler built with a null fragment.
            return ActivityUtil.isContextAlive(context);
        }

        private void showConnectErrorToast(int resId) {
            // The guard is static and shared by every handler, so its rapid-call check applies
            // across all requests, not per handler.
            if (sCheckFastClickHelper.isRapidClick()) {
                return;
            }
            // Only a QLActivity context or a BaseFragment support fragment has its loading
            // indicator hidden; a plain Fragment owner gets only the toast.
            if (context != null && context instanceof QLActivity) {
                ((QLActivity) context).hideLoading();//移除所有的loading
            }else if (v4fragment != null && v4fragment instanceof BaseFragment) {
                ((BaseFragment) v4fragment).hideLoading();
            }
            ToastUtils.showToast(resId);
        }

    }
}

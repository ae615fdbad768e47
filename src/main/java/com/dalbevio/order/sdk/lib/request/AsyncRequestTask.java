/*
 * Starts request tasks keyed by an integer id, so a new request under an id cancels the one still
 * running under it. request stores each started RequestAsyncTask in mRequestTaskMap, and the task
 * removes its own entry when it finishes. It then reports to the RequestCallback, running the
 * request's check method first on success.
 */
package com.dalbevio.order.sdk.lib.request;

import android.os.AsyncTask;

import java.lang.reflect.Method;
import java.util.HashMap;

class AsyncRequestTask{
    private HashMap<Integer,RequestAsyncTask> mRequestTaskMap;

    public AsyncRequestTask() {
        mRequestTaskMap = new HashMap<>();
    }

    public <R extends BaseResult> void request(Request<R> request, RequestCallback<R> requestCallback,
                                               Object... params) {
        // Uses the request's hashCode as the id, so starting the same Request object again
        // replaces its earlier run.
        request(request.hashCode(),request,requestCallback,params);
    }

    public <R extends BaseResult> void request(int id,Request<R> request,
                                               RequestCallback<R> requestCallback,
                                               Object... params) {
        try {
            RequestAsyncTask<R> newTask = new RequestAsyncTask<R>(request, requestCallback);
            mRequestTaskMap.put(id, restartRequestTask(mRequestTaskMap.get(id), newTask, params));
        } catch (NoClassDefFoundError e) {
            if (requestCallback != null) {
                R result = request.newResultInstance();
                if (result != null) {
                    result.setCode(BaseResult.APP_RUN_EXCEPTION);
                    result.setError(e.toString());
                    requestCallback.onRequestFailure(result);
                }
            }
        }
    }

    private <R extends BaseResult> RequestAsyncTask<R> restartRequestTask(
            RequestAsyncTask oldTask, RequestAsyncTask<R> newTask,
            Object... params) {

        if (oldTask != null) {
            // A cancelled AsyncTask skips onPostExecute, so the replaced task never reaches the
            // callback; its map entry is overwritten by the put in request.
            oldTask.cancel(true);
        }
        newTask.execute(params);
        return newTask;
    }

    private class RequestAsyncTask<R extends BaseResult> extends AsyncTask<Object, Object, R> {
        private final Request<R> mRequest;
        private final RequestCallback<R> mRequestCallback;

        RequestAsyncTask(Request<R> request, RequestCallback<R> requestCallback) {
            mRequest = request;
            mRequestCallback = requestCallback;
        }

        @Override
        protected void onPostExecute(R result) {
            // Removes this task's entry, whichever id it was started under.
            mRequestTaskMap.values().remove(this);
            if (mRequestCallback != null) {
                if (result != null && result.getCode() == BaseResult.OK) {
                    Class<?> clazz = mRequest.getCheckClass();
                    if (clazz != null) {
                        invokeResultCheckMethod(clazz, result);
                    }
                    mRequestCallback.onRequestSuccess(result);
                } else {
                    // Null comes from doInBackground when it was given params or the request
                    // produced nothing. It becomes an ERROR result with the text "error", and if
                    // no result instance can be made the callback is not called.
                    if (result == null){
                        result = mRequest.newResultInstance();
                        if (result == null){
                            return;
                        } else {
                            result.setCode(BaseResult.ERROR);
                            result.setError("error");
                        }
                    }
                    mRequestCallback.onRequestFailure(result);
                }
            }
        }

        /**
         * Calls the first declared method, in reflection order, that takes exactly one BaseResult
         * parameter, passing a null receiver so the method must be static. Any exception is
         * printed and swallowed, and the success callback still follows.
         */
        private void invokeResultCheckMethod(Class<?> clazz, R result) {
            try {
                Method[] methods = clazz.getDeclaredMethods();
                for (Method method : methods) {
                    Class<?>[] paramTypes = method.getParameterTypes();
                    if (paramTypes.length != 1 || paramTypes[0] != BaseResult.class) {
                        continue;
                    }
                    method.setAccessible(true);
                    method.invoke(null, result);
                    break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected R doInBackground(Object... params) {
            return (params == null || params.length <= 0) ? mRequest.execute() : null;
        }
    }
}

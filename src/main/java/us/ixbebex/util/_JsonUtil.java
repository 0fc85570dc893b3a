/*
 * Loads a JSON document, parses it into a T kept in memory and hands it to callbacks. getJson
 * answers from the kept value or calls loadJsonAsync, which registers a one-shot wrapper and, when
 * no load is running, starts a background thread. That thread takes the JSON from the web, the
 * cache file or a bundled asset, parses it through subclass hooks, then posts the result to the
 * main looper, where each registered callback is notified. The runnable field marks a load in
 * progress, so requests made meanwhile share that one load.
 */
package us.ixbebex.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.View;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public abstract class _JsonUtil<T> {
    private final String TAG = _JsonUtil.class.getSimpleName();
    /**
     * Listeners waiting for the running load; the wrappers added by loadJsonAsync remove
     * themselves after one result.
     */
    private List<JsonCallback<T>> mCallbacks = new ArrayList<>();
    private T mBase;
    /**
     * Non-null while a background load runs; reset to null on the main thread just before results
     * are delivered.
     */
    private Runnable runnable;

    /**
     * On error the dialog, if given, is dismissed and the exception's localized message is shown
     * in a snackbar under snackBarParent. On success the dialog is dismissed only when
     * closeDialogOnSuccess is true, so it can stay up for later work. The UI callback has no error
     * method of its own.
     */
    public void getJsonUi(final View snackBarParent, final ProgressDialog progressDialog, final boolean closeDialogOnSuccess, final JsonUiCallback<T> callback) {
        getJson(snackBarParent.getContext(), new JsonCallback<T>() {
            @Override
            public void onException(Exception e) {
                if (progressDialog != null)
                    progressDialog.dismiss();
                AlertUtil.showSnackBar(snackBarParent, e.getLocalizedMessage());
            }

            @Override
            public void onSuccess(T base) {
                if (progressDialog != null && closeDialogOnSuccess)
                    progressDialog.dismiss();
                callback.onSuccess(base);
            }
        });
    }

    /**
     * With a value already held, the callback runs synchronously on the caller's thread; otherwise
     * it runs later on the main thread.
     */
    public void getJson(Context context, JsonCallback<T> callback) {
        if (mBase != null)
            callback.onSuccess(mBase);
        else
            loadJsonAsync(context, callback);
    }

    public void addJsonCallback(JsonCallback<T> jsonCallback) {
        mCallbacks.add(jsonCallback);
    }

    public void removeJsonCallback(JsonCallback<T> jsonCallback) {
        mCallbacks.remove(jsonCallback);
    }

    /**
     * Each call registers a wrapper that forwards one result and then unregisters itself. If
     * runnable is already set, the wrapper just waits for the running load's result instead of
     * starting another.
     */
    public void loadJsonAsync(final Context context, final JsonCallback<T> callback) {
        addJsonCallback(new JsonCallback<T>() {
            @Override
            public void onException(Exception e) {
                callback.onException(e);
                removeJsonCallback(this);
            }

            @Override
            public void onSuccess(T base) {
                callback.onSuccess(base);
                removeJsonCallback(this);
            }
        });
        if (runnable == null)
            loadJsonAsync(context);
    }

    /**
     * Assigns runnable and starts a thread without checking for a running load; the two-argument
     * overload makes that check before calling here.
     */
    public void loadJsonAsync(final Context context) {
        runnable = new Runnable() {
            @Override
            public void run() {
                loadJson(context, new JsonCallback<T>() {
                    @Override
                    public void onException(final Exception e) {
                        new Handler(context.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                // runnable is cleared before callbacks run, so a callback can
                                // start a fresh load.
                                runnable = null;
                                // A copy is iterated because each wrapper removes itself from
                                // mCallbacks during the loop, which would break iteration over the
                                // live list.
                                ArrayList<JsonCallback<T>> callbacks = new ArrayList<>(mCallbacks);
                                for (JsonCallback<T> callback : callbacks)
                                    callback.onException(e);
                            }
                        });
                    }

                    @Override
                    public void onSuccess(final T base) {
                        new Handler(context.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                runnable = null;
                                ArrayList<JsonCallback<T>> callbacks = new ArrayList<>(mCallbacks);
                                for (JsonCallback<T> callback : callbacks)
                                    callback.onSuccess(base);
                            }
                        });
                    }
                });
            }
        };
        new Thread(runnable).start();
    }

    /**
     * Only forgets the parsed value so the next getJson loads again; the cache file stays.
     */
    public void clear() {
        mBase = null;
    }

    /**
     * Runs on the background thread. With needsRefresh true it tries the web, writes the cache on
     * success, and falls back to cache then asset when the fetch throws or returns null; otherwise
     * it tries cache then asset. Only a failed asset read reaches onException. The cache name
     * comes from the local path, e.g. a path "forms" gives the cache directory plus
     * "/cache_forms.json".
     */
    private void loadJson(Context context, JsonCallback<T> callback) {
        Log.d(TAG, "loading json");
        String cachePath = context.getCacheDir() + "/cache_" + getLocalJsonPath(context) + ".json";
        String json = null;
        if (needsRefresh()) {
            try {
                json = loadJsonFromWeb(context);
            } catch (IOException e) {
                Log.d(TAG, "exception loading from web : ", e);
            }

            if (json != null) {
                try {
                    // A failed cache write is only printed; the fetched JSON is still parsed and
                    // delivered.
                    IoUtil.writeFile(cachePath, json);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
                onJsonLoaded(json, callback);
            } else {
                try {
                    Log.d(TAG, "loading from cache : " + cachePath);
                    json = IoUtil.readFile(cachePath);
                    onJsonLoaded(json, callback);
                    // Returning here skips the asset fallback once the cache was read.
                    return;
                } catch (FileNotFoundException e) {
                }
                try {
                    json = IoUtil.readAsset(getLocalJsonPath(context), context);
                    onJsonLoaded(json, callback);
                } catch (IOException e1) {
                    callback.onException(e1);
                }
            }
        } else {
            try {
                Log.d(TAG, "loading from cache : " + cachePath);
                json = IoUtil.readFile(cachePath);
                onJsonLoaded(json, callback);
            } catch (FileNotFoundException e2) {
                try {
                    json = IoUtil.readAsset(getLocalJsonPath(context), context);
                    onJsonLoaded(json, callback);
                } catch (IOException e) {
                    callback.onException(e);
                }
            }
        }
    }

    /**
     * Runs on the background thread: the parsed value is stored in mBase and passed to the
     * subclass hook before the callback posts delivery to the main thread.
     */
    private void onJsonLoaded(String json, JsonCallback<T> callback) {
        mBase = parseJson(json);
        onJsonLoaded(mBase);
        callback.onSuccess(mBase);
    }

    protected abstract String getFormType();

    protected abstract boolean needsRefresh();

    protected abstract T parseJson(String json);

    protected abstract String loadJsonFromWeb(Context context) throws IOException;

    protected abstract String getLocalJsonPath(Context context);

    protected abstract void onJsonLoaded(T base);

    public T getBase() {
        return mBase;
    }

    public interface JsonCallback<T> {
        void onException(Exception e);

        void onSuccess(T base);
    }

    public interface JsonUiCallback<T> {
        void onSuccess(T base);

    }
}

/*
 * Holds one lazily created instance that builds Retrofit REST adapters and caches the generated
 * service proxies by interface class. The constructor wires a shared error handler and registers
 * the wallet contract against the Java endpoint, using the OkHttp client kept on
 * GlobalApplication. Callers then fetch proxies with getServiceContract. A later register call for
 * the same class replaces the cached proxy.
 */
package com.jalrodex.shoppinglib.api;

import com.jalrodex.shoppinglib.global.Constant;
import com.jalrodex.shoppinglib.global.GlobalApplication;
import com.jalrodex.shoppinglib.utils.Logger;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.HashMap;

import retrofit.RestAdapter;
import retrofit.client.OkClient;
import retrofit.client.Request;
import retrofit.client.UrlConnectionClient;

public class ServiceApi {

    /**
     * True whenever Logger.LOG_LEVEL is anything other than 1; it switches on full Retrofit
     * request and response logging.
     */
    public static final boolean DEBUG = Logger.LOG_LEVEL != 1;
    public static final String TAG = "ServiceApi";
    public static final String DEVICE_TYPE = "android";
    public static final int DEFAULT_CONNECT_TIMEOUT = 10000;
    public static final int DEFAULT_READ_TIMEOUT = 10000;

    /**
     * One handler instance shared by every adapter built here.
     */
    private ServiceApiErrorHandler mErrorHandler;
    private HashMap<Class<?>, Object> mAdapters;

    private ServiceApi() {
        mErrorHandler = new ServiceApiErrorHandler();
        mAdapters = new HashMap<>();
        registerServices();
    }

    private static ServiceApi INSTANCE;

    /**
     * synchronized so concurrent first calls cannot build two instances, which means the
     * constructor's registrations run once.
     */
    public static synchronized ServiceApi getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new ServiceApi();
        }

        return INSTANCE;
    }

    private void registerServices() {
        registerServiceContract(Constant.JAVA_PATH, WalletServiceContract.class);
    }

    /**
     * Constant.JAVA_PATH is read here only once, while the singleton is built, so reassigning it
     * later does not move the adapter already registered.
     */
    private void registerServiceContract(String endPoint, Class<?> classType) {
        RestAdapter.LogLevel logLevel = DEBUG ? RestAdapter.LogLevel.FULL : RestAdapter.LogLevel.NONE;
        register(new RestAdapter.Builder()
            .setEndpoint(endPoint)
            .setErrorHandler(mErrorHandler)
            .setLogLevel(logLevel)
            .setClient(new OkClient(GlobalApplication.client))
            .build(), classType);
    }

    public <T> void register(RestAdapter restAdapter, Class<T> classType) {
        if (mAdapters.containsKey(classType)) {
            mAdapters.remove(classType);
        }
        Object service = restAdapter.create(classType);
        mAdapters.put(classType, service);
    }

    /**
     * Throws IllegalArgumentException when the class was never registered or its stored proxy is
     * null, so a missing contract fails at lookup time.
     */
    public <T> T getServiceContract(Class<T> classType) {
        if (mAdapters.containsKey(classType)) {
            Object service = mAdapters.get(classType);
            if (service != null) {
                return classType.cast(service);
            }
        }
        throw new IllegalArgumentException("Type: " + classType.getName() + " not register.");
    }

    @SuppressWarnings("unused")
    public final class CustomUrlConnectionClient extends UrlConnectionClient {
        @Override
        protected HttpURLConnection openConnection(Request request) throws IOException {
            HttpURLConnection connection = super.openConnection(request);
            connection.setConnectTimeout(DEFAULT_CONNECT_TIMEOUT);
            connection.setReadTimeout(DEFAULT_READ_TIMEOUT);
            return connection;
        }
    }
}

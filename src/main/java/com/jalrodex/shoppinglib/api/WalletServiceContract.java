package com.jalrodex.shoppinglib.api;

/**
 * The shop's wallet service on Constant.JAVA_PATH. The library registers it with ServiceApi; the
 * wallet calls themselves are made through the app's own WalletServiceContract, so it declares
 * no request.
 */
public interface WalletServiceContract {
}

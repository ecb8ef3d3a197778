// Stand-in for the Gensee SDK's service types.
package com.gensee.common;

public enum ServiceType {
    WEBCAST, TRAINING
}

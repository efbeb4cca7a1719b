package com.google.android.gms.ads.initialization;

import java.util.Map;

/** Stand-in for the Google Mobile Ads SDK (not served), with only the members this project calls. */
public interface InitializationStatus {

    Map<String, AdapterStatus> getAdapterStatusMap();
}
